/*
 * Title bar button handler that calls the main activity's openAppAnalysis on each click, ignoring
 * which button or position fired it.
 */
package app.social.ui;

import android.view.View;

import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.social.main.ui.activity.SocialMainActivity;

public class SocialMainRefreshListener implements TitleBar.OnButtonClickListener {
    public final SocialMainActivity activity;

    public SocialMainRefreshListener(SocialMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v, TitleBar.TitleButtonInfo buttonInfo, int buttonPosition) {
        activity.openAppAnalysis();
    }
}
