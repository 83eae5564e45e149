/*
 * Routes a payment detail to a status query and reports the outcome. startPay picks a query by
 * kind: an agent parameter query, an XML order query, or none. schedulePay instead posts the
 * detail to a PayHandler, whose message comes back through onMessage and starts a signed query.
 * Each reply is decoded into a result bean and turned into a PayBack success or failure, a notice
 * and, in most paths, finishing the Activity. The class also builds the signed request maps, tells
 * Weixin and Alipay URLs apart and launches them, and checks that the needed payment app is
 * installed.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;

import dxtx.dj.pay.pay_util.bean.PayDetailBean;
import dxtx.dj.pay.pay_util.bean.RequestPayBean;
import dxtx.dj.pay.pay_util.bean.TbPayBean;
import dxtx.dj.pay.pay_util.bean.ZxPayBean;
import dxtx.dj.pay.pay_util.enums.LanguageHint;
import dxtx.dj.pay.pay_util.ui.PayBack;

import java.util.HashMap;
import java.util.Map;

import net.jalvovia.QueryCallback;
import pay.task.DirectQueryTask;
import pay.task.OrderQueryTask;
import pay.task.QueryTask;
import app.payment.sdk.json.JsonConverter;
import app.payment.sdk.util.AppUtil;
import app.payment.sdk.util.PayCleaner;
import app.payment.sdk.util.PayHandler;
import app.payment.sdk.util.Logger;
import app.payment.sdk.util.SignUtils;
import app.payment.sdk.util.StringUtils2;
import app.payment.sdk.util.PayNotifier;
import app.payment.sdk.util.XmlReader;

/**
 * Payment page router
 *
 */

public class PayRouter implements PayHandler.HandlerCallback {

    /**
     * Used for notices, queries and launches; onMessage casts it to Activity, so that path needs
     * an Activity here.
     */
    private Context context;
    /**
     * Set only by schedulePay and read by the query callbacks in onMessage; startPay uses its own
     * payBack argument instead.
     */
    private PayBack callback;

    public PayRouter(Context context) {
        this.context = context;
    }

    /**
     * Kind 1 only for payment type "2" with sub type "6"; every other pair gives 0, which startPay
     * sends to its default failure branch.
     */
    public int getPayKind(PayDetailBean jbean) {
        if (jbean.getPayMentType().equals("2") && jbean.getSubType().equals("6"))
            return 1;
        return 0;
    }

