/*
 * Static accessors over a private preferences file named message_prefs, each key read with its own
 * default. The notification-toolbar switch is the exception: it lives in the messenger's Settings
 * preferences instead. Writes use apply, so they reach disk in the background.
 */
package com.android.mms.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import xyz.fenvaria.messenger.shared.data.Settings;
import xyz.fenvaria.messenger.shared.service.ToolbarConfigHost;

/**
 * App settings kept outside the preference screen's own keys.
 */
public class MessagePrefs {
    private static final String PREFS_NAME = "message_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getGrantNotificationAccessCount(Context context) {
        return prefs(context).getInt("grant_notification_access_count", 0);
    }

    public static void setGrantNotificationAccessCount(Context context, int count) {
        // The stored count is replaced, not added to, so a caller that keeps a running count must
        // read it, add to it and write it back.
        prefs(context).edit().putInt("grant_notification_access_count", count).apply();
    }

    /** The messenger's notification-toolbar switch (read by the toolbar service). */
    public static boolean isToolbarEnabled(Context context) {
        // Reading and writing go through different objects. The getter asks ToolbarConfigHost,
        // while the setter writes pref_notification_toolbar in the Settings preferences, so a
        // stored value is seen here only if ToolbarConfigHost reads that same key.
        return ToolbarConfigHost.getNotificationToolbarEnabled(context);
    }

    public static void setToolbarEnabled(Context context, boolean enabled) {
        Settings.INSTANCE.getSharedPrefs(context).edit().putBoolean("pref_notification_toolbar", enabled).apply();
    }

    public static boolean isAppExitConfirmEnabled(Context context) {
        return prefs(context).getBoolean("app_exit_confirm_enabled", false);
    }

    public static void setAppExitConfirmEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("app_exit_confirm_enabled", enabled).apply();
    }

    public static void setRingtoneChanged(Context context, boolean changed) {
        prefs(context).edit().putBoolean("ringtone_changed", changed).apply();
    }

    public static void setVibrateChanged(Context context, boolean changed) {
        prefs(context).edit().putBoolean("vibrate_changed", changed).apply();
    }

    /** The message center reads other apps' notifications, which needs a notification listener (API 18+). */
    public static boolean isMessageCenterAvailable(Context context) {
        // JELLY_BEAN_MR2 is API 18, so every device on API 18 or later gets true, whether or not
        // notification access has been granted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
