// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.richmedia.widget;

public class RichMediaWebView extends android.webkit.WebView {
    public boolean clicked;

    public RichMediaWebView(android.content.Context context) { super(context); }

    public interface Callback {
        void onAdViolation(String violationType, String detail);
        void onRenderProcessGone();
        void onError();
        void onWebViewLoaded();
        void handleMraidUrl(String url, boolean clicked);
    }
}
