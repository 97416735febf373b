// Stands in for an internal class of the Vungle SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.vungle.ads.internal.ui;

public class VungleWebClient {
    public static void a(com.vungle.ads.internal.ui.view.WebViewAPI.MraidDelegate delegate, String command, Object args, android.os.Handler handler, VungleWebClient client, android.webkit.WebView view) { }

    public static void b(VungleWebClient owner, android.webkit.WebView view) { }
}
