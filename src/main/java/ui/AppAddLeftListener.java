/*
 * Holds the activity it closes; finish() removes that screen, so the one beneath it in the task
 * shows again.
 */
package ui;

import android.view.View;

import com.welvelix.social.main.ui.activity.AppAddActivity;

/**
 * Title bar back button of the add-app screen: closes it.
 */
public class AppAddLeftListener implements View.OnClickListener {
    public final AppAddActivity activity;

    public AppAddLeftListener(AppAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
