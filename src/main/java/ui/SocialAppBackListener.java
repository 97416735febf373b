/*
 * Calls finish() on the held web apps screen; unlike the game screens' back buttons, it does not
 * go through onBackPressed.
 */
package ui;

import android.view.View;

import com.welvelix.social.main.ui.activity.SocialAppActivity;

/**
 * Title bar back button of the web apps screen: closes it.
 */
public class SocialAppBackListener implements View.OnClickListener {
    public final SocialAppActivity activity;

    public SocialAppBackListener(SocialAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
