/*
 * Activity whose only job is to become ActivityTracker's held activity and finish inside onCreate.
 */
package com.velvotra.director;

import android.app.Activity;
import android.os.Bundle;

import ads2.ActivityTracker;

/**
 * Started when the back-to-front app-open ad is skipped and no activity is held: it becomes the
 * activity that ads are loaded with, then closes at once without showing anything.
 */
public class EmptyHeldActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before finish, so the tracker keeps this instance after the activity closes.
        ActivityTracker.getInstance().heldActivity = this;
        finish();
        // Zero animations, so neither the start nor the close is visible.
        overridePendingTransition(0, 0);
    }
}
