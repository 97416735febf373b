/*
 * Base AsyncTask that, in onPreExecute, registers itself under a random UUID as a WeakReference in
 * SharedRegistry's shared map. It removes that entry in onPostExecute before passing the result to
 * onResult. Subclasses supply only runInBackground and onResult, because the lifecycle hooks are
 * final.
 */
package app.async;

import android.os.AsyncTask;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.UUID;

public abstract class TrackedAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> implements TaskStatus {

    public Handler handler;

    public String taskId = UUID.randomUUID().toString();

    public void onStart2() {

    }

    @Override
    public final Result doInBackground(Params... params) {

        Result result = runInBackground(params);

        // AsyncTask calls onCancelled instead of onPostExecute for a cancelled task. Without this
        // post, the map entry would never be removed and onResult would never run.
        if (isCancelled()) {

            // Cancelled tasks still deliver their result on the handler thread
            handler.post(new Runnable() {
                public void run() {
                    onPostExecute(result);
                }
            });
        }

        return result;
    }

    public abstract Result runInBackground(Params... params);

    public abstract void onResult(Result result);

    @Override
    public final void onPostExecute(Result result) {
        ((Map) SharedRegistry.getInstance().wrapped).remove(taskId);

        onResult(result);
    }

    @Override
    public final void onPreExecute() {

        ((Map) SharedRegistry.getInstance().wrapped).put(taskId, new WeakReference<>(this));

        // Handler() binds to the looper of the thread running onPreExecute, and it exists before
        // doInBackground can use it.
        handler = new Handler();

        onStart2();
    }

    @Override
    public boolean isRunning() {
        return getStatus() == AsyncTask.Status.RUNNING;
    }
}
