/* Stand-in (stubs/) for a Baidu SDK helper, which no registry serves. */
package com.baidu.panosdk.plugin.indoor.util;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
