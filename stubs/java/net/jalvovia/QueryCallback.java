/* Stand-in for the payment SDK's answer callback of HttpHelper's posts; an error is passed on as a failure. */
package net.jalvovia;

public abstract class QueryCallback {

    public abstract void onSuccess(String result);

    public abstract void onFailure(int code, String msg);

    public void onError(int code, String msg) {
        onFailure(code, msg);
    }
}
