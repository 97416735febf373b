/*
 * Wraps AsyncTask so that subclasses override onPreRun, runInBackground and onPostRun instead of
 * the platform hooks. The hooks are final and only forward to those methods.
 */
package com.welvelix.common.business;

import android.os.AsyncTask;

import java.util.UUID;

/**
 * AsyncTask of the framework code: onPreRun on the main thread, runInBackground on a worker,
 * onPostRun with the result on the main thread. Each task has its own id.
 */
public abstract class ManagedAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * A random UUID drawn once per instance, so two tasks of one subclass still get distinct ids.
     */
    private final String mTaskId = UUID.randomUUID().toString();

    public String getTaskId() {
        return mTaskId;
    }

    protected void onPreRun() {
    }

    protected abstract Result runInBackground(Params... params);

    protected void onPostRun(Result result) {
    }

    @Override
    protected final void onPreExecute() {
        onPreRun();
    }

    @SafeVarargs
    @Override
    protected final Result doInBackground(Params... params) {
        return runInBackground(params);
    }

    @Override
    protected final void onPostExecute(Result result) {
        // Not reached for a cancelled task, because AsyncTask calls onCancelled instead of
        // onPostExecute.
        onPostRun(result);
    }
}
