/*
 * App-state listener whose foreground callback reloads AdDirector's disabled and interval-exclude
 * scene lists; its background callback does nothing.
 */
package com.velvotra.director;

import com.velvotra.core.AdsAppStateController;

/**
 * Reads the remote scene lists again each time the app comes to the foreground, so a changed
 * list takes effect without a restart.
 */
public class AdsForegroundListener implements AdsAppStateController.AppStateListener {
    @Override
    public void onAppForeground() {
        AdDirector.refreshDisabledScenes();
        AdDirector.refreshIntervalExcludeScenes();
    }

    @Override
    public void onAppBackground() {
    }
}