    /**
     * Launch Payment API
     */
    public void startPay(final Activity mActivity,
                         int paykind,
                         String wxAppId,
                         PayDetailBean jbean,
                         final PayBack payBack) {
        // Kind 1 starts nothing and finishes nothing; 2 and 3 start asynchronous queries whose
        // callbacks report and then finish mActivity; any other value fails at once.
        switch (paykind) {
            case 1:
                break;
            case 2:
                DirectQueryTask.start(context, buildAgentParams(jbean), new QueryCallback() {
                    @Override
                    public void onFailure(int variety, String e) {
                        if (payBack != null)
                            payBack.failure(-1, e);
                        PayNotifier.get(context).show(LanguageHint.CHINA.PayFail.getErrorMsg());
                        Logger.info(LanguageHint.CHINA.ZHONGXIN.getErrorMsg()+" "+LanguageHint.CHINA.WXAPP.getErrorMsg()+" "+LanguageHint.CHINA.PayFail.getErrorMsg());
                        mActivity.finish();
                    }

                    @Override
                    public void onSuccess(String json) {
                        try {
                            // The reply text is parsed as XML, turned into JSON text and mapped to
                            // ZxPayBean; a parse error or a missing root throws and lands in the
                            // catch below.
                            String xml = new XmlReader.Reader(json).parse()
                                    .toJson().toString();
                            JsonConverter jsonConverter = new JsonConverter();
                            ZxPayBean jreq = jsonConverter.fromJson(xml, ZxPayBean.class);
                            String ret_code = jreq.getRoot().getRet_code();
                            String result = jreq.getRoot().getResult();
                            // Success needs a non-empty ret_code equal to "0" or "0000" and a
                            // result of "1"; for example ret_code "0000" with result "2" is a
                            // failure, and an empty ret_code fails without reading result.
                            if (!StringUtils2.isEmpty(ret_code)) {
                                if (ret_code.equals("0") || ret_code.equals("0000")) {
                                    if (result.equals("1")) {
                                        if (payBack != null)
                                            payBack.success();
                                        PayNotifier.get(context).show(LanguageHint.CHINA.PaySuccess.getErrorMsg());
                                        Logger.info(LanguageHint.CHINA.ZHONGXIN.getErrorMsg() + " " + LanguageHint.CHINA.WXAPP.getErrorMsg() + " " + LanguageHint.CHINA.PaySuccess.getErrorMsg());
                                    } else {
                                        if (payBack != null)
                                            payBack.failure(-1, LanguageHint.CHINA.PayFail.getErrorMsg());
                                        PayNotifier.get(context).show(LanguageHint.CHINA.PayFail.getErrorMsg());
                                        Logger.info(LanguageHint.CHINA.ZHONGXIN.getErrorMsg() + " " + LanguageHint.CHINA.WXAPP.getErrorMsg() + " " + LanguageHint.CHINA.PayFail.getErrorMsg());
                                    }
                                } else {
                                    if (payBack != null)
                                        payBack.failure(-1, LanguageHint.CHINA.PayFail.getErrorMsg());
                                    PayNotifier.get(context).show(LanguageHint.CHINA.PayFail.getErrorMsg());
                                    Logger.info(LanguageHint.CHINA.ZHONGXIN.getErrorMsg() + " " + LanguageHint.CHINA.WXAPP.getErrorMsg() + " " + LanguageHint.CHINA.PayFail.getErrorMsg());
                                }
                            } else {
                                if (payBack != null)
                                    payBack.failure(-1, LanguageHint.CHINA.PayFail.getErrorMsg());
                                PayNotifier.get(context).show(LanguageHint.CHINA.PayFail.getErrorMsg());
                                Logger.info(LanguageHint.CHINA.ZHONGXIN.getErrorMsg() + " " + LanguageHint.CHINA.WXAPP.getErrorMsg() + " " + LanguageHint.CHINA.PayFail.getErrorMsg());
                            }
                        } catch (Exception e) {
                            Logger.error(e, LanguageHint.CHINA.JSONAExceptop.getErrorMsg() + ":");
                            if (payBack != null)
                                payBack.failure(-1, LanguageHint.CHINA.PayFail.getErrorMsg());
                            PayNotifier.get(context).show(LanguageHint.CHINA.PayFail.getErrorMsg());
                            Logger.info(LanguageHint.CHINA.ZHONGXIN.getErrorMsg() + " " + LanguageHint.CHINA.WXAPP.getErrorMsg() + " " + LanguageHint.CHINA.PayFail.getErrorMsg());
                        }
                        // Reached after every branch above, including the catch, so the Activity
                        // closes whether the payment succeeded or not.
                        mActivity.finish();
                    }
                });
                break;
            case 3:
                OrderQueryTask.start(context, buildWxXmlParams(jbean), new QueryCallback() {
                    @Override
                    public void onFailure(int variety, String e) {
                        if (payBack != null)
                            payBack.failure(-1, e);
                        PayNotifier.get(context).show(LanguageHint.CHINA.PayFail.getErrorMsg());
                        Logger.info(LanguageHint.CHINA.TUBEI.getErrorMsg()+" "+LanguageHint.CHINA.WXAPP.getErrorMsg()+" "+LanguageHint.CHINA.PayFail.getErrorMsg());
                        mActivity.finish();
                    }

                    @Override
                    public void onSuccess(String json) {
                        try {
                            String xml = new XmlReader.Reader(json).parse()
                                    .toJson().toString();
                            JsonConverter jsonConverter = new JsonConverter();
                            TbPayBean jreq = jsonConverter.fromJson(xml, TbPayBean.class);
                            // Success needs return_code and trade_state both "SUCCESS" and then
                            // result_code "SUCCESS"; a null bean goes to the else branch.
                            if (jreq != null &&
                                    jreq.getXml().getReturn_code().equals("SUCCESS")
                                    && jreq.getXml().getTrade_state().equals("SUCCESS")) {
                                if ("SUCCESS".equals(jreq.getXml().getResult_code())) {
                                    if (payBack != null)
                                        payBack.success();
                                    PayNotifier.get(context).show(LanguageHint.CHINA.PaySuccess.getErrorMsg());
                                    Logger.info(LanguageHint.CHINA.TUBEI.getErrorMsg()+" "+LanguageHint.CHINA.WXAPP.getErrorMsg()+" "+LanguageHint.CHINA.PaySuccess.getErrorMsg());
                                } else {
                                    // This null check governs the whole if/else chain below, so
                                    // with no payBack nothing is reported but the notice still
                                    // shows. The failure text prefers err_code_des, then
                                    // return_msg, then the generic failure message.
                                    if (payBack != null)
                                        if (jreq != null && jreq.getXml().getErr_code_des() != null)
                                        {
                                            payBack.failure(-1, jreq.getXml().getErr_code_des());
                                            Logger.info(jreq.getXml().getErr_code_des());
                                        }
                                        else if (jreq != null && jreq.getXml().getReturn_msg() != null) {
                                        payBack.failure(-1, jreq.getXml().getReturn_msg());
                                        Logger.info(jreq.getXml().getReturn_msg());
                                    } else
                                        payBack.failure(-1, LanguageHint.CHINA.PayFail.getErrorMsg());
                                    PayNotifier.get(context).show(LanguageHint.CHINA.PayFail.getErrorMsg());
                                    Logger.info(LanguageHint.CHINA.TUBEI.getErrorMsg()+" "+LanguageHint.CHINA.WXAPP.getErrorMsg()+" "+LanguageHint.CHINA.PayFail.getErrorMsg());
                                }
                            } else {
                                // Same pattern: the null check covers the if/else, and return_msg
                                // is used when the bean has one.
                                if (payBack != null)
                                    if (jreq != null && jreq.getXml().getReturn_msg() != null)
                                        payBack.failure(-1, jreq.getXml().getReturn_msg());
                                    else
                                        payBack.failure(-1, LanguageHint.CHINA.PayFail.getErrorMsg());
                                PayNotifier.get(context).show(LanguageHint.CHINA.PayFail.getErrorMsg());
                                Logger.info(LanguageHint.CHINA.TUBEI.getErrorMsg()+" "+LanguageHint.CHINA.WXAPP.getErrorMsg()+" "+LanguageHint.CHINA.PayFail.getErrorMsg());
                            }
                        } catch (Exception e) {
                            Logger.error(e, LanguageHint.CHINA.JSONAExceptop.getErrorMsg()+":");
                            if (payBack != null)
                                payBack.failure(-1, LanguageHint.CHINA.PayFail.getErrorMsg());
                            PayNotifier.get(context).show(LanguageHint.CHINA.PayFail.getErrorMsg());
                            Logger.info(LanguageHint.CHINA.TUBEI.getErrorMsg()+" "+LanguageHint.CHINA.WXAPP.getErrorMsg()+" "+LanguageHint.CHINA.PayFail.getErrorMsg());
                        }
                        mActivity.finish();
                    }
                });
                break;
            default:
                // Unknown kinds, including the 0 that getPayKind returns for most details, fail at
                // once without any query.
                if (payBack != null)
                    payBack.failure(-1, LanguageHint.CHINA.PayFail.getErrorMsg());
                PayNotifier.get(context).show(LanguageHint.CHINA.PayFail.getErrorMsg());
                mActivity.finish();
                break;
        }
    }

