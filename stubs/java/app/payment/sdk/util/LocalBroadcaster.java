/* Stand-in for the payment SDK's in-app broadcasts (the support library's LocalBroadcastManager). */
package app.payment.sdk.util;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

public class LocalBroadcaster {

    public static LocalBroadcastManager getInstance(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }
}
