/*
 * Keeps one process-wide manager, built lazily with double-checked locking on the volatile
 * instance, that starts and stops ToolbarService through ServiceStarter.
 * startToolbarServiceOnAppOpen first checks ToolbarConfigHost and does nothing when the switch is
 * off. startToolbarServiceOnAppCreateIfNeeded starts the service without that check. The static
 * result methods only write debug log lines with the start outcome.
 */
package xyz.fenvaria.messenger.shared.service;

import android.content.Context;
import android.content.Intent;

import ads.debug.DispatchingCallback;
import app.core.ThinkLog;
import app.service.ServiceStarter;

/**
 * Starts and stops the toolbar notification (ToolbarService): when the app opens or is created
 * (if the user keeps the toolbar on), and when the user switches it.
 */
public class QuickToolbarManager {

    public static final ThinkLog log = new ThinkLog("QuickToolbarManager");

    public static volatile QuickToolbarManager instance;

    public final Context context;

    public QuickToolbarManager(Context context) {
        // The application context is kept so the long-lived singleton does not hold an activity.
        // The passed context is the fallback when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static QuickToolbarManager getInstance(Context context) {
        // Only the first caller's context is used; later calls return the same instance whatever
        // context they pass.
        if (instance == null) {
            synchronized (QuickToolbarManager.class) {
                // Checked again under the lock so that two threads which both saw null create only
                // one instance.
                if (instance == null) {
                    instance = new QuickToolbarManager(context);
                }
            }
        }
        return instance;
    }

    /** On opening the app: starts the toolbar when the user keeps it on. */
    public void startToolbarServiceOnAppOpen() {
        if (!ToolbarConfigHost.getNotificationToolbarEnabled(context)) {
            log.logDebugMessage("Toolbar is not enabled, no need to start service");
            return;
        }
        // The start result goes to logAppOpenStartResult, which only logs it.
        ServiceStarter.getInstance(context).startService(new Intent(context, ToolbarService.class), true, false,
                QuickToolbarManager::logAppOpenStartResult);
    }

    /** Starts the toolbar (e.g. when the user switches it on). */
    public void startToolbarServiceOnAppCreateIfNeeded() {
        ServiceStarter.getInstance(context).startService(new Intent(context, ToolbarService.class), true, false,
                new DispatchingCallback(this, 0));
    }

    public void stop() {
        // stopService does nothing when the service is not running, so calling this twice is
        // harmless.
        context.stopService(new Intent(context, ToolbarService.class));
    }

    public static void onStartResult(QuickToolbarManager manager, boolean success) {
        log.logDebugMessage("Toolbar service started: " + success);
    }

    public static void logAppOpenStartResult(boolean started) {
        log.logDebugMessage("Toolbar service started on app open: " + started);
    }

    public static void logPriorityStartResult(boolean started) {
        log.logDebugMessage("Toolbar service started with priority: " + started);
    }
}
