// Stands in for an internal class of the Unity Ads SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.unity3d.services.core.webview.bridge;

public class WebViewBridgeInterface {
    public void onHandleCallback(android.webkit.WebView view, Object message, android.net.Uri sourceOrigin, boolean isMainFrame, Object replyProxy) { }
    public void onHandleInvocation(android.webkit.WebView view, Object message, android.net.Uri sourceOrigin, boolean isMainFrame, Object replyProxy) { }
}
