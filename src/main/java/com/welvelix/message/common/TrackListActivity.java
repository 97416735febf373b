/*
 * ListActivity base class that passes onStart to the ActivityTracker singleton as a start and
 * onResume, onPause and onStop as state changes.
 */
package com.welvelix.message.common;

import android.app.ListActivity;

import com.welvelix.common.track.ActivityTracker;

public class TrackListActivity extends ListActivity {

    private boolean trackEnabled = true;

    @Override
    protected void onStart() {
        super.onStart();

        // The flag is set to true at construction and no code here clears it, so tracking always
        // runs.
        if (trackEnabled) {
            ActivityTracker.getInstance().onActivityStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (trackEnabled) {
            ActivityTracker.getInstance().onActivityStateChanged(this);
        }
    }

    @Override
    protected void onPause() {
        // On pause and stop the tracker hears first, then super runs.
        if (trackEnabled) {
            ActivityTracker.getInstance().onActivityStateChanged(this);
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        if (trackEnabled) {
            ActivityTracker.getInstance().onActivityStateChanged(this);
        }

        super.onStop();
    }
}
