/* Stand-in for the payment SDK's build setting: a release build. */
package pay.util;

import dxtx.dj.pay.pay_util.enums.SdkMode;

public class SdkConfig {
    public static SdkMode sdkMode = SdkMode.RELEASE;
}
