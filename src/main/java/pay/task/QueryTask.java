/*
 * Posts a query through HttpUtil.postQuery, handing it the request map and the QueryCallback.
 * Neither start nor onPreExecute applies an in-flight or network check, so calls that overlap each
 * run.
 */
package pay.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import dxtx.dj.pay.pay_util.bean.ResultModel;

import java.util.Map;

import net.jalvovia.QueryCallback;
import pay.http.HttpUtil;
import pay.util.TaskRunner;

public class QueryTask extends AsyncTask {

    /**
     * 异步任务执行状态 标识 请求中 、非请求中两种状态
     */
    private static boolean running = true;

    /** 上下文 */
    private Context context;
    /** 业务请求数据 */
    private Map<String, Object> params;


    /** 支付接口回调对象 */
    private QueryCallback queryCallback;

    private QueryTask(Context context, Map<String, Object> params,
                      QueryCallback qc) {

        this.context = context;
        this.params = params;
        this.queryCallback = qc;
    }

    /**
     * Builds and executes the task from a runnable on the main looper, holding only the
     * application context.
     */
    public final static synchronized void start(final Context context,
                                                final Map<String, Object> params,
                                                final QueryCallback qc) {
        final Context appContext = context.getApplicationContext();
        (new Handler(appContext.getMainLooper())).post(new Runnable() {

            @Override
            public void run() {
                TaskRunner.execute(new QueryTask(appContext, params, qc));
            }

        });

    }

    /**
     * Whatever postQuery returns is discarded and exceptions are swallowed, so this method always
     * returns null. The task itself passes nothing to the callback.
     */
    protected ResultModel request(Object... params) {

        try {

            HttpUtil.postQuery(context, "http://pay.payservice.example/api/pay/Qusery", this.params, queryCallback);

        } catch (Exception e) {
        }

        return null;

    }

    /**
     * Does nothing beyond AsyncTask's default onPostExecute, so the null result is ignored.
     */
    protected void handleResult(ResultModel result) {
        super.onPostExecute(result);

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

    }

}
