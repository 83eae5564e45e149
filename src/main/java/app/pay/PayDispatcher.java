/*
 * Routes a payment order to the matching checkout screen and relays its outcome back to the
 * caller. startPay checks that WeChat is installed, parses the order's payment type and sub type,
 * and then opens one of two screens: PayWebActivity with a backend-made URL, or
 * WxPaySyntonyActivity with the order serialized as JSON plus a type tag. Each route registers the
 * dispatcher itself as that activity's PayBack. Results therefore arrive in success or failure,
 * which forward them to the callback stored by startPay and close the progress dialog. The context
 * must be an Activity, because each launch casts it to turn off the transition animation.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import dxtx.dj.pay.pay_util.bean.PayDetailBean;
import dxtx.dj.pay.pay_util.bean.WxPaySyntonyBean;
import dxtx.dj.pay.pay_util.enums.LanguageHint;
import dxtx.dj.pay.pay_util.enums.PayRequestType;
import dxtx.dj.pay.pay_util.enums.WxPayType;
import dxtx.dj.pay.pay_util.ui.PayBack;
import dxtx.dj.pay.ui.PayWebActivity;
import dxtx.dj.pay.ui.WxPaySyntonyActivity;

import app.payment.sdk.util.AppUtil;
import app.payment.sdk.util.Logger;
import app.payment.sdk.util.PayCleaner;
import app.payment.sdk.util.PayNotifier;
import app.payment.sdk.dialog.DialogCallback;
import app.payment.sdk.json.JsonConverter;

public class PayDispatcher implements PayBack{
    private Context context;
    /**
     * Holds the last WxPaySyntonyActivity intent that was built; each app route replaces it, and
     * release passes it on to PayCleaner.
     */
    private Intent syntonyIntent;
    /**
     * The caller's listener, stored by startPay only after the install check passes; success and
     * failure forward to it.
     */
    private PayBack callback;
    /**
     * Closed on every path where startPay gives up, and again when a result comes back through
     * success or failure.
     */
    private DialogCallback progressDialog;

    public PayDispatcher(Context context,DialogCallback progressDialog) {
        this.context = context;
        this.progressDialog=progressDialog;
    }

    /**
     *  是否安装微信
     * @param context
     * @return
     */
    private final boolean isWxInstalled(Context context){
        // startPay refuses every route when this is false, the web routes included.
        return  AppUtil.isAppInstalled(context, "com.tencent.mm");
    }

    /**
     *  纯web接入：在PayWebActivity加载由后台生成的支付URL，
     *      payType:通过PayRequestType枚举中的支付类型标识设置
     *      httpRequestUrl:查询订单状态需要该链接
     *
     */
    private void openWebPayZhongxin(PayDetailBean payDetailBean){
            // httpUrl carries the payment page from getData, httpRequestUrl the fixed endpoint
            // used to query order status, and jsonData the whole order.
            Intent intent=new Intent(context, PayWebActivity.class);
            intent.putExtra("httpUrl", payDetailBean.getData());
            intent.putExtra("httpRequestUrl","https://jhpay.heemoney.com/DirectPay/query.aspx");
            // Sub type 4 maps to pay type 2 here; the Tubei and official-account routes use 3 and
            // 4 with otherwise identical extras.
            intent.putExtra("payType", PayRequestType.valuePaytype(2));
            intent.putExtra("jsonData", new JsonConverter().toJson(payDetailBean));
            context.startActivity(intent);
            // Registering this dispatcher makes the activity's result land in success or failure
            // below.
            PayWebActivity.setPayBack(this);
            ((Activity)context).overridePendingTransition(0,0);
    }
    /**
     *  图呗接入：在PayWebActivity加载由后台生成的支付URL，
     *      payType:通过PayRequestType枚举中的支付类型标识设置
     *      httpRequestUrl:查询订单状态需要该链接
     *
     */
    public void openWebPayTubei(PayDetailBean payDetailBean){
        // Same extras as openWebPayZhongxin; only payType differs, set from valuePaytype(3) for
        // sub type 5.
        Intent intent=new Intent(context, PayWebActivity.class);
        intent.putExtra("httpUrl", payDetailBean.getData());
        intent.putExtra("httpRequestUrl","https://jhpay.heemoney.com/DirectPay/query.aspx");
        intent.putExtra("payType", PayRequestType.valuePaytype(3));
        intent.putExtra("jsonData", new JsonConverter().toJson(payDetailBean));
        context.startActivity(intent);
        PayWebActivity.setPayBack(this);
        ((Activity)context).overridePendingTransition(0,0);

    }
    /**
     * 总入口
     */
    public void startPay(PayDetailBean payDetailBean,PayBack callback)  {

        // The install check runs before any parsing, so a missing app fails even the web routes.
        // The failure goes straight to the passed callback because this.callback is not stored
        // yet. The dialog is closed without a null check, so startPay expects a non-null
        // progressDialog.
        if(!isWxInstalled(context)){
            progressDialog.close(null);
            if(callback != null){
                callback.failure(-1,LanguageHint.CHINA.NoWxApk_Null.getErrorMsg());
            }
            PayNotifier.getInstance(context).showMessage(LanguageHint.CHINA.NoWxApk_Null.getErrorMsg());
            return;
        }
       // Both fields arrive as strings, and a null or non-numeric value throws
       // NumberFormatException before any screen opens. Example: payMentType "2" with subType "5"
       // selects openWebPayTubei.
       int payMentType = Integer.parseInt(payDetailBean.getPayMentType());
        int subType = Integer.parseInt(payDetailBean.getSubType());
        // Stored before dispatch so that a result from the launched activity can reach it. The
        // routes receive this, not the caller's callback.
        this.callback = callback;
        if(payMentType == 2){
            switch (subType){

                case 1:
                    startWftWxPay(payDetailBean,this);
                    Logger.log(LanguageHint.CHINA.START.getErrorMsg()+"  "+LanguageHint.CHINA.WEIFUTONG.getErrorMsg()+" "+LanguageHint.CHINA.WXAPP.getErrorMsg());
                    break;

                case 2:
                    startHuiyuanWxPay(payDetailBean,this);
                    Logger.log(LanguageHint.CHINA.START.getErrorMsg()+"  "+LanguageHint.CHINA.HUIYUAN.getErrorMsg()+" "+LanguageHint.CHINA.WXAPP.getErrorMsg());
                    break;
                case 3:
                    startYouluoWxPay(payDetailBean,this);
                    Logger.log(LanguageHint.CHINA.START.getErrorMsg()+"  "+LanguageHint.CHINA.YOULUO.getErrorMsg()+" "+LanguageHint.CHINA.WXAPP.getErrorMsg());
                    break;
                case 4:
                    openWebPayZhongxin(payDetailBean);
                    Logger.log(LanguageHint.CHINA.START.getErrorMsg()+"  "+LanguageHint.CHINA.ZHONGXIN.getErrorMsg()+" "+LanguageHint.CHINA.WAP.getErrorMsg()
                    +LanguageHint.CHINA.WXAPP.getErrorMsg());
                    break;
                case 5:
                    openWebPayTubei(payDetailBean);
                    Logger.log(LanguageHint.CHINA.START.getErrorMsg()+"  "+LanguageHint.CHINA.TUBEI.getErrorMsg()+" "+LanguageHint.CHINA.WAP.getErrorMsg()
                    +LanguageHint.CHINA.WXAPP.getErrorMsg());
                    break;
                case 6://微信公众号支付，纯web
                    openWebPayOfficial(payDetailBean);
                    Logger.log(LanguageHint.CHINA.START.getErrorMsg()+"  "+LanguageHint.CHINA.OFFKICALACCOUNTS.getErrorMsg()+" "+LanguageHint.CHINA.WAP.getErrorMsg()
                            +LanguageHint.CHINA.WXAPP.getErrorMsg());
                    break;
                // An unknown sub type closes the dialog, shows the SDK message and reports failure
                // with code -1; an unknown payment type below is handled the same way.
                default:
                    progressDialog.close(null);
                    PayNotifier.getInstance(context).showMessage(LanguageHint.CHINA.SDK_Null.getErrorMsg());
                    if(this.callback != null){
                        this.callback.failure(-1,LanguageHint.CHINA.PayFail.getErrorMsg());
                    }
                    break;

            }
        }else if(payMentType == 5){
            // In payment type 5, sub type 1 launches the official app flow through startWxAppPay
            // and sub type 2 launches the Wft wap flow.
            switch (subType){
                case 1:
                    startWxAppPay(payDetailBean,this);
                    Logger.log(LanguageHint.CHINA.START.getErrorMsg()+"  "+LanguageHint.CHINA.WXAPP.getErrorMsg()+" "+LanguageHint.CHINA.OFFICIAL.getErrorMsg());
                    break;

                case 2:
                    startWftWapPay(payDetailBean,this);
                    Logger.log(LanguageHint.CHINA.START.getErrorMsg()+"  "+LanguageHint.CHINA.WEIFUTONG.getErrorMsg()+" "+LanguageHint.CHINA.WXAPP.getErrorMsg());
                    break;
                case 3:
                    Logger.log(LanguageHint.CHINA.START.getErrorMsg()+"  "+LanguageHint.CHINA.NANYUE.getErrorMsg()+" "+LanguageHint.CHINA.WXAPP.getErrorMsg());
                    break;
                case 4:
                    Logger.log(LanguageHint.CHINA.START.getErrorMsg()+"  "+LanguageHint.CHINA.XINGYE.getErrorMsg()+" "+LanguageHint.CHINA.WXAPP.getErrorMsg());
                    break;
                default:
                    progressDialog.close(null);
                    PayNotifier.getInstance(context).showMessage(LanguageHint.CHINA.SDK_Null.getErrorMsg());
                    if(this.callback != null){
                        this.callback.failure(-1,LanguageHint.CHINA.PayFail.getErrorMsg());
                    }
                    break;

            }
        }else{
            progressDialog.close(null);
            PayNotifier.getInstance(context).showMessage(LanguageHint.CHINA.SDK_Null.getErrorMsg());
            if(this.callback != null){
                this.callback.failure(-1,LanguageHint.CHINA.PayFail.getErrorMsg());
            }
        }

    }



    /**
     * 释放资源
     */
    public void release(Object  params){
        // Passes the dialog, the caller callback and the last syntony intent, which is the state
        // that success and failure read, to PayCleaner.
        new PayCleaner().clean(context, new Object[]{progressDialog,callback,syntonyIntent});
    }

    /**
     * 微信公众号支付，纯web
     */
    public void openWebPayOfficial(PayDetailBean payDetailBean){
        // Sub type 6 of payment type 2; identical to the other web routes except that payType
        // comes from valuePaytype(4).
        Intent intent=new Intent(context, PayWebActivity.class);
        intent.putExtra("httpUrl", payDetailBean.getData());
        intent.putExtra("httpRequestUrl","https://jhpay.heemoney.com/DirectPay/query.aspx");
        intent.putExtra("payType", PayRequestType.valuePaytype(4));
        intent.putExtra("jsonData", new JsonConverter().toJson(payDetailBean));
        context.startActivity(intent);
        PayWebActivity.setPayBack(this);
        ((Activity)context).overridePendingTransition(0,0);

    }

    /**
     *  汇元 微信app支付
     * @param payDetailBean
     */
    public void startHuiyuanWxPay(PayDetailBean payDetailBean,PayBack callback){
        // 注册回调接口
        WxPaySyntonyActivity.setPayBack(this);
        // The order travels inside a WxPaySyntonyBean tagged with a WxPayType and serialized to
        // JSON under Data. The type extra HYPay is the string WxPayHandler.startPay switches on,
        // and it maps there to case 0.
        syntonyIntent=new Intent(context, WxPaySyntonyActivity.class);
        WxPaySyntonyBean bean=new WxPaySyntonyBean(payDetailBean, WxPayType.WxPay_HuiYuan);
        String json = new JsonConverter().toJson(bean);
        syntonyIntent.putExtra("Data",json);
        syntonyIntent.putExtra("type","HYPay");
        context.startActivity(syntonyIntent);
        ((Activity)context).overridePendingTransition(0,0);
    }
    /**
     *  微付通 微信app支付
     * @param payDetailBean
     */
    public void startWftWxPay(PayDetailBean payDetailBean,PayBack callback){
        WxPaySyntonyActivity.setPayBack(this);
        syntonyIntent =new Intent(context, WxPaySyntonyActivity.class);
        WxPaySyntonyBean bean=new WxPaySyntonyBean(payDetailBean, WxPayType.WxPay_WuiFuTong);
        String json = new JsonConverter().toJson(bean);
        syntonyIntent.putExtra("Data",json);
            syntonyIntent.putExtra("type","WFTPay");
        context.startActivity(syntonyIntent);
        ((Activity)context).overridePendingTransition(0,0);
    }
    /**
     *  优络 微信app支付
     * @param payDetailBean
     */
    public void startYouluoWxPay(PayDetailBean payDetailBean,PayBack callback){
        WxPaySyntonyActivity.setPayBack(this);
        syntonyIntent=new Intent(context, WxPaySyntonyActivity.class);
        WxPaySyntonyBean bean=new WxPaySyntonyBean(payDetailBean, WxPayType.WxPay_YouLuo);
        String json = new JsonConverter().toJson(bean);
        syntonyIntent.putExtra("Data",json);
        // YLPay selects WxPayHandler's case 3, which opens the order's getData URL with
        // &type=android appended.
        syntonyIntent.putExtra("type","YLPay");
        context.startActivity(syntonyIntent);
        ((Activity)context).overridePendingTransition(0,0);
    }

    /**
     *  微付通 微信wap支付
     * @param payDetailBean
     */
    public void startWftWapPay(PayDetailBean payDetailBean,PayBack callback){
        WxPaySyntonyActivity.setPayBack(this);
        syntonyIntent =new Intent(context, WxPaySyntonyActivity.class);
        // Shares WxPay_WuiFuTong with startWftWxPay; only the type extra WFTWabPay tells the two
        // apart.
        WxPaySyntonyBean bean=new WxPaySyntonyBean(payDetailBean, WxPayType.WxPay_WuiFuTong);
        String json = new JsonConverter().toJson(bean);
        syntonyIntent.putExtra("Data",json);
        syntonyIntent.putExtra("type","WFTWabPay");
        context.startActivity(syntonyIntent);
        ((Activity)context).overridePendingTransition(0,0);
    }




    /**
     *  微信官方app支付
     * @param payDetailBean
     */
    public void startWxAppPay(PayDetailBean payDetailBean,PayBack callback){
        WxPaySyntonyActivity.setPayBack(this);
        syntonyIntent =new Intent(context, WxPaySyntonyActivity.class);
        WxPaySyntonyBean bean=new WxPaySyntonyBean(payDetailBean, WxPayType.WxPay_APP);
        String json = new JsonConverter().toJson(bean);
        syntonyIntent.putExtra("Data",json);
        // WxAPP selects WxPayHandler's case 4, which builds the app PayReq from the order's
        // fields.
        syntonyIntent.putExtra("type","WxAPP");
        context.startActivity(syntonyIntent);
        ((Activity)context).overridePendingTransition(0,0);
        // Only this route closes the progress dialog at launch; every other route leaves it open
        // until success or failure closes it.
        progressDialog.close(null);
    }




    @Override
    public void failure(int code, String msg) {
        // Forwards the result first and then closes the dialog; the null checks allow startPay to
        // be given no callback.
        if(this.callback != null){
            this.callback.failure(code,msg);
        }
        if(progressDialog != null){
            progressDialog.close(null);
        }
    }

    @Override
    public void success() {
        // Mirrors failure: relays to the caller, then closes the dialog if one was supplied.
        if(this.callback != null){
            this.callback.success();
        }
        if(progressDialog != null){
            progressDialog.close(null);
        }
    }


}
