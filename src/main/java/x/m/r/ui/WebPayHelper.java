/*
 * Loads a payment page in an offscreen WebView and waits for a redirect to a weixin url, which it
 * hands to the system as an intent. startPayment configures the view and, on each non-weixin page
 * start, arms a 30-second timeout and shows a progress dialog. The weixin redirect, the timeout
 * and a load error each tear the WebView down and dismiss the dialog. With needDialog set,
 * outcomes are shown as toasts; without it, they go to the PayResultCallback as success or fail.
 */
package x.m.r.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.net.URISyntaxException;

public class WebPayHelper {

    private WebView webView;
    private Context context;
    private Handler handler;
    private Runnable timeoutTask;
    private PayResultCallback callback;

    public interface PayResultCallback {
        public void onResult(String result);
    }

    public WebPayHelper(Context context, Boolean needDialog) {
        this.needDialog = needDialog;
        this.context = context;
        webView = new WebView(context);
    }

    private ProgressDialog progressDialog = null;
    private Boolean needDialog = true;

    /**
     * Parses the url with the intent scheme, adds the BROWSABLE category and clears any component,
     * so the target is resolved through intent filters rather than named in the url. A parse
     * failure throws URISyntaxException to the caller.
     */
    private void launchIntent(String redirectUrl) throws URISyntaxException {
        Intent intent = Intent.parseUri(redirectUrl, Intent.URI_INTENT_SCHEME);
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.setComponent(null);
        context.startActivity(intent);
    }

    public void dismissDialog() {
        if (needDialog) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Creates the dialog once, not cancelable, and reuses it on later calls until dismissDialog
     * clears it.
     */
    public void showDialog(Context context, String text) {
        if (needDialog) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context, 0);
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
            progressDialog.setMessage(text);
        }
    }


    public void startPayment(String url) {
        String reg = "";
        String newUrl = url.replaceAll(reg, "");
        WebSettings setting = webView.getSettings();
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setBlockNetworkImage(true);
        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= 21) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        handler = new Handler();
        // Gives up when no weixin redirect arrives in time
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // Tears down the view and the dialog, then reports failure. removeCallbacks drops
                // any further queued runs of this same task, since each page start posts one.
                if (webView != null) {
                    webView.removeAllViews();
                    webView.destroy();
                }
                dismissDialog();
                if (needDialog) {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                } else {
                    callback.onResult("fail");
                }
                handler.removeCallbacks(this);
            }
        };
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
                // A weixin url first cancels every pending timeout and then tries the launch. The
                // finally block destroys the view and dismisses the dialog whether or not the
                // launch worked.
                if (url.startsWith("weixin")) {
                    if (!needDialog) {
                        callback.onResult("success");
                    }
                    handler.removeCallbacks(timeoutTask);
                    try {
                        launchIntent(url);
                    } catch (Exception e) {
                        if (needDialog) {
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        } else {
                            callback.onResult("fail");
                        }
                    } finally {
                        if (webView != null) {
                            webView.removeAllViews();
                            webView.destroy();
                        }
                        dismissDialog();
                    }
                } else {
                    // Every other page start, including intermediate redirects, posts another
                    // 30000 ms timeout. The removeCallbacks on the weixin path clears all of them
                    // at once.
                    handler.postDelayed(timeoutTask, 30000);
                    showDialog(context, "");
                }
            }

            @Override
            public void onReceivedError(WebView view, int i, String s, String s1) {
                super.onReceivedError(view, i, s, s1);
                webView.removeAllViews();
                if (webView != null) {
                    webView.removeAllViews();
                    webView.destroy();
                }
                dismissDialog();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // Cancelling makes the WebView stop loading the resource that had the certificate
                // error.
                sslErrorHandler.cancel();
            }
        });

        webView.loadUrl(newUrl);
    }

}
