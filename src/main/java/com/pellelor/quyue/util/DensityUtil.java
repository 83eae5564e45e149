package com.pellelor.quyue.util;

import android.content.Context;

public class DensityUtil {

    /** dp to whole pixels at the screen's density. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
