/*
 * Mirrors page load progress onto the web view activity's swipe-refresh indicator, and logs both
 * progress and received page titles.
 */
package app.social.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.welvelix.social.main.ui.activity.WebViewActivity;

public class WebChromeClientImpl extends WebChromeClient {
    public final WebViewActivity activity;

    public WebChromeClientImpl(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        WebViewActivity.LOG.logDebugMessage("current progress: " + newProgress);
        // The indicator shows for any progress below 100 and hides only at exactly 100; for
        // example, 40 shows it and 100 hides it.
        if (newProgress == 100) {
            activity.swipeRefreshLayout.setRefreshing(false);
        } else {
            activity.swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        androidx.appcompat.app.w_2.e("title：", title, WebViewActivity.LOG);
    }
}
