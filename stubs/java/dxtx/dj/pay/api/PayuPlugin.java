/* Stand-in for the payment SDK's public entry point: the app's calls run the SDK's own PayDialogHelper. */
package dxtx.dj.pay.api;

import android.content.Context;

import app.pay.PayDialogHelper;
import pay.callback.PayCallback;

public class PayuPlugin extends PayDialogHelper {

    private static PayuPlugin plugin;

    public static synchronized PayuPlugin getPayPlugin() {
        if (plugin == null) {
            plugin = new PayuPlugin();
        }
        return plugin;
    }

    public void init(Context context, String appKey, String appId, PayCallback listener) {
        initSdk(context, appKey, appId, listener);
    }
}
