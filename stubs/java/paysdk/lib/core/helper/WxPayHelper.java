/* The payment SDK's WeChat pay helper under its own name: the SDK's WxPayHandler (app.pay) does the work. */
package paysdk.lib.core.helper;

import android.content.Context;

import app.pay.WxPayHandler;
import dxtx.dj.pay.pay_util.bean.WxPaySyntonyBean;
import dxtx.dj.pay.pay_util.ui.PayBack;

public class WxPayHelper extends WxPayHandler {

    public WxPayHelper(Context context) {
        super(context);
    }

    public void setPayBack(PayBack payBack) {
        setCallback(payBack);
    }

    public void queryPayResult(WxPaySyntonyBean bean) {
        postPayMessage(bean);
    }

    public void attach(Object o) {
        release(o);
    }
}
