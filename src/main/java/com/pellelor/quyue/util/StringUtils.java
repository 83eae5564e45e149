package com.pellelor.quyue.util;

import android.text.TextUtils;

public class StringUtils {

    /** True for a text that holds something. */
    public static boolean isNotNull(String s) {
        return !TextUtils.isEmpty(s);
    }
}
