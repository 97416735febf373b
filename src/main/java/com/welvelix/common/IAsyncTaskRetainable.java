/*
 * Tracks a host's BaseAsyncTasks by their tags, so the host can check them or cancel them one at a
 * time or all together.
 */
package com.welvelix.common;

/**
 * A host (activity) that keeps its running BaseAsyncTasks by tag.
 */
public interface IAsyncTaskRetainable {

    void reportAsyncTask(BaseAsyncTask<?, ?, ?> asyncTask);

    boolean hasRunningAsyncTask();

    boolean hasRunningAsyncTask(String tag);

    void cancelAllAsyncTask();

    void cancelAsyncTask(String tag);
}
