/*
 * Only switches the title bar back to its plain mode; any reset of the search or the list happens
 * in the listener that reacts to the mode change.
 */
package ui;

import android.view.View;

import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.social.main.ui.activity.AppAddActivity;

/**
 * Exit button of the add-app screen's search field: back to the plain title (the mode listener
 * then keeps the keyword and shows the full list).
 */
public class SecondaryClickListener implements View.OnClickListener {
    public final AppAddActivity activity;

    public SecondaryClickListener(AppAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.titleBar.setTitleMode(TitleBar.TitleMode.View);
    }
}
