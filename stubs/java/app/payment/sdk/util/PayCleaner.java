/*
 * Stand-in for the payment SDK's clean-up after a payment; the one used under all of its package names.
 * It closes the pay dialog it is given; the other objects hold nothing that needs freeing on this host.
 */
package app.payment.sdk.util;

import android.content.Context;

import app.payment.sdk.view.PayDialog;
import dxtx.dj.pay.pay_util.ui.PayBack;

public class PayCleaner {

    public void clear(PayBack payBack, PayDialog payDialog) {
        if (payDialog != null) {
            payDialog.release(null);
        }
    }

    public void clear(Context context) {
    }

    public void clean(Context context, Object[] objects) {
    }

    public void release(Context context, Object[] objects) {
    }
}
