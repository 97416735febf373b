/*
 * Process-wide singleton that remembers the most recently started activity through a weak
 * reference and writes debug lines when activities start or change state. Both callbacks are
 * synchronized on the instance, so the remembered activity and the comparison against it are never
 * seen half-updated.
 */
package com.welvelix.common.track;

import android.app.Activity;

import com.welvelix.common.ThLog;

import java.lang.ref.WeakReference;

/**
 * Follows the screens of the Track*Activity bases: which activity was started last, and each of its
 * later lifecycle changes (resume, pause, stop), logged as they come.
 */
public class ActivityTracker {
    private static final ThLog gDebug = ThLog.createCommonLogger("ActivityTracker");

    private static volatile ActivityTracker gInstance;

    /**
     * Weak so a destroyed activity can be collected; get() then returns null and no later activity
     * matches as current until the next start.
     */
    private WeakReference<Activity> mCurrentActivity = new WeakReference<>(null);

    public static ActivityTracker getInstance() {
        if (gInstance == null) {
            synchronized (ActivityTracker.class) {
                if (gInstance == null) {
                    gInstance = new ActivityTracker();
                }
            }
        }
        return gInstance;
    }

    public synchronized void onActivityStart(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
        gDebug.d("Activity started: " + activity.getClass().getSimpleName());
    }

    public synchronized void onActivityStateChanged(Activity activity) {
        // Identity comparison: a new instance of the same class counts as not the last started.
        boolean current = mCurrentActivity.get() == activity;
        gDebug.d("Activity state changed: " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : "") + (current ? "" : " (not the last started)"));
    }
}
