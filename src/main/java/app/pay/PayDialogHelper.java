/*
 * Drives an order from checking to a result dialog: pay checks its arguments, stores the PayBack
 * and submits the order through OrderSubmitter. A successful reply is logged as JSON and opened in
 * a PayDialog, which reports its view and outcome back to this object as ObtainDialog and PayBack.
 * A failed reply is reported, broadcast and cleaned up at once. success and failure release the
 * dialog and then forward to the stored callback, so showResult must have run and a callback must
 * be set before either is called. initSdk stores the app credentials and starts the info task.
 */
package app.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import dxtx.dj.pay.pay_util.bean.ResultModel;
import dxtx.dj.pay.pay_util.enums.LanguageHint;
import dxtx.dj.pay.pay_util.enums.PayType;
import dxtx.dj.pay.pay_util.ui.ObtainDialog;
import dxtx.dj.pay.pay_util.ui.OrderBean;
import dxtx.dj.pay.pay_util.ui.PayBack;

import pay.task.PayInfoTask;
import app.payment.sdk.json.JsonConverter;
import app.payment.sdk.config.ConfigStore;
import app.payment.sdk.util.PayCleaner;
import app.payment.sdk.util.Logger;
import app.payment.sdk.util.LocalBroadcaster;
import app.payment.sdk.util.StringUtils2;
import app.payment.sdk.util.PayNotifier;
import pay.callback.PayCallback;
import app.payment.sdk.view.OrderSubmitter;
import app.payment.sdk.view.PayDialog;

/**
 * 支付对话框
 */
public class PayDialogHelper implements ObtainDialog, PayBack {

    /**
     * Receives the final outcome; set by a constructor and replaced by each pay call, so the
     * latest pay wins.
     */
    private PayBack callback;
    /**
     * Optional; onDialogView forwards to it only when it is non-null.
     */
    private ObtainDialog dialogListener;
    /**
     * Null until showResult runs; each showResult call replaces it with a new dialog.
     */
    private PayDialog payDialog;


    public PayDialogHelper() {

    }

    public PayDialogHelper(PayBack callback) {
        this.callback = callback;
    }

    public PayDialogHelper(PayBack callback, ObtainDialog dialogListener) {
        this.callback = callback;
        this.dialogListener = dialogListener;
    }

    /**
     * Passes this object both to the dialog's constructor and to show, so the dialog's view and
     * its outcome both come back to this helper.
     */
    public void showResult(Context context, ResultModel resultModel) {
        payDialog = new PayDialog(context, this);
        payDialog.show(resultModel,this);
    }

    /**
     * 订单提交
     *
     * @param context   当前Activity对象
     * @param orderBean 订单对象，里面包含了所有订单信息，具体字段参照OrderBean
     */
    public void pay(final Context context, String appKey, String appID, final OrderBean orderBean, final PayBack payBack) {
        // Checks run in this order and the first one that fails throws, so an empty appKey is
        // reported even when the order id is also empty.
        if (context == null) {
            throw new NullPointerException(LanguageHint.CHINA.Context_Null.getErrorMsg());
        }
        if (StringUtils2.isEmpty(appKey)) {
            throw new NullPointerException(LanguageHint.CHINA.AppKey_Null.getErrorMsg());
        }
        if (StringUtils2.isEmpty(appID)) {
            throw new NullPointerException(LanguageHint.CHINA.AppId_Null.getErrorMsg());
        }
        if (StringUtils2.isEmpty(orderBean.getOrderId())) {
            throw new NullPointerException(LanguageHint.CHINA.OrderId_Null.getErrorMsg());
        }
        if (StringUtils2.isEmpty(orderBean.getGoods_name())) {
            throw new NullPointerException(LanguageHint.CHINA.OrderName_Null.getErrorMsg());
        }
        if (PayType.PAY_ERROR == orderBean.getPaymode_id()) {
            throw new NullPointerException(LanguageHint.CHINA.PayType_Null.getErrorMsg());
        }
        // A price below one cent, such as 0.005 or any negative amount, is rejected; 0.01 itself
        // passes.
        if (orderBean.getPrice() < 0.01) {
            throw new NumberFormatException(LanguageHint.CHINA.ShoppingPrice_Null.getErrorMsg());
        }
        if (payBack == null) {
            throw new NullPointerException(LanguageHint.CHINA.CallBack_Null.getErrorMsg());
        }
        // Stored before submission so that success and failure, reached later through the dialog,
        // forward to this caller.
        callback = payBack;
        OrderSubmitter orderSubmitter = new OrderSubmitter(context);
        orderSubmitter.submit(appKey, appID, orderBean, new PayCallback() {
            @Override
            public void onSuccess(ResultModel resultModel) {
                String rs = new JsonConverter().toJson(resultModel);
                Logger.info(LanguageHint.CHINA.ReturnParameters.toString() + rs);
                showResult(context, resultModel);
            }

            @Override
            public void onFailure(int i, String errorInfo) {
                // The caller hears of the failure first; then a notice is shown, a local broadcast
                // with the given action is sent, and close clears the stored callback together
                // with payDialog, which is still null if no dialog was shown yet.
                payBack.failure(i, errorInfo);
                PayNotifier.get(context).show(errorInfo);
                Logger.info(LanguageHint.CHINA.ReturnParameters.toString() + errorInfo);
                LocalBroadcaster.getInstance(context).sendBroadcast(new Intent("KEY_FINISH_ACIVITY_ACTION"));
                close(null);
            }
        });
    }

    /**
     * 初始化SDK
     *
     * @param context 上下文
     */
    public void initSdk(Context context, String appKey, String appId, PayCallback listener) {
        if (context == null)
            throw new NullPointerException(LanguageHint.CHINA.Context_Null.getErrorMsg());
        else if (StringUtils2.isEmpty(appKey))
            throw new NullPointerException(LanguageHint.CHINA.AppKey_Null.getErrorMsg());
        else if (StringUtils2.isEmpty(appId))
            throw new NullPointerException(LanguageHint.CHINA.AppId_Null.getErrorMsg());
        // Only a changed app key replaces the stored key and id and clears the stored config; the
        // same key keeps it. PayInfoTask starts in either case.
        if (!appKey.equals(ConfigStore.getAppKey(context))) {
            ConfigStore.setAppKey(context, appKey);
            ConfigStore.setAppId(context, appId);
            ConfigStore.clearConfig(context);
        }
        PayInfoTask.start(context, listener);
    }

    public void close(Object o) {
        PayCleaner release = new PayCleaner();
        release.clear(callback, payDialog);
    }

    @Override
    public void failure(int errorCode, String errorInfo) {
        // Releases the dialog before forwarding, so payDialog must already have been set by
        // showResult.
        payDialog.release(null);
        callback.failure(errorCode, errorInfo);
    }

    @Override
    public void onDialogView(Dialog dialog) {
        if (dialogListener != null)
            dialogListener.onDialogView(dialog);
    }

    @Override
    public void success() {
        payDialog.release(null);
        callback.success();
    }
}
