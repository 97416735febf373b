/*
 * Keeps one process-wide set of live activities behind a singleton. Adds and removes are
 * synchronized on that instance.
 */
package com.welvelix.common.activity;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The ThinkActivities that exist now (registered in onCreate, unregistered in onDestroy).
 */
public class ThinkActivityManager {

    private static final ThinkActivityManager INSTANCE = new ThinkActivityManager();

    /**
     * Keyed weakly, so an activity that is never unregistered does not stay reachable through this
     * set.
     */
    private final Set<Activity> mActivities = Collections.newSetFromMap(new WeakHashMap<>());

    public static ThinkActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerActivity(Activity activity) {
        mActivities.add(activity);
    }

    public synchronized void unregisterActivity(Activity activity) {
        mActivities.remove(activity);
    }
}
