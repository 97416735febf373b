// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.core.webview;

public final class WebViewHelperUtil {
    public static void resetAndDestroyWebViewSafely(android.webkit.WebView webView) {
        if (webView == null) return;
        webView.stopLoading();
        webView.loadUrl("about:blank");
        webView.destroy();
    }
}
