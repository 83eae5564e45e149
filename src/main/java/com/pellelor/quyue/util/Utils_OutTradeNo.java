package com.pellelor.quyue.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/** Merchant order numbers: the time to the second and four random digits. */
public class Utils_OutTradeNo {

    public static String getOutTradeNo() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        return time + String.format("%04d", new Random().nextInt(10000));
    }
}
