/*
 * Runs AsyncTasks on a static cached thread pool, which creates threads as needed and reuses idle
 * ones, so tasks run side by side.
 */
package com.welvelix.common;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs AsyncTasks on their own pool, beside (not behind) the app's other tasks.
 */
public class AsyncTaskHighPriority {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool();

    @SafeVarargs
    public static <Params, Progress, Result> void executeParallel(AsyncTask<Params, Progress, Result> task, Params... params) {
        task.executeOnExecutor(EXECUTOR, params);
    }
}
