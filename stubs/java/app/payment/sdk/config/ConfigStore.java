/*
 * Stand-in for the payment SDK's stored settings: the app key and app id the SDK was set up with, and whether
 * init has run. One class for the SDK's three stores (the order path names the same values key and value).
 */
package app.payment.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigStore {

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pay_sdk", Context.MODE_PRIVATE);
    }

    public static String getAppKey(Context context) {
        return prefs(context).getString("appKey", "");
    }

    public static String getAppId(Context context) {
        return prefs(context).getString("appId", "");
    }

    public static void setAppKey(Context context, String appKey) {
        prefs(context).edit().putString("appKey", appKey).apply();
    }

    public static void setAppId(Context context, String appId) {
        prefs(context).edit().putString("appId", appId).apply();
    }

    /** A new app key needs init again. */
    public static void clearConfig(Context context) {
        prefs(context).edit().remove("initialized").apply();
    }

    public static String getStoredKey(Context context) {
        return getAppKey(context);
    }

    public static void saveKey(Context context, String key) {
        setAppKey(context, key);
    }

    public static void saveValue(Context context, String value) {
        setAppId(context, value);
    }

    public static void commit(Context context) {
        prefs(context).edit().commit();
    }

    public static void saveConfig(Context context) {
        commit(context);
    }
}
