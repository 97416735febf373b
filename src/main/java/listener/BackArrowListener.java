/*
 * Click listener that forwards a back arrow click to the activity's onBackPressed, so it behaves
 * like the system back key.
 */
package listener;

import android.view.View;

import com.welvelix.social.main.ui.activity.SocialMainActivity;

/**
 * Title bar back arrow of the social home.
 */
public class BackArrowListener implements View.OnClickListener {
    public final SocialMainActivity activity;

    public BackArrowListener(SocialMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
