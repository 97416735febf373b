/*
 * Routes the button through onBackPressed rather than finish(), so the game page's own back
 * handling decides whether to leave.
 */
package web;

import android.view.View;

import com.welvelix.social.h5game.ui.activity.H5GameLaunchActivity;

/**
 * Title bar back button of the game page.
 */
public class H5GameBackClickListener implements View.OnClickListener {
    public final H5GameLaunchActivity activity;

    public H5GameBackClickListener(H5GameLaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
