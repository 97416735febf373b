// Stands in for androidx.webkit's WebViewCompat (androidx.webkit is not served): only the
// web-message listener interface that the app's merged-lambda dispatchers (ads2.ListenerAdapter,
// ads2.ModelFileLoader) implement for the Unity web bridge.
package androidx.webkit;

import android.net.Uri;
import android.webkit.WebView;

public class WebViewCompat {
    public interface WebMessageListener {
        void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame,
                JavaScriptReplyProxy replyProxy);
    }
}
