/* Stand-in for the payment SDK's device checks: installed apps, network, whether init can run. */
package app.payment.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import app.payment.sdk.config.ConfigStore;

public class AppUtil {

    public static boolean isAppInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalled(Context context, String pkg) {
        return isAppInstalled(context, pkg);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Init can run once the app key and app id it sends are stored. */
    public static boolean checkInit(Context context) {
        return !TextUtils.isEmpty(ConfigStore.getAppKey(context)) && !TextUtils.isEmpty(ConfigStore.getAppId(context));
    }

    public static void markInitialized(Context context) {
        ConfigStore.prefs(context).edit().putBoolean("initialized", true).apply();
    }
}
