package com.pellelor.quyue.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/** Dates as "yyyy-MM-dd" (the form coupon deadlines are kept and compared in). */
public class TimeUtil {

    private static final String FORMAT = "yyyy-MM-dd";

    /** The day of a time in milliseconds given as text, e.g. "2026-12-17". */
    public static String getTime(String millis) {
        return new SimpleDateFormat(FORMAT).format(Long.parseLong(millis));
    }

    /** Whole days from the day now to the day deadline (0 on the same day, below 0 once it is past). */
    public static long getDays(String deadline, String now) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT);
        try {
            long end = format.parse(deadline.substring(0, 10)).getTime();
            long start = format.parse(now.substring(0, 10)).getTime();
            return Math.round((end - start) / (24 * 60 * 60 * 1000.0));
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
