/*
 * Runs one order-status query at a time in the background. start posts task creation to the main
 * looper, and onPreExecute checks the static running flag and the network. doInBackground posts
 * the request map via HttpUtil.postOrderQuery, handing it the QueryCallback, and parses the reply.
 * handleResult only clears the flag.
 */
package pay.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import dxtx.dj.pay.pay_util.bean.ResultModel;
import dxtx.dj.pay.pay_util.enums.LocalError;

import java.util.Map;

import net.jalvovia.QueryCallback;
import pay.http.HttpUtil;
import pay.util.AppUtil;
import pay.util.TaskRunner;
import pay.callback.PayCallback;

/**
 * 订单查询
 */

public class OrderQueryTask extends AsyncTask {

    /** 异步任务执行状态 标识 请求中 、非请求中两种状态 */
    private static boolean running = false;

    /** 上下文 */
    private Context context;
    /** 业务请求数据 */
    private Map<String, Object> params;

    /** 支付接口回调对象 */
    protected QueryCallback queryCallback;
    private PayCallback payCallback;

    private OrderQueryTask(Context context, Map<String, Object> params,
                           QueryCallback qc) {

        this.context = context;
        this.params = params;
        this.queryCallback = qc;
    }

    /**
     * The running check here only sees a query that has already passed onPreExecute. When it is
     * set, the QueryCallback gets EXECUTING synchronously and no task is created.
     */
    public final static synchronized void start(final Context context,
                                                final Map<String, Object> params, final QueryCallback qc) {

        if (running) {

            if (null != qc)
                qc.onError(
                        LocalError.EXECUTING.value(),
                        String.format("支付%s", LocalError.EXECUTING.parse()));
            return;

        }

        final Context appContext = context.getApplicationContext();

        (new Handler(appContext.getMainLooper())).post(new Runnable() {

            @Override
            public void run() {

                TaskRunner.execute(new OrderQueryTask(appContext, params, qc));


            }

        });

    }


    /**
     * Exceptions from the post or the parse are swallowed, and the method returns null.
     */
    protected ResultModel request(Object... params) {
        try {

            String content = HttpUtil.postOrderQuery(context, "https://api.tubeipay.com/v1/pay/orderquery", this.params,
                    queryCallback);

            ResultModel result = HttpUtil.parseResult(content);
            return result;

        } catch (Exception e) {

        }
        return null;

    }

    /**
     * The parsed result is not passed on from here. This method only clears running so a later
     * start is accepted.
     */
    protected void handleResult(ResultModel result) {
        super.onPostExecute(result);

        running = false;

    }

    @Override
    protected Object doInBackground(Object... params) {

        return request(params);
    }

    @Override
    protected void onPostExecute(Object result) {

        handleResult((ResultModel) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();


        if (running) {

            if (null != payCallback)
                payCallback.onFailure(
                        LocalError.EXECUTING.value(),
                        String.format("支付%s", LocalError.EXECUTING.parse()));


            //停掉异步请求
            cancel(true);
            return;

        }

        // With no network, the QueryCallback gets NETERROR and the task is cancelled before
        // running is set. The flag stays false, so a later start is accepted.
        if (!AppUtil.isNetworkConnected(context)) {

            if (null != queryCallback)
                queryCallback.onError(LocalError.NETERROR.value(),
                        LocalError.NETERROR.parse());


            //停掉异步

            cancel(true);
            return;

        }

        running = true;

    }
}
