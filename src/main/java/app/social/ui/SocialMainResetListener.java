/*
 * Title bar button handler that opens the H5 games screen and then clears the game highlight, both
 * in the "main" preferences and on the in-memory game item, before redrawing the title bar
 * buttons.
 */
package app.social.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.social.main.ui.activity.SocialMainActivity;

public class SocialMainResetListener implements TitleBar.OnButtonClickListener {
    public final SocialMainActivity activity;

    public SocialMainResetListener(SocialMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v, TitleBar.TitleButtonInfo buttonInfo, int buttonPosition) {
        activity.openH5Games();
        SharedPreferences pref = activity.getSharedPreferences("main", 0);
        SharedPreferences.Editor editor = pref == null ? null : pref.edit();
        if (editor != null) {
            editor.putBoolean("is_h5_game_light", false);
            editor.apply();
        }
        // gameItem may be null, in which case only the stored flag is cleared.
        if (activity.gameItem != null) {
            activity.gameItem.highlight = false;
        }
        // Refreshing comes last so the buttons reflect the cleared highlight.
        activity.titleBar.refreshButtons();
    }
}
