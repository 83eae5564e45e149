/*
 * Repeats a payment state query through PaymentQueryTask until the trade state is SUCCESS or the
 * retries run out, then reports the last state to the caller.
 */
package x.m.r.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class PaymentRetrier {

    public interface RetryCallback {
        void onResult(String resultCode);
    }

    /**
     * Shared by every retry started from this instance. Each failed result retries while the count
     * is above zero and then decrements it. From 3, the values 3, 2 and 1 each retry, and at 0 the
     * failure goes to the callback, so there are at most four queries.
     */
    private int retryCount = 3;

    public void retryPay(final Context context, final String url,
                         final String prepayId, final RetryCallback callback) {
        // An empty url or prepay id only shows a toast, and the query still starts.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, url + "", Toast.LENGTH_SHORT).show();
        }
        if (TextUtils.isEmpty(prepayId)) {
            Toast.makeText(context, prepayId + "", Toast.LENGTH_SHORT).show();
        }
        new PaymentQueryTask(context, url, prepayId, new PaymentQueryTask.ResultCallback() {
            @Override
            public void onResult(String resultCode) {
                if (!"SUCCESS".equalsIgnoreCase(resultCode)) {
                    if (retryCount > 0) {
                        retryPay(context, url, prepayId, callback);
                    } else {
                        callback.onResult(resultCode);
                    }
                    retryCount--;
                } else {
                    callback.onResult(resultCode);
                }
            }
        }).execute();
    }
}
