/*
 * WebViewClient that cancels the load whenever a page reports an SSL error, so that page is not
 * shown.
 */
package app.ui2;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SslErrorWebViewClient extends WebViewClient {
    @Override
    public void onReceivedSslError(WebView v, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(v, handler, error);
        handler.cancel();
    }
}
