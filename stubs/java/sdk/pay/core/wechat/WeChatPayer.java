/* The payment SDK's WeChat payer under its own name: the SDK's PayDispatcher (app.pay) routes the payment. */
package sdk.pay.core.wechat;

import android.content.Context;

import app.pay.PayDispatcher;
import dxtx.dj.pay.pay_util.bean.PayDetailBean;
import dxtx.dj.pay.pay_util.ui.PayBack;
import sdk.pay.core.callback.DialogCallback;

public class WeChatPayer extends PayDispatcher {

    private final PayBack payBack;

    public WeChatPayer(Context context, PayBack payBack, final DialogCallback dialogCallback) {
        super(context, new app.payment.sdk.dialog.DialogCallback() {
            @Override
            public void close(Object o) {
                dialogCallback.onCallback(o);
            }
        });
        this.payBack = payBack;
    }

    public void payApp(PayDetailBean payDetailBean) {
        startPay(payDetailBean, payBack);
    }

    public void pay(PayDetailBean payDetailBean) {
        startPay(payDetailBean, payBack);
    }
}
