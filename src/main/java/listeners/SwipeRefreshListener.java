/*
 * Pull-to-refresh listener that reloads the held activity's webView on each refresh; it does not
 * stop the refresh spinner itself.
 */
package listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.social.main.ui.activity.WebViewActivity;

/**
 * Pull-to-refresh of the in-app browser: reloads the page.
 */
public class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final WebViewActivity activity;

    public SwipeRefreshListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.webView.reload();
    }
}
