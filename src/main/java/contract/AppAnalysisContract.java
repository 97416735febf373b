/*
 * Two loads the screen triggers: usage statistics with no arguments, and the app list through the
 * caller's PackageManager.
 */
package contract;

import android.content.pm.PackageManager;

import app.presenter.Presenter;

/**
 * Presenter of the usage analysis screen: usage time per app, or launches per app.
 */
public interface AppAnalysisContract extends Presenter {
    void loadUsageStats();

    void loadAppList(PackageManager packageManager);
}
