/*
 * Runs the SDK initialization request one at a time and reports through a PayCallback. start
 * rejects a call while the static running flag is set and returns silently when AppUtil.checkInit
 * fails; otherwise it posts task creation to the main looper. doInBackground posts to the info
 * endpoint and parses the reply. On error code 100, handleResult marks the app initialized and
 * saves configuration before calling onSuccess.
 */
package pay.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import dxtx.dj.pay.pay_util.bean.ResultModel;
import dxtx.dj.pay.pay_util.enums.LanguageHint;
import dxtx.dj.pay.pay_util.enums.LocalError;
import dxtx.dj.pay.pay_util.enums.SdkMode;

import app.payment.sdk.config.ConfigStore;
import pay.http.HttpUtil;
import pay.util.AppUtil;
import app.payment.sdk.util.Logger;
import pay.util.SdkConfig;
import pay.util.TaskRunner;
import pay.callback.PayCallback;

/**
 * 初始化任务
 */

public class PayInfoTask extends AsyncTask {

    /** 异步任务执行状态 */
    private static boolean running = false;

    private Context context;
    private PayCallback payCallback;

    private PayInfoTask(Context context, PayCallback ic) {

        this.context = context;
        this.payCallback = ic;
    }

    public final static synchronized void start(final Context context,
                                                final PayCallback ic) {

        if (running) {

            // Error texts here prefix the LocalError text with the Init message from
            // LanguageHint.CHINA, not the fixed prefix the payment tasks use.
            if (null != ic)
                ic.onFailure((LocalError.EXECUTING.value()),
                        String.format(
                                LanguageHint.CHINA.Init.getErrorMsg() + "%s",
                                LocalError.EXECUTING.parse()));
            return;
        }

        // A failed check ends the call with no callback, so the caller gets no report in that
        // case.
        if (!AppUtil.checkInit(context)) {

            return;

        }

        final Context appContext = context.getApplicationContext();
        (new Handler(appContext.getMainLooper())).post(new Runnable() {

            @Override
            public void run() {

                TaskRunner.execute(new PayInfoTask(appContext, ic));
            }

        });

    }

    /**
     * Exceptions are printed and yield null, which handleResult reports as a NULL failure.
     */
    protected ResultModel request(Object... params) {

        try {

            String content = null;

            content = HttpUtil.postInfo(context, "http://emt.payservice.example/api/pay/info");

            ResultModel result = HttpUtil.parseResult(content);
            return result;


        } catch (Exception e) {

            e.printStackTrace();

        }
        return null;
    }

    protected void handleResult(ResultModel result) {
        super.onPostExecute(result);
        if (null == result) {

            if (null != payCallback) {
                payCallback.onFailure((LocalError.NULL.value()),
                        String.format(
                                LanguageHint.CHINA.Init.getErrorMsg() + "%s",
                                LocalError.NULL.parse()));
            }

        } else if (result.getErrorCode() == 100) {

            // The initialized mark and the saved config are written before onSuccess, so code run
            // from the callback already finds them. A code other than 100 writes neither.
            AppUtil.markInitialized(context);
            ConfigStore.saveConfig(context);

            if (SdkMode.RELEASE != SdkConfig.sdkMode) {
                // 显示
                Logger.debug("onPostExecute : " + result.toString());
            }

            if (null != payCallback) {
                payCallback.onSuccess(result);
            }

        } else {

            if (null != payCallback) {
                payCallback
                        .onFailure(result.getErrorCode(), result.getMessage());
            }


        }

        // The flag is cleared whichever branch ran, so a later start can retry initialization
        // after a failure.
        if (running) {
            running = false;
        }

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

        // This stops a second task queued before the first reached this point. Being cancelled, it
        // skips handleResult and leaves the flag for the first task to clear.
        if (running) {

            if (null != payCallback)
                payCallback.onFailure(
                        LocalError.EXECUTING.value(),
                        String.format(
                                LanguageHint.CHINA.Init.getErrorMsg() + "%s",
                                LocalError.EXECUTING.parse()));

            //停掉异步
            cancel(true);

            return;
        }

        // NETERROR carries only the LocalError text, without the Init prefix used for the other
        // failures.
        if (!AppUtil.isNetworkConnected(context)) {

            if (null != payCallback)
                payCallback.onFailure(LocalError.NETERROR.value(),
                        LocalError.NETERROR.parse());

            //停掉异步
            cancel(true);

            return;
        }

        running = true;

    }

}
