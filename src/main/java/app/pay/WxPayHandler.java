/*
 * Carries out the payment step inside the syntony screen and checks the order result afterwards.
 * startPay stores the order, maps the type tag set by PayDispatcher to a number and launches the
 * matching channel: the Heepay plugin, a web payment page, or a WeChat app PayReq. postPayMessage
 * queues an order on a PayHandler whose callback is this class. onMessage then queries the order
 * status through PaymentRetrier, reports the answer to the PayBack given to setCallback, and
 * finishes the activity held as context.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.heepay.plugin.api.HeepayPlugin;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import dxtx.dj.pay.pay_util.bean.PayDetailBean;
import dxtx.dj.pay.pay_util.bean.WxPaySyntonyBean;
import dxtx.dj.pay.pay_util.enums.LanguageHint;
import dxtx.dj.pay.pay_util.ui.PayBack;

import app.payment.sdk.util.PayCleaner;
import app.payment.sdk.util.PayHandler;
import app.payment.sdk.util.Logger;
import app.payment.sdk.util.PayNotifier;
import x.m.r.ui.PaymentRetrier;
import x.m.r.ui.WebPayHelper;
import app.payment.sdk.json.JsonConverter;

public class WxPayHandler implements PayHandler.HandlerCallback {
        /**
         * Must be an Activity, because startPay and queryOrderStatus cast it and finish it.
         */
        private Context context;
        private PayHandler handler;
        private PayBack callback;
        /**
         * Set by startPay and overwritten by each message that carries a bean, so it holds the
         * latest order seen.
         */
        private WxPaySyntonyBean syntonyBean;
        private PayDetailBean payDetail;

        public WxPayHandler(Context context) {
                this.context = context;
                // The handler is wired to this instance at construction, so its messages are
                // delivered to onMessage.
                handler = new PayHandler(context);
                handler.setCallback(this);
        }
        private void queryOrderStatus( PayDetailBean payDetailBean){

                final Activity sourceActivity=(Activity)context;
                // The query target is the order's data URL plus &type=android, together with its
                // prepay id; the answer string comes back in onResult.
                new PaymentRetrier().retryPay(context, payDetailBean.getData()+"&type=android", payDetailBean.getPrepay_id(), new PaymentRetrier.RetryCallback() {

                        @Override
                        public void onResult(String payResult) {
                                // With no callback set, the result is dropped entirely and the
                                // activity stays open.
                                if(callback != null){
                                        // SUCCESS reports success, while NOTPAY and CLOSED report
                                        // failure with their own messages. Any other string,
                                        // PAYERROR included, reports PayFail, and every failure
                                        // uses code -1.
                                        if("SUCCESS".equals(payResult)){
                                                callback.success();
                                                PayNotifier.getInstance(context).showMessage(LanguageHint.CHINA.PaySuccess.getErrorMsg());
                                                Logger.log(LanguageHint.CHINA.WXAPP.getErrorMsg()+LanguageHint.CHINA.PaySuccess.getErrorMsg());
                                        }else if("NOTPAY".equals(payResult)){
                                                callback.failure(-1,LanguageHint.CHINA.NoPay.getErrorMsg());
                                                PayNotifier.getInstance(context).showMessage(LanguageHint.CHINA.NoPay.getErrorMsg());
                                                Logger.log(LanguageHint.CHINA.WXAPP.getErrorMsg()+LanguageHint.CHINA.NoPay.getErrorMsg());
                                        }else if("CLOSED".equals(payResult)){
                                                callback.failure(-1,LanguageHint.CHINA.PayClose.getErrorMsg());
                                                PayNotifier.getInstance(context).showMessage(LanguageHint.CHINA.PayClose.getErrorMsg());
                                                Logger.log(LanguageHint.CHINA.WXAPP.getErrorMsg()+LanguageHint.CHINA.PayClose.getErrorMsg());
                                        }else{
                                                if("PAYERROR".equals(payResult)){
                                                        callback.failure(-1,LanguageHint.CHINA.PayFail.getErrorMsg());
                                                        PayNotifier.getInstance(context).showMessage(LanguageHint.CHINA.PayFail.getErrorMsg());
                                                }else{
                                                        callback.failure(-1,LanguageHint.CHINA.PayFail.getErrorMsg());
                                                        PayNotifier.getInstance(context).showMessage(LanguageHint.CHINA.PayFail.getErrorMsg());
                                                }
                                                Logger.log(LanguageHint.CHINA.WXAPP.getErrorMsg()+LanguageHint.CHINA.PayFail.getErrorMsg());
                                        }

                                        // 关闭中转页
                                        sourceActivity.finish();
                                }
                        }
                });

        }

        @Override
        public void onMessage(Message msg, Context context) {
                PayDetailBean payDetailBean=null;
                // A message without obj leaves syntonyBean untouched and skips the query; obj must
                // be a WxPaySyntonyBean or the cast throws ClassCastException.
                if(msg.obj != null){
                        syntonyBean= (WxPaySyntonyBean) msg.obj;
                        payDetailBean =  syntonyBean.getPayDetailBean();
                }
                switch (msg.what) {

                        // Zero is the code postPayMessage sends; any other code is ignored.
                        case 0 :
                                if(payDetailBean != null){
                                        queryOrderStatus(payDetailBean);
                                }
                                break;
                }
        }
        public void postPayMessage(WxPaySyntonyBean bean){
                Message msg = handler.obtainMessage(0);
                msg.obj = bean;
                // Sent with zero delay; the status query begins once the handler delivers the
                // message to onMessage.
                handler.sendMessageDelayed(msg, 0);
        }
        public void setCallback(PayBack callback){
                this.callback = callback;
        }
        /** 释放资源 */
        public void release(Object callback){
                new PayCleaner().clean(context, new Object[]{handler,syntonyBean,this.callback,payDetail});
        }
        /** 开始支付 */
        public void startPay(String  type,WxPaySyntonyBean wxPaySyntonyBean){
                // Both fields are set before the switch, so release can pass them on even if no
                // channel starts.
                syntonyBean = wxPaySyntonyBean;
                payDetail =  syntonyBean.getPayDetailBean();
                int t;
                // Maps the type extra to a channel number, for example YLPay to 3; an unrecognized
                // string yields -1.
                switch (type){
                        case "WFTPay":
                                 t=1;
                                 break;
                        case "WFTWabPay":
                                 t=2;
                                 break;
                        case "HYPay":
                                 t=0;
                                 break;
                        case "WxAPP":
                                 t=4;
                                 break;
                        case "YLPay":
                                 t=3;
                                 break;
                        default:
                                 t=-1;
                                 break;

                }

                switch (t){
                        case 0://汇元
                                // The plugin takes the hosting Activity and the order's token id.
                                HeepayPlugin.pay((Activity) context, payDetail.token_id);
                                break;
                        case 3://优络
                                String url = payDetail.getData()+"&type=android";
                                // Uses the same URL form that queryOrderStatus queries: the order
                                // data followed by &type=android.
                                new WebPayHelper(context, true).startPayment(url);
                                break;
                        case 4://微信app支付
                                IWXAPI api = WXAPIFactory.createWXAPI(context, null);
                                // The app id is registered before sending, and the same id is put
                                // into the request.
                                api.registerApp(payDetail.getAppid());
                                PayReq req = new PayReq();
                                req.appId = payDetail.getAppid();
                                req.partnerId = payDetail.getPartnerid();
                                req.prepayId = payDetail.getPrepayid();
                                req.packageValue = payDetail.getPkg();
                                req.nonceStr = payDetail.getNoncestr();
                                req.timeStamp = payDetail.getTimestamp();
                                req.sign = payDetail.getSign();
                                api.sendReq(req);
                                // Logs the request as JSON, and the screen is finished right after
                                // the request has been sent.
                                Logger.log(LanguageHint.CHINA.START.getErrorMsg()+LanguageHint.CHINA.WXAPP.getErrorMsg()+":"+new JsonConverter().toJson(req));
                                ((Activity) context).finish();
                                break;

                }
        }




}
