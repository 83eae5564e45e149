/*
 * The payment SDK's pay-page helper under its own name: the SDK's PayRouter (app.pay) does the work
 * (the page's jump type is PayRouter's pay kind, a result request is PayRouter.startPay by request type).
 */
package paysdk.lib.core.helper;

import android.app.Activity;
import android.content.Context;

import app.pay.PayRouter;
import dxtx.dj.pay.pay_util.bean.PayDetailBean;
import dxtx.dj.pay.pay_util.ui.PayBack;

public class PayWebHelper extends PayRouter {

    private final Context context;

    public PayWebHelper(Context context) {
        super(context);
        this.context = context;
    }

    public boolean checkPayData(PayDetailBean bean, PayBack payBack) {
        return canPay(bean, payBack);
    }

    public int getJumpType(PayDetailBean bean) {
        return getPayKind(bean);
    }

    public boolean isExternalUrl(String url) {
        return isWeixinUrl(url) || isAlipayUrl(url);
    }

    public boolean handleUrl(String url) {
        return launchScheme(url);
    }

    public void queryPayResult(PayDetailBean bean, PayBack payBack, int resumeCount) {
        schedulePay(bean, payBack, resumeCount);
    }

    public void requestPayResult(Integer payRequestType, String url, PayDetailBean bean, PayBack payBack) {
        startPay((Activity) context, payRequestType, url, bean, payBack);
    }

    public void attach(Object o) {
        dismiss(o);
    }
}