    /**
     * Construct WeChat parameters
     */
    private Map<String, Object> buildWxXmlParams(PayDetailBean jbean) {
        // Builds one XML document holding nonce_str, mch_id, out_trade_no and sign in that order
        // and puts it as the only value, under key "xml"; the bean's values go in as they are, so
        // the sign must already be computed.
        Map<String, Object> params = new HashMap<>();
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<xml>")
                .append("  <nonce_str>").append(jbean.getNonce_str()).append("</nonce_str>")
                .append("  <mch_id>").append(jbean.getMch_id()).append("</mch_id>")
                .append("  <out_trade_no>").append(jbean.getOut_trade_no()).append
                        ("</out_trade_no>")
                .append("  <sign>").append(jbean.getSign()).append("</sign>")
                .append("</xml>");
        params.put("xml", sb.toString());
        return params;
    }

    /**
     * Construct Zhongxin parameters
     */
    private Map<String, Object> buildAgentParams(PayDetailBean jbean) {
        Map<String, Object> params = new HashMap<>();
        // version and return_mode are fixed at "1"; remark is sent but is not part of the signed
        // string.
        params.put("version", "1");
        params.put("agent_id", jbean.getAgent_id());
        params.put("agent_bill_id", jbean.getAgent_bill_id());
        params.put("agent_bill_time", jbean.getAgent_bill_time());
        params.put("remark", jbean.getRemark());
        params.put("return_mode", "1");
        // The digest input joins the fields in a fixed order with the key last, e.g. agent id 10,
        // bill id 7, bill time 20 and key k give
        // version=1&agent_id=10&agent_bill_id=7&agent_bill_time=20&key=k; the key is signed but
        // never put in params.
        params.put("sign", SignUtils.digest("version=1" +
                "&agent_id=" + jbean.getAgent_id()
                + "&agent_bill_id=" + jbean.getAgent_bill_id()
                + "&agent_bill_time=" + jbean.getAgent_bill_time() + "&key=" + jbean.getKey()));
        return params;
    }

