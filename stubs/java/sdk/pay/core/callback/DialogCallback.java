/* Stand-in for the payment SDK's callback that closes a dialog it showed. */
package sdk.pay.core.callback;

public interface DialogCallback {
    void onCallback(Object o);
}
