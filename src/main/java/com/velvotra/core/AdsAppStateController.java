/*
 * Relays process-wide foreground and background transitions to registered listeners. The single
 * instance subscribes itself to the process lifecycle when it is first created. Each onResume or
 * onPause then walks the listener list and calls onAppForeground or onAppBackground on every
 * entry. isAppInForeground answers the same question on demand by reading the current process
 * importance, and it does not need the singleton.
 */
package com.velvotra.core;

import android.annotation.SuppressLint;
import android.app.ActivityManager;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.core.ThinkLog;

public class AdsAppStateController implements DefaultLifecycleObserver {

    public static final ThinkLog log = new ThinkLog("AdsAppStateController");
    /**
     * This is a plain list with no duplicate check, so a listener added twice is notified twice.
     * Callbacks must not add or remove entries while a notification loop runs, or the iterator
     * throws ConcurrentModificationException.
     */
    public final List<AppStateListener> listeners = new ArrayList<AppStateListener>();

    private AdsAppStateController() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Uses double-checked locking on the volatile instance. The first call runs the constructor's
     * addObserver, which the lifecycle library expects to be called on the main thread.
     */
    public static AdsAppStateController getInstance() {
        if (instance == null) {
            synchronized (AdsAppStateController.class) {
                if (instance == null) {
                    instance = new AdsAppStateController();
                }
            }
        }
        return instance;
    }

    @SuppressLint("StaticFieldLeak")
    public static volatile AdsAppStateController instance;

    public static boolean isAppInForeground() {
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);
        // Importance 100 and 200 are the platform's foreground and visible levels, so a process
        // that is visible but not focused also counts as foreground.
        return myProcess.importance == 100 || myProcess.importance == 200;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        log.logDebugMessage("==> onResume");
        Iterator<AppStateListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            AppStateListener appStateListener = iterator.next();
            appStateListener.onAppForeground();
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        log.logDebugMessage("==> onPause");
        Iterator<AppStateListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            AppStateListener appStateListener = iterator.next();
            appStateListener.onAppBackground();
        }
    }

    public interface AppStateListener {
        void onAppForeground();

        void onAppBackground();
    }
}
