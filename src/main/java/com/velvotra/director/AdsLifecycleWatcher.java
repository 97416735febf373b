/*
 * Registers itself on the application in its constructor, so creating one is enough to start
 * tracking. On every activity resume it sets ActivityTracker's held activity to that activity; all
 * the other lifecycle callbacks are empty.
 */
package com.velvotra.director;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ads2.ActivityTracker;

/**
 * Keeps ActivityTracker on the activity last in front, which the ad providers load with.
 */
public class AdsLifecycleWatcher implements Application.ActivityLifecycleCallbacks {

    public AdsLifecycleWatcher(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Overwrites the held activity unconditionally, unlike Ads.startLoading, which keeps one
        // that is already held.
        ActivityTracker.getInstance().heldActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
