/*
 * FragmentActivity base class that reports onStart to the ActivityTracker singleton as a start,
 * and onResume, onPause and onStop as state changes.
 */
package com.welvelix.message.common;

import androidx.fragment.app.FragmentActivity;

import com.welvelix.common.track.ActivityTracker;

public class TrackFragmentActivity extends FragmentActivity {

    private boolean trackEnabled = true;

    @Override
    public void onStart() {
        super.onStart();

        // trackEnabled is true from construction and never reassigned here, so each callback
        // reaches the tracker.
        if (trackEnabled) {
            ActivityTracker.getInstance().onActivityStart(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (trackEnabled) {
            ActivityTracker.getInstance().onActivityStateChanged(this);
        }
    }

    @Override
    public void onPause() {
        if (trackEnabled) {
            // Reported before super here, after super in onStart and onResume.
            ActivityTracker.getInstance().onActivityStateChanged(this);
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        if (trackEnabled) {
            ActivityTracker.getInstance().onActivityStateChanged(this);
        }

        super.onStop();
    }
}
