/*
 * Title bar button handler that opens AppAddActivity from the main social screen, starting it
 * through the activity's context field.
 */
package app.social.ui;

import android.content.Intent;
import android.view.View;

import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.social.main.ui.activity.AppAddActivity;
import com.welvelix.social.main.ui.activity.SocialMainActivity;

public class SocialMainAddAppListener implements TitleBar.OnButtonClickListener {
    public final SocialMainActivity activity;

    public SocialMainAddAppListener(SocialMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v, TitleBar.TitleButtonInfo buttonInfo, int buttonPosition) {
        // The intent names the target class directly and carries no extras.
        Intent it = new Intent(activity.context, AppAddActivity.class);
        activity.context.startActivity(it);
    }
}
