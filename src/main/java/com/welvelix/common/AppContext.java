/*
 * Holds the application and a main-thread Handler in AppGlobals, where the framework code reads
 * them. set must run early, before get or getApplication can return anything other than null.
 */
package com.welvelix.common;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.core.AppGlobals;

/**
 * The application of the framework code. It is the one the app keeps in AppGlobals (set by
 * MainApplication, or by ThinkApplication through set).
 */
public class AppContext {

    public static void set(Application application) {
        AppGlobals.application = application;
        // An existing handler is kept, so calling set again does not replace it.
        if (AppGlobals.mainHandler == null) {
            AppGlobals.mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static Application getApplication() {
        return AppGlobals.application;
    }

    public static Context get() {
        return AppGlobals.application;
    }

    /** Runs the task now when on the main thread, else posts it there. */
    public static void runOnMainUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            Handler handler = AppGlobals.mainHandler;
            // Falls back to a new main-looper handler when set has not run yet.
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(runnable);
        }
    }
}
