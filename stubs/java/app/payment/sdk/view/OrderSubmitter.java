/* The payment SDK's order submitter under its own name: the SDK's OrderPayHandler (app.pay) does the work. */
package app.payment.sdk.view;

import android.content.Context;

import app.pay.OrderPayHandler;
import dxtx.dj.pay.pay_util.ui.OrderBean;
import pay.callback.PayCallback;

public class OrderSubmitter extends OrderPayHandler {

    public OrderSubmitter(Context context) {
        super(context);
    }

    public void submit(String appKey, String appId, OrderBean orderBean, PayCallback callback) {
        pay(appKey, appId, orderBean, callback);
    }
}
