// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.core.browser;

public class a_2 {
    public com.smaato.sdk.core.log.Logger a;
    public BrowserModel b;
    public com.smaato.sdk.core.linkhandler.LinkHandler d;
    public BrowserView f_3;

    /** Loads the url in the browser's model. */
    public void a(String url) {
        if (b != null) b.g = url;
    }
    public android.content.ClipboardManager e;
}
