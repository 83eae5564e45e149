/* Stand-in for the payment SDK's result callback (the SDK is not here as source). */
package dxtx.dj.pay.pay_util.ui;

public interface PayBack {
    void success();

    void failure(int code, String msg);
}
