package com.welvelix.common;

import androidx.lifecycle.d_2;
import androidx.lifecycle.m_2;
import androidx.lifecycle.v_2;

import app.core.ThinkLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Both overridden callbacks only write a debug log and change no state.
 */
public class AppStateController implements d_2 {
    public static final ThinkLog LOG = new ThinkLog("AppStateController");
    public List<Object> activityList = new ArrayList<>();

    private AppStateController() {
        new ArrayList<>();
        v_2.l.h.a(this);
    }

    @Override
    public void b(m_2 owner) {
        LOG.logDebugMessage("No init. Do nothing.");
    }

    @Override
    public void c(m_2 owner) {
        LOG.logDebugMessage("App goes to background, current Activity: " + null);
        LOG.logDebugMessage("Not inited. Do nothing.");
    }

    /**
     * Activity lifecycle stages, listed in the order the callbacks fire.
     */
    public enum ActivityState {
        onCreate,
        onStart,
        onResume,
        onPause,
        onStop,
        onDestroy
    }
}
