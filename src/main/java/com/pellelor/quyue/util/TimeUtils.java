package com.pellelor.quyue.util;

/** Recording lengths as "mm:ss". */
public class TimeUtils {

    /** e.g. 65000 ms gives "01:05". */
    public static String long2String(long ms) {
        long seconds = ms / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
