/*
 * Observes the whole app process's lifecycle and writes a debug log entry on each resume and
 * pause; neither callback changes any state.
 */
package com.welvelix.common;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.core.ThinkLog;

import java.util.ArrayList;
import java.util.List;

public class AppStateController implements DefaultLifecycleObserver {
    public static final ThinkLog LOG = new ThinkLog("AppStateController");
    public List<Object> activityList = new ArrayList<>();

    private AppStateController() {
        new ArrayList<>();
        // Registering with ProcessLifecycleOwner makes onResume and onPause fire for the app
        // process as a whole, not for one activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        LOG.logDebugMessage("No init. Do nothing.");
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        LOG.logDebugMessage("App goes to background, current Activity: " + null);
        LOG.logDebugMessage("Not inited. Do nothing.");
    }

    public enum ActivityState {
        onCreate,
        onStart,
        onResume,
        onPause,
        onStop,
        onDestroy
    }
}
