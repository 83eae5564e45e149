/* Stand-in for the payment SDK's handle on its progress dialog. */
package app.payment.sdk.dialog;

public interface DialogCallback {
    void close(Object o);
}
