/* Stand-in for the payment SDK's main-thread Handler that passes each message to one callback. */
package app.payment.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PayHandler extends Handler {

    public interface HandlerCallback {
        void onMessage(Message msg, Context context);
    }

    private final Context context;
    private HandlerCallback callback;

    public PayHandler(Context context) {
        super(Looper.getMainLooper());
        this.context = context;
    }

    public void setCallback(HandlerCallback callback) {
        this.callback = callback;
    }

    public void setMessageCallback(HandlerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.onMessage(msg, context);
        }
    }
}
