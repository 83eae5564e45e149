/*
 * Turns a ResultModel into a payment. startPay parses the model's extra data into a PayDetailBean,
 * wraps it in a PayBean and posts it to a PayHandler. The handler's onMessage later runs
 * processPayment, which either opens PayWebActivity for H5 orders or dispatches on the pay type to
 * WeChatPayer or to an immediate failure. The PayBack taken from the bean is kept in a field, so
 * success and failure calls from the web page, the WeChat payer or the failure branches reach the
 * caller.
 */
package app.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import dxtx.dj.pay.pay_util.bean.PayBean;
import dxtx.dj.pay.pay_util.bean.PayDetailBean;
import dxtx.dj.pay.pay_util.bean.ResultModel;
import dxtx.dj.pay.pay_util.enums.LanguageHint;
import dxtx.dj.pay.pay_util.enums.PayRequestType;
import dxtx.dj.pay.pay_util.enums.PayType;
import dxtx.dj.pay.pay_util.ui.ObtainDialog;
import dxtx.dj.pay.pay_util.ui.PayBack;
import dxtx.dj.pay.ui.PayWebActivity;

import sdk.pay.core.callback.DialogCallback;
import app.payment.sdk.json.JsonConverter;
import paysdk.lib.core.util.DialogBuilder;
import app.payment.sdk.util.Logger;
import app.payment.sdk.util.PayCleaner;
import app.payment.sdk.util.PayHandler;
import app.payment.sdk.util.PayNotifier;
import sdk.pay.core.util.ExtraDataParser;
import sdk.pay.core.wechat.WeChatPayer;

public class PayManager implements PayBack, PayHandler.HandlerCallback {
    private Context context;
    /**
     * Holds the JSON from the latest startPay call. onMessage reads it only when the queued
     * message runs, so a second startPay before then replaces it.
     */
    private String extraData;
    PayHandler handler;
    private ObtainDialog dialog;
    /**
     * Set by processPayment from the PayBean. Until the first message is processed it is null, and
     * success and failure do nothing.
     */
    private PayBack payBack;


    /**
     * Only this constructor creates the PayHandler and registers this object as its callback, and
     * startPay depends on both.
     */
    public PayManager(Context context, ObtainDialog dialog) {
        this.context = context;
        this.dialog = dialog;
        handler = new PayHandler(context);
        handler.setCallback(this);
    }

    /**
     * Leaves context and handler null, so startPay on an instance built here throws at its context
     * check.
     */
    public PayManager() {

    }

