/*
 * Ends the held settings screen with finish(), bypassing onBackPressed, so the screen below it in
 * the task returns.
 */
package ui;

import android.view.View;

import com.welvelix.social.main.ui.activity.SettingsActivity;

/**
 * Title bar back button of the settings screen: closes it.
 */
public class SettingsLeftListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsLeftListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
