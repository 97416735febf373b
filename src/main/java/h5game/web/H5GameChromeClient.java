/*
 * Reports the game web view's loading progress to the launch activity's shared logger and passes
 * each page title, with that logger, to w_2.e; the activity given to the constructor is not kept.
 */
package h5game.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.w_2;

import com.welvelix.social.h5game.ui.activity.H5GameLaunchActivity;

public class H5GameChromeClient extends WebChromeClient {

    public H5GameChromeClient(H5GameLaunchActivity activity) {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        H5GameLaunchActivity.LOG.debug("current progress: " + newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        w_2.e("title：", title, H5GameLaunchActivity.LOG);
    }

}
