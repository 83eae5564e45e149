/*
 * Submits one payment order at a time and reports the outcome through a PayCallback. start posts
 * task creation to the main looper, and onPreExecute refuses an order while the static running
 * flag is set or the network is down. doInBackground posts the order via HttpUtil.postOrder and
 * parses the reply. handleResult then maps the result to onSuccess or onFailure before clearing
 * the flag.
 */
package pay.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import dxtx.dj.pay.pay_util.bean.ResultModel;
import dxtx.dj.pay.pay_util.enums.LocalError;
import dxtx.dj.pay.pay_util.enums.PayType;
import dxtx.dj.pay.pay_util.enums.SdkMode;
import dxtx.dj.pay.pay_util.ui.OrderBean;

import pay.http.HttpUtil;
import pay.util.AppUtil;
import app.payment.sdk.util.Logger;
import pay.util.SdkConfig;
import pay.util.TaskRunner;
import pay.callback.PayCallback;

public class OrderPayTask extends AsyncTask {

    /** 异步任务执行状态 */
    private static boolean running = false;

    /** 订单参数 */
    private OrderBean order;

    /** 上下文 */
    private Context context;
    /** 支付接口回调对象 */
    private PayCallback payCallback;
    //支付方式
    private PayType payType;


    private OrderPayTask(Context context, OrderBean order, PayCallback pc) {

        this.context = context;
        this.order = order;
        this.payCallback = pc;
        // The payment mode is read from the order here so it can be stamped onto a successful
        // result. A null order throws here, inside the runnable posted by start, not in start
        // itself.
        this.payType = order.getPaymode_id();


    }

    /**
     * start returns at once. When an order is already in flight, the callback gets EXECUTING
     * synchronously and no task is created.
     */
    public final static synchronized void start(final Context context,
                                                final OrderBean order, final PayCallback pc) {

        if (running) {

            if (null != pc)
                pc.onFailure(LocalError.EXECUTING.value(),
                        String.format("支付%s", LocalError.EXECUTING
                                .parse()));
            return;
        }

        final Context appContext = context.getApplicationContext();
        (new Handler(appContext.getMainLooper())).post(new Runnable() {

            @Override
            public void run() {
                TaskRunner.execute(new OrderPayTask(appContext, order, pc));
            }

        });
    }

    /**
     * Any exception from posting or parsing is swallowed and yields null, which handleResult
     * reports as a NULL failure.
     */
    protected ResultModel request(Object... params) {

        try {

            String resultData = HttpUtil.postOrder(context, "http://pay.payservice.example/API/PAY/JmPay", this.order);
            ResultModel resultData1 = HttpUtil.parseResult(resultData);
            return resultData1;


        } catch (Exception e) {

        }

        return null;

    }

    protected void handleResult(ResultModel result) {
        super.onPostExecute(result);
        if (null == result) {

            if (null != payCallback) {

                payCallback.onFailure(
                        (LocalError.NULL.value()),
                        String.format("支付%s", LocalError.NULL
                                .parse()));

            }

        } else if (result.getErrorCode() == 100) {

            // This branch is reached only for error code 100. Any other code goes to onFailure
            // with the server's own code and message.
            result.setPayType(payType);

            // Result details are logged only when the SDK mode is not RELEASE.
            if (SdkMode.RELEASE != SdkConfig.sdkMode) {

                Logger.info("onPostExecute : " + result.toString());

            }

            if (null != payCallback) {

                payCallback.onSuccess(result);

            }

        } else {

            if (null != payCallback)
                payCallback.onFailure(result.getErrorCode(), result.getMessage());

        }


        // The flag is cleared after every outcome, including a null result, so the next start is
        // accepted once the callback has run.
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

        // This stops a second task that was queued before the first reached this point. The
        // cancelled task never runs handleResult, so it leaves running set for the first task to
        // clear.
        if (running) {

            if (null != payCallback) {

                payCallback.onFailure(LocalError.EXECUTING.value(),
                        String.format("支付%s", LocalError.EXECUTING.parse()));

            }

            //停掉异步请求
            cancel(true);
            return;

        }
        // 检测网络

        if (!AppUtil.isNetworkConnected(context)) {

            if (null != payCallback)
                payCallback
                        .onFailure(
                                LocalError.NETERROR.value(),
                                LocalError.NETERROR
                                        .parse());
            //停掉异步请求
            cancel(true);
            return;

        }

        running = true;

    }
}
