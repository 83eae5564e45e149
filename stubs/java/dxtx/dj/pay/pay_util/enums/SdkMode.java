/* Stand-in for the payment SDK's build mode (results are logged in every mode but RELEASE). */
package dxtx.dj.pay.pay_util.enums;

public enum SdkMode {
    RELEASE
}
