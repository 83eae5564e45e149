/* Stand-in for the payment SDK's page loader of its pay screen (scripts on, as pay pages need). */
package paysdk.lib.core.util;

import android.webkit.WebView;

public class WebLoader {

    public static void loadUrl(WebView webView, String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
