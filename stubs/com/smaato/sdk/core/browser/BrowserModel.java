// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.core.browser;

public class BrowserModel {
    public com.smaato.sdk.core.log.Logger a;
    public CookieSync d = new CookieSync();
    public android.webkit.WebView e;
    /** The url last given to loadUrl, or null. */
    public String g;

    public interface Callback {
        void onRenderProcessGone();
        void onGeneralError(int errorCode, String description, String failingUrl);
    void onHttpError(android.webkit.WebResourceRequest request, android.webkit.WebResourceResponse response);
}

    /** Keeps the browser's cookies in step with the WebView's cookie store. */
    public static class CookieSync {
        public boolean syncing;
        public void startSync() { syncing = true; }
        public void stopSync() { syncing = false; }
        public void forceCookieSync() { android.webkit.CookieManager.getInstance().flush(); }
    }
}
