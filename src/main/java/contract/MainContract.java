/*
 * Three requests from the home screen: reset the counters, refresh when needed, and load apps
 * through the caller's PackageManager.
 */
package contract;

import android.content.pm.PackageManager;

import app.presenter.Presenter;

/**
 * Presenter of the app-usage home: the tracked apps, their counters and the web apps.
 */
public interface MainContract extends Presenter {
    void resetStats();

    void refreshIfNeeded();

    void loadApps(PackageManager packageManager);
}
