/*
 * Reads the pref_notification_toolbar switch from the app's shared preferences, treating a switch
 * that was never set as on.
 */
package xyz.fenvaria.messenger.shared.service;

import android.content.Context;

import xyz.fenvaria.messenger.shared.data.Settings;

/** Whether the user keeps the toolbar notification on (the notification-toolbar switch). */
public final class ToolbarConfigHost {

    /**
     * Not meant to be instantiated; only the static reader is used.
     */
    private ToolbarConfigHost() {
    }

    public static boolean getNotificationToolbarEnabled(Context context) {
        return Settings.INSTANCE.getSharedPrefs(context).getBoolean("pref_notification_toolbar", true);
    }
}
