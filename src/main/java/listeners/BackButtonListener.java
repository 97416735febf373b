/*
 * Click listener that routes the back button through the held activity's onBackPressed, so all
 * back handling stays in one place.
 */
package listeners;

import android.view.View;

import com.welvelix.social.main.ui.activity.WebViewActivity;

/**
 * Title bar back button of the in-app browser: goes back like the back key.
 */
public class BackButtonListener implements View.OnClickListener {
    public final WebViewActivity activity;

    public BackButtonListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