    @Override
    public void onMessage(Message msg, Context ctx) {
        // The constructor context is used rather than ctx, and it is cast to Activity so each
        // callback can finish it.
        final Activity activity = (Activity) context;
        // Only message 0, posted by schedulePay, is handled; other messages do nothing.
        if (msg.what == 0) {
            final PayDetailBean jbean = (PayDetailBean) msg.obj;
            QueryTask.start(context, buildSignedParams(jbean), new QueryCallback() {
                @Override
                public void onFailure(int variety, String e) {
                    if (callback != null)
                        callback.failure(-1, e);
                    PayNotifier.get(context).show(e);
                    activity.finish();
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JsonConverter jsonConverter = new JsonConverter();
                        RequestPayBean jreq = jsonConverter.fromJson(result, RequestPayBean.class);
                        // errorCode 100 with o_state 1 is success, 100 with o_state 0 is a generic
                        // failure, and anything else, such as a null errorCode or o_state 2, fails
                        // with the server's message.
                        if (jreq.getErrorCode() != null && jreq.getErrorCode() == 100 && jreq.getO_state() != null && jreq.getO_state() == 1) {
                            if (callback != null)
                                callback.success();
                            PayNotifier.get(context).show(LanguageHint.CHINA.PaySuccess.getErrorMsg());
                            Logger.info(LanguageHint.CHINA.PaySuccess.getErrorMsg());
                        } else if (jreq.getErrorCode() != null && jreq.getErrorCode() == 100 && jreq.getO_state() != null && jreq.getO_state() == 0) {
                            if (callback != null)
                                callback.failure(-1, LanguageHint.CHINA.PayFail.getErrorMsg());
                            PayNotifier.get(context).show(LanguageHint.CHINA.PayFail.getErrorMsg());
                            Logger.info(LanguageHint.CHINA.PayFail.getErrorMsg());
                        } else {
                            if (callback != null)
                                callback.failure(-1, jreq.getMessage());
                            PayNotifier.get(context).show(jreq.getMessage());
                            Logger.info(jreq.getMessage());
                        }
                        activity.finish();
                    } catch (Exception e) {
                        // A decoding error or a null bean lands here; the order's bizcode is added
                        // to the failure text, the notice and the log so the order can be traced.
                        if (callback != null)
                            callback.failure(-1, LanguageHint.CHINA.PayRequestFail.getErrorMsg() + e.toString() + ",订单号:" + jbean.getBizcode());
                        PayNotifier.get(context).show("订单号:" + jbean.getBizcode() + "," + LanguageHint.CHINA.PayRequestFail.getErrorMsg());
                        Logger.error(e, LanguageHint.CHINA.Unknown_Exception.getErrorMsg() + ",订单号:" + jbean.getBizcode());
                        activity.finish();
                    }
                }
            });
        }
    }

    /**
     * Construct parameters
     */
    private Map<String, Object> buildSignedParams(PayDetailBean jbean) {
        // Seconds since the epoch, e.g. 1234567 ms becomes 1234; the same t goes into both the
        // params and the signed string so the two match.
        long t = System.currentTimeMillis()/1000;
        Map<String, Object> params = new HashMap<>();
        // code and bizcode both carry the bizcode.
        params.put("code", jbean.getBizcode());
        params.put("bizcode", jbean.getBizcode());
        params.put("appid", jbean.getAppIds());
        params.put("timestamp", "" + t);
        // The signed string lists appid, bizcode, code and timestamp in that order and appends key
        // last; the key is only signed, never put in params.
        String mm = SignUtils.md5("appid=" + jbean.getAppIds()
                + "&bizcode=" + jbean.getBizcode()
                + "&code=" + jbean.getBizcode()
                + "&timestamp=" + t + "&key=" + jbean.getAppKeys());
        params.put("sign", mm);
        // the app key is masked so that it does not end up in the log
        Logger.debug("MD5签名前:" + "appid=" + jbean.getAppIds()
                + "&bizcode=" + jbean.getBizcode()
                + "&code=" + jbean.getBizcode()
                + "&timestamp=" + t + "&key=***"
                + "\nMD签名后:" + mm
                + "\n请求参数:" + params.toString());
        return params;
    }

    /**
     * Asks AppUtil whether the package named here is installed; canPay uses it for payment type
     * "1".
     */
    private final boolean isAlipayInstalled(Context ctx) {
        return AppUtil.isInstalled(ctx, "com.eg.android.AlipayGphone");
    }

    /**
     * Same check for another package; canPay uses it for payment type "2".
     */
    private final boolean isWeixinInstalled(Context ctx) {
        return AppUtil.isInstalled(ctx, "com.tencent.mm");
    }


    /**
     * Launch a custom protocol
     */
    public boolean launchScheme(String url) {
        // Weixin URLs are tested first, so a URL that passes both tests goes this way. This branch
        // is outside the try, so a failing startActivity throws to the caller instead of returning
        // false.
        if (isWeixinUrl(url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            return true;
        } else if (isAlipayUrl(url)) {
            Intent intent;
            try {
                // The URL is parsed as an intent URI; BROWSABLE is added and any component from
                // the URI is cleared, so the target is found through intent filters. A bad URI or
                // a failed start returns false.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // URLs that pass neither test are left for the caller to handle.
        return false;
    }

    public void schedulePay(PayDetailBean jbean, PayBack payBack, int paykind) {
        // Stored for the query callbacks in onMessage, which report to this PayBack.
        callback = payBack;
        PayHandler mPayHandler = new PayHandler(context);

        mPayHandler.setCallback(this);
        // The detail is posted as message 0 with no delay, so the query starts from onMessage when
        // the handler processes it, not inside this call.
        Message msg = mPayHandler.obtainMessage(0);
        msg.obj = jbean;
        mPayHandler.sendMessageDelayed(msg, 0);
    }

    public boolean isWeixinUrl(String url) {
        if (url.contains("weixin://wap/pay?"))
            return true;
        else if (url.contains("weixin://"))
            return true;
        return false;
    }

    public boolean isAlipayUrl(String url) {
        if (url.contains("platformapi/startapp"))
            return true;
        // Above API level 7 the two words may appear apart, e.g. "platformapi/x/startapp"; older
        // levels accept only the joined form or an "openapi.alipay" match.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
            if (url.contains("platformapi") && url.contains("startapp"))
                return true;
        if (url.contains("openapi.alipay"))
            return true;
        return false;
    }

    public boolean isBaiduUrl(String url) {
        // A plain substring test, so a URL containing "baidu.com" anywhere, even in its query,
        // matches.
        if (url.contains("baidu.com"))
            return true;
        return false;
    }

    public boolean canPay(PayDetailBean jbean, PayBack payBack) {
        // A null payBack always gives false; otherwise types "1" and "2" each need their app
        // installed, and any other type gives false.
        if (payBack != null) {
            switch (jbean.getPayMentType()) {
                case "1":
                    if (isAlipayInstalled(context))
                        return true;
                    break;
                case "2":
                    if (isWeixinInstalled(context))
                        return true;
                    break;
            }
        }
        return false;
    }

    public void dismiss(Object bundle) {
        // Hands the shared context to PayCleaner for clean-up; the bundle argument is not read.
        PayCleaner release = new PayCleaner();
        release.clear(context);
    }
}
