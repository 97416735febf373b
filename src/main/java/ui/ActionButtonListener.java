/*
 * Passes the activity's own checked-app map straight to its presenter; the field is read at click
 * time, so it reflects the ticks at that moment.
 */
package ui;

import android.view.View;

import com.welvelix.social.main.ui.activity.AppAddActivity;

/**
 * Add button of the add-app screen: adds the checked apps.
 */
public class ActionButtonListener implements View.OnClickListener {
    public final AppAddActivity activity;

    public ActionButtonListener(AppAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getPresenter().addApps(activity.appMap);
    }
}