    /**
     * Throws NullPointerException at once for a null context or ResultModel. Any exception while
     * parsing or posting is caught and printed, and the caller then gets no PayBack call.
     */
    public void startPay(ResultModel resultModel, PayBack payBack1) {


        if (context == null) {
            throw new NullPointerException(LanguageHint.CHINA.Context_Null.getErrorMsg());
        }

        if (resultModel == null) {
            throw new NullPointerException(LanguageHint.CHINA.ResultModel_Null.getErrorMsg());
        }

        PayType payType = resultModel.getPayType();
        try {


            // The extra data is turned into JSON text, mapped onto PayDetailBean, and then given
            // the app id, app key and bizcode from the model.
            String json_extraData = ExtraDataParser.parse(resultModel.getExtraData(), "");
            PayDetailBean payDetailBean = new JsonConverter().fromJson(json_extraData, PayDetailBean.class);
            payDetailBean.setAppIds(resultModel.getAppId());
            payDetailBean.setAppKeys(resultModel.getAppKey());
            payDetailBean.setBizcode(resultModel.getBizcode());
            Logger.log("" + new JsonConverter().toJson(payDetailBean));
            this.extraData = json_extraData;
            PayBean bean = new PayBean(payType, payDetailBean, payBack1);
            // Posting what 0 with no delay moves processPayment onto the handler's looper, so the
            // payment starts after startPay has returned.
            Message message = handler.obtainMessage(0);
            message.obj = bean;
            handler.sendMessageDelayed(message, 0);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onMessage(Message msg, Context context) {
        // Only what 0 is handled. Any other message is ignored.
        if (msg.what == 0) {
            PayBean bean = (PayBean) msg.obj;

            processPayment(bean, extraData);
        }


    }

    private void processPayment(PayBean payBean, String returnParam) {
        PayDetailBean detailBean = payBean.getPayDetailBean();
        PayBack pack = payBean.getPayBack();
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = ((Activity) context);
        payBack = pack;

        // An isH5 of exactly 1 sends the order to PayWebActivity with the bean's data as the page
        // url. Null or any other value falls through to the pay-type switch.
        if (detailBean.getIsH5() != null && detailBean.getIsH5() == 1) {
            String url = "http://www.gateway.example/openGateway/openService/query/" + detailBean.getCHARGE_CODE() + "/" + detailBean.getBUSI_ID() + "?_type=json";
            PayRequestType payRequestType = PayRequestType.valuePaytype(1);
            Intent intent = new Intent(context, PayWebActivity.class);
            intent.putExtra("httpUrl", detailBean.getData());
            intent.putExtra("isH5", String.valueOf(detailBean.getIsH5()));
            intent.putExtra("payType", payRequestType);
            intent.putExtra("jsonData", new JsonConverter().toJson(detailBean));

            context.startActivity(intent);
            // PayWebActivity reports back through this object's success and failure, which forward
            // the result to payBack.
            PayWebActivity.setPayBack(this);


        } else {
            // A pay type with no case here does nothing, so the caller gets no callback.
            switch (payBean.getPayType()) {

                case PAY_ZFB:

                    // This branch, like the union and cashier branches, ends at once with code -1
                    // and a notice shown to the user.
                    failure(-1, LanguageHint.CHINA.Al_Apk_Null.getErrorMsg());

                    PayNotifier.getInstance(context).show(LanguageHint.CHINA.Al_Apk_Null.getErrorMsg());


                    break;

                case PAY_WX_APP:
                    Logger.log("");
                    // Both WeChat branches build a progress dialog and give WeChatPayer a callback
                    // that dismisses it. They also hand the dialog to the ObtainDialog host when
                    // one was supplied.
                    final DialogBuilder builder = new DialogBuilder(context);
                    final Dialog force_dialog = builder.create(LanguageHint.CHINA.DialogHint_Title.getErrorMsg(), LanguageHint.CHINA.PayRequest.getErrorMsg());


                    DialogCallback callback = new DialogCallback() {
                        @Override
                        public void onCallback(Object o) {

                            builder.dismiss(force_dialog);


                        }
                    };

                    WeChatPayer payer1 = new WeChatPayer(context, this, callback);

                    payer1.payApp(detailBean);

                    if (dialog != null) {
                        dialog.onDialogView(force_dialog);
                    }
                    break;
                case PAY_WX:
                    Logger.log("");
                    final DialogBuilder builder1 = new DialogBuilder(context);
                    final Dialog dialog1 = builder1.create(LanguageHint.CHINA.DialogHint_Title.getErrorMsg(), LanguageHint.CHINA.PayRequest.getErrorMsg());
                    DialogCallback callback1 = new DialogCallback() {
                        @Override
                        public void onCallback(Object o) {

                            builder1.dismiss(dialog1);

                        }
                    };

                    WeChatPayer payer = new WeChatPayer(context, this, callback1);
                    payer.pay(detailBean);

                    if (dialog != null) {
                        dialog.onDialogView(dialog1);
                    }
                    break;
                case PAY_UNION:

                    failure(-1, LanguageHint.CHINA.Un_Apk_Null.getErrorMsg());

                    PayNotifier.getInstance(context).show(LanguageHint.CHINA.Un_Apk_Null.getErrorMsg());


                    break;

                case PAY_CASHIER:

                    failure(-1, LanguageHint.CHINA.Cashier_Apk_Null.getErrorMsg());

                    PayNotifier.getInstance(context).show(LanguageHint.CHINA.Cashier_Apk_Null.getErrorMsg());


                    break;
            }

        }


    }


    /**
     * Passes the handler and the current payBack to PayCleaner together with the context.
     */
    public void onCallback(Object o) {
        PayCleaner cleaner = new PayCleaner();
        cleaner.clean(context, new Object[]{handler, payBack});
    }

    /**
     * Forwards to the PayBack saved by processPayment, and does nothing before that.
     */
    @Override
    public void failure(int retCode, String reason) {
        if (payBack != null) {
            payBack.failure(retCode, reason);
        }

    }

    @Override
    public void success() {
        if (payBack != null) {
            payBack.success();
        }

    }
}
