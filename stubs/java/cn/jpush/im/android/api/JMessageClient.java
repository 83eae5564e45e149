/* Stand-in (stubs/) for the JMessage IM client, which no registry serves: it talks to the server stand-in. */
package cn.jpush.im.android.api;

import android.content.Context;

public class JMessageClient {
    private static Context context;
    private static int notificationFlag;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setNotificationFlag(int flag) {
        notificationFlag = flag;
    }
}
