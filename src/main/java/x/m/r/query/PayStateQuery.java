/*
 * Queries the state of a prepay order. queryState posts the prepay id and a generated code to a
 * state endpoint through the shared ApiClient, then copies the JSON reply fields into a
 * QueryResult. A single instance is kept, built with the first context passed to getInstance.
 */
package x.m.r.query;

import android.content.Context;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.pay.core.model.QueryResult;
import sdk.pay.core.net.ApiClient;

public class PayStateQuery {

    private static PayStateQuery instance;

    private String statePath = "/pay/sdk/state";

    private ApiClient apiClient;
    private Context context;



    /**
     * Joins a random integer from 0 to 999 with the current date formatted by the given pattern.
     */
    private String generateCode() {
        return (int) (Math.random() * 1000) + new SimpleDateFormat("").format(new Date());
    }

    private PayStateQuery(Context context) {
        this.context = context;
        apiClient = ApiClient.getInstance();
    }

    /**
     * Later calls reuse the first instance, so their context argument is ignored.
     */
    public static synchronized PayStateQuery getInstance(Context context) {
        if (instance == null) {
            instance = new PayStateQuery(context);
        }
        return instance;
    }

    public QueryResult queryState(String url, String prepayId) {
        QueryResult result = null;
        HashMap m = new HashMap();
        m.put("prepay_id", prepayId);
        m.put("code", generateCode());
        String[] details = url.split("/");
        try {
            String res = "";
            // Ask the host of the pay url when it is an api host, otherwise the default one
            if (details[2].contains("api")) {
                res = apiClient.post(details[0] + "//" + details[2] + statePath, m);
            } else {
                res = apiClient.post("https://api.payment.example/pay/sdk/state", m);
            }
            result = new QueryResult();
            JSONObject obj = new JSONObject(res);
            result.setResultCode(obj.optString("result_code", ""));
            result.setReturnCode(obj.optString("return_code", ""));
            result.setTradeState(obj.optString("trade_state", ""));
            result.setReturnMsg(obj.optString("return_msg", ""));
            result.setErrCode(obj.optString("err_code", ""));
            result.setErrCodeDes(obj.optString("err_code_des", ""));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


}
