/*
 * Activity base class that reports lifecycle events to the shared ActivityTracker singleton:
 * onStart as a start, and onResume, onPause and onStop as state changes.
 */
package com.welvelix.message.common;

import android.app.Activity;

import com.welvelix.common.track.ActivityTracker;

public class TrackActivity extends Activity {
    private boolean trackEnabled = true;

    @Override
    protected void onStart() {
        super.onStart();

        // trackEnabled starts true and nothing here changes it, so every callback reports.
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
        // Going down, the tracker is called before super; going up, after it.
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
