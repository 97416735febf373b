// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.core.webview;

public class BaseWebViewClient extends android.webkit.WebViewClient {
    public interface WebViewClientCallback {
        void onRenderProcessGone();
    }

    public static void a(String url, WebViewClientCallback callback) { }
    public static void b(int errorCode, String description, String failingUrl, WebViewClientCallback callback) { }
    public static void c(android.webkit.WebResourceRequest request, android.webkit.WebResourceResponse response, WebViewClientCallback callback) { }
    public static void d(String url, WebViewClientCallback callback) { }
}
