/*
 * Calls finish() directly rather than going through back handling, so any back-press logic of the
 * report screen is skipped.
 */
package ui;

import android.view.View;

import com.welvelix.social.main.ui.activity.ExitReportActivity;

/**
 * Close button of the exit report: closes it.
 */
public class CloseButtonListener implements View.OnClickListener {
    public final ExitReportActivity activity;

    public CloseButtonListener(ExitReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
