/*
 * Click listener that finishes the held activity on any click, without going through onBackPressed
 * or other back handling.
 */
package listeners;

import android.view.View;

import com.welvelix.social.main.ui.activity.StartCountActivity;

/**
 * Close button of the launch count screen: closes it.
 */
public class CloseButtonListener implements View.OnClickListener {
    public final StartCountActivity activity;

    public CloseButtonListener(StartCountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
