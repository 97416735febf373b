/*
 * Calls onBackPressed rather than finish(), so the list screen's own back handling decides what
 * happens.
 */
package web;

import android.view.View;

import com.welvelix.social.h5game.ui.activity.H5GamesActivity;

/**
 * Title bar back button of the games list.
 */
public class H5GamesBackClickListener implements View.OnClickListener {
    public final H5GamesActivity activity;

    public H5GamesBackClickListener(H5GamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
