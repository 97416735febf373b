/*
 * Title bar button listener that ignores which view, button and position were clicked and always
 * opens the H5 games page of the held activity.
 */
package listener;

import android.view.View;

import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.social.main.ui.activity.SocialMainActivity;

/**
 * Games button of the social home's title bar.
 */
public class GameButtonListener implements TitleBar.OnButtonClickListener {
    public final SocialMainActivity activity;

    public GameButtonListener(SocialMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, TitleBar.TitleButtonInfo info, int position) {
        activity.openH5Games();
    }
}
