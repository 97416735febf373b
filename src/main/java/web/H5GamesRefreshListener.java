/*
 * Each pull replaces the activity's task. The old one is cancelled without interrupting its
 * thread, and the new one runs on the shared thread pool, so it does not wait behind other
 * AsyncTasks on the serial executor.
 */
package web;

import android.os.AsyncTask;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvelix.social.h5game.ui.activity.H5GamesActivity;

/**
 * Pull-to-refresh of the games list: reloads the games with a new LoadGamesTask.
 */
public class H5GamesRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final H5GamesActivity activity;

    public H5GamesRefreshListener(H5GamesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.loadGamesTask != null) {
            activity.loadGamesTask.cancel(false);
        }
        activity.loadGamesTask = new H5GamesActivity.LoadGamesTask(activity);
        activity.loadGamesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
