/* Stand-in (stubs/) for the QQ open SDK's sign-in, which no registry serves; QQ sign-in is not rebuilt. */
package com.tencent.tauth;

public class UiError {
}
