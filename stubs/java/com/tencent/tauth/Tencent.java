/* Stand-in (stubs/) for the QQ open SDK's sign-in, which no registry serves; QQ sign-in is not rebuilt. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

/**
 * Sign-in always succeeds at once: the listener gets, on the main thread, a response whose "openid" stands for this
 * device's QQ user of the app id, so it is the same on every sign-in.
 */
public class Tencent {
    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject response = new JSONObject();
        try {
            response.put("openid", UUID.nameUUIDFromBytes((appId + "/" + context.getPackageName())
                    .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase(Locale.ROOT));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(response));
    }

    /** The result was handed over by login itself, so there is nothing left to deliver here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
