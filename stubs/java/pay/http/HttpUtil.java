/*
 * Stand-in for the payment SDK's HTTP layer of its tasks: it hands every request on to the SDK's own
 * net.jalvovia.HttpHelper (form posts answered with a ResultModel, form and XML posts with a callback).
 */
package pay.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.payment.sdk.config.ConfigStore;
import app.payment.sdk.json.JsonConverter;
import dxtx.dj.pay.pay_util.bean.ResultModel;
import dxtx.dj.pay.pay_util.ui.OrderBean;
import net.jalvovia.HttpHelper;
import net.jalvovia.QueryCallback;

public class HttpUtil {

    /** The app key and app id that init stored. */
    private static Map<String, Object> app(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("appkey", ConfigStore.getAppKey(context));
        params.put("appid", ConfigStore.getAppId(context));
        return params;
    }

    public static String postInfo(Context context, String url) {
        return HttpHelper.postMapToJson(url, app(context));
    }

    public static String postOrder(Context context, String url, OrderBean order) {
        Map<String, Object> params = app(context);
        params.put("orderId", order.getOrderId());
        params.put("notify_url", order.getNotify_url());
        params.put("paymode_id", String.valueOf(order.getPaymode_id()));
        params.put("goods_name", order.getGoods_name());
        params.put("price", String.valueOf(order.getPrice()));
        params.put("body", order.getBody());
        return HttpHelper.postMapToJson(url, params);
    }

    public static void postQuery(Context context, String url, Map<String, Object> params, QueryCallback callback) {
        HttpHelper.postMapAsync(url, params, callback);
    }

    public static String postOrderQuery(Context context, String url, Map<String, Object> params, QueryCallback callback) {
        return HttpHelper.postMapWithCallback(url, params, callback);
    }

    public static String postDirectQuery(Context context, String url, Map<String, Object> params, QueryCallback callback) {
        return HttpHelper.postMapWithListCallback(url, params, callback);
    }

    public static ResultModel parseResult(String content) {
        return new JsonConverter().fromJson(content, ResultModel.class);
    }
}
