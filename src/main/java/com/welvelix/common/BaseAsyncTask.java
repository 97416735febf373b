/*
 * Keeps an identifying tag and a weak link to the activity it reports to. The tag comes from the
 * class name and task id unless one is given. After a configuration change, the new activity calls
 * changeActivity.
 */
package com.welvelix.common;

import android.app.Activity;

import com.welvelix.common.business.ManagedAsyncTask;

import java.lang.ref.WeakReference;

/**
 * A task a ThinkActivity keeps by tag across configuration changes; the recreated activity takes
 * it over with changeActivity.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends ManagedAsyncTask<Params, Progress, Result> {

    private final String mTag;
    private WeakReference<Activity> mActivityRef;

    public BaseAsyncTask() {
        mTag = getClass().getName() + "/" + getTaskId();
    }

    public BaseAsyncTask(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }

    public void changeActivity(Activity activity) {
        // A weak reference, so a running task does not keep a finished activity in memory.
        mActivityRef = new WeakReference<>(activity);
    }

    /** The activity the task reports to now, or null once it is gone. */
    public Activity getHostActivity() {
        return mActivityRef == null ? null : mActivityRef.get();
    }
}
