package com.pellelor.quyue.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Date-time texts as the server keeps them ("yyyy-MM-dd HH:mm:ss"). */
public class Data_Utils2 {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Now, e.g. "2026-12-17 09:30:05". */
    public static String getCurrentTime_Today() {
        return new SimpleDateFormat(FORMAT).format(new Date());
    }

    /** The seconds since 1970 of a "yyyy-MM-dd HH:mm:ss" text, as digits; "0" for a text that isn't one. */
    public static String dataOne(String time) {
        try {
            return String.valueOf(new SimpleDateFormat(FORMAT).parse(time).getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return "0";
        }
    }
}
