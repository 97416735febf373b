/*
 * Title bar button handler for the app-add screen that switches the activity's title bar into
 * search mode on each click.
 */
package app.social.ui;

import android.view.View;

import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.social.main.ui.activity.AppAddActivity;

public class AppAddTitleListener implements TitleBar.OnButtonClickListener {
    public final AppAddActivity activity;

    public AppAddTitleListener(AppAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v, TitleBar.TitleButtonInfo buttonInfo, int buttonPosition) {
        // Button info and position are ignored, so every click has the same effect.
        activity.titleBar.setTitleMode(TitleBar.TitleMode.Search);
    }
}
