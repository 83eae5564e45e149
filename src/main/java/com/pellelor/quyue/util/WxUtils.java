package com.pellelor.quyue.util;

/** The payment SDK's app key and app id (placeholders: the real ones are the merchant's). */
public class WxUtils {
    public static String appkey = "YOUR_PAY_APP_KEY";
    public static String appid = "YOUR_PAY_APP_ID";
}
