/* Stand-in for the payment SDK's reader of an order answer's extraData: the stand-in servers send it as plain JSON. */
package sdk.pay.core.util;

public class ExtraDataParser {

    public static String parse(String extraData, String key) {
        return extraData;
    }
}
