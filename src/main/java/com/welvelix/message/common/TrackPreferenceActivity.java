/*
 * PreferenceActivity base class that reports onStart to the ActivityTracker singleton as a start
 * and onResume, onPause and onStop as state changes.
 */
package com.welvelix.message.common;

import android.preference.PreferenceActivity;

import com.welvelix.common.track.ActivityTracker;

public class TrackPreferenceActivity extends PreferenceActivity {

    private boolean trackEnabled = true;

    @Override
    protected void onStart() {
        super.onStart();

        // trackEnabled begins true and this class never assigns it again, so each lifecycle
        // callback is reported.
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
        // The tracker is notified before super on pause and stop, after super on start and resume.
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
