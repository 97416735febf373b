/*
 * Reads and writes the cleaner's switches in one private SharedPreferences file, and checks
 * notification access through PermissionHelper.
 */
package com.android.mms.notificationclean.business;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvelix.common.permissionguide.PermissionHelper;
import com.welvelix.common.permissionguide.PermissionUtil;

/**
 * Stored settings of the notification cleaner (message center).
 */
public class CleanSettings {
    /**
     * Every key below lives in this one preferences file.
     */
    private static final String PREFS_NAME = "notification_clean";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isNotificationCleanEnabled(Context context) {
        // Defaults to false until setNotificationCleanEnabled has been called.
        return prefs(context).getBoolean("notification_clean_enabled", false);
    }

    public static void setNotificationCleanEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("notification_clean_enabled", enabled).apply();
    }

    /**
     * Only stored here; nothing in this class reads it back.
     */
    public static void setRemindOpenSuccess(Context context, boolean remind) {
        prefs(context).edit().putBoolean("remind_open_success", remind).apply();
    }

    /** Whether this app holds notification access (it is an enabled notification listener). */
    public static boolean isPermissionGranted(Context context) {
        // Any status other than Granted counts as not granted.
        return PermissionHelper.isBindNotificationGranted(context) == PermissionUtil.PermissionStatus.Granted;
    }
}
