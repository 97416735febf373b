/*
 * Process-wide singleton that flips the cleaner's enabled preference and keeps each taken
 * notification's content intent under its notification id. getPendingIntent looks an intent up by
 * that id.
 */
package com.android.mms.notificationclean.business;

import android.app.PendingIntent;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Turns the notification cleaner on and off and keeps the content intents of the notifications
 * it took, by notification id, so a stored notification can still be opened.
 */
public class NotificationCleanManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile NotificationCleanManager instance;

    public final Context context;
    /**
     * A concurrent map, so puts and gets from different threads need no extra locking.
     */
    public final Map<String, PendingIntent> pendingIntents = new ConcurrentHashMap<>();

    private NotificationCleanManager(Context context) {
        // Keeps the application context, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static NotificationCleanManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationCleanManager.class) {
                if (instance == null) {
                    // Only the first caller's context is used; later arguments are ignored.
                    instance = new NotificationCleanManager(context);
                }
            }
        }
        return instance;
    }

    public void enable() {
        CleanSettings.setNotificationCleanEnabled(context, true);
    }

    public void disable() {
        CleanSettings.setNotificationCleanEnabled(context, false);
    }

    public PendingIntent getPendingIntent(String notificationId) {
        // Returns null for an id with no stored intent.
        return pendingIntents.get(notificationId);
    }
}
