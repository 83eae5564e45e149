/*
 * Stand-in for the Heepay pay plugin, which is not served: its own pay screen is not here, so nothing is paid
 * and no result comes back.
 */
package com.heepay.plugin.api;

import android.app.Activity;
import android.util.Log;

public class HeepayPlugin {

    public static void pay(Activity activity, String tokenId) {
        Log.w("HeepayPlugin", "the Heepay plugin is not available here; token " + tokenId + " is not paid");
    }
}
