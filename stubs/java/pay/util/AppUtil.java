/* The payment SDK's device checks under this package name too (see app.payment.sdk.util.AppUtil). */
package pay.util;

public class AppUtil extends app.payment.sdk.util.AppUtil {
}
