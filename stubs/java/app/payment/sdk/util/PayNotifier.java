/* Stand-in for the payment SDK's toasts; callable from any thread (shown on the main thread). */
package app.payment.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class PayNotifier {

    private final Context context;

    private PayNotifier(Context context) {
        this.context = context;
    }

    public static PayNotifier get(Context context) {
        return new PayNotifier(context);
    }

    public static PayNotifier getInstance(Context context) {
        return new PayNotifier(context);
    }

    public void show(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showMessage(String msg) {
        show(msg);
    }
}
