/* Stand-in for the payment SDK's log (android.util.Log); the one used under all of its package names. */
package app.payment.sdk.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "PaySDK";

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(Throwable e, String msg) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    public static void logError(Throwable e, String msg) {
        error(e, msg);
    }
}
