/* Stand-in (stubs/) for the QQ open SDK's sign-in, which no registry serves; QQ sign-in is not rebuilt. */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
