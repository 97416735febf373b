/*
 * Only stores the activity; the class adds no behaviour of its own, so any handling lives in the
 * adapter.
 */
package web;

import android.app.Activity;

import com.welvelix.social.h5game.ui.adapter.H5GamesGroupAdapter;

/**
 * The games list's item listener; H5GamesGroupAdapter launches the clicked game from its activity.
 */
public class H5GameClickListener implements H5GamesGroupAdapter.ItemClickListener {
    public final Activity activity;

    public H5GameClickListener(Activity activity) {
        this.activity = activity;
    }
}
