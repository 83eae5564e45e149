/* Stand-in for the payment SDK's string check. */
package app.payment.sdk.util;

public class StringUtils2 {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
