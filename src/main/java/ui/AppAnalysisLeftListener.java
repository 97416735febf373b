/*
 * Keeps a reference to its screen and calls finish() on click, so the back arrow leaves the screen
 * without running onBackPressed.
 */
package ui;

import android.view.View;

import com.welvelix.social.main.ui.activity.AppAnalysisActivity;

/**
 * Title bar back button of the usage analysis screen: closes it.
 */
public class AppAnalysisLeftListener implements View.OnClickListener {
    public final AppAnalysisActivity activity;

    public AppAnalysisLeftListener(AppAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
