/*
 * Title bar button listener that ignores the clicked view, button info and position. Every click
 * opens the app analysis page of the activity it was built with.
 */
package listener;

import android.view.View;

import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.social.main.ui.activity.SocialMainActivity;

/**
 * App analysis button of the social home's title bar.
 */
public class AppAnalysisButtonListener implements TitleBar.OnButtonClickListener {
    public final SocialMainActivity activity;

    public AppAnalysisButtonListener(SocialMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, TitleBar.TitleButtonInfo info, int position) {
        activity.openAppAnalysis();
    }
}
