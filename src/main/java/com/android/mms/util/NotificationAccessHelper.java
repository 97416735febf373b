/*
 * Static helpers around notification access: a status check through PermissionHelper, a launcher
 * that opens the system listener settings and waits for a result under a fixed request code, and
 * an analytics event that records whether a permission was granted.
 */
package com.android.mms.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import analytics.Analytics;
import com.welvelix.common.permissionguide.PermissionHelper;
import com.welvelix.common.permissionguide.PermissionUtil;

/**
 * Notification access (this app as a notification listener): check, grant screen, result report.
 */
public class NotificationAccessHelper {
    /** The request code the guide screen waits for in onActivityResult. */
    public static final int REQUEST_CODE_NOTIFICATION_ACCESS = 101;

    public static boolean isNotificationAccessGranted(Context context) {
        // Only the Granted status counts; every other status reads as not granted.
        return PermissionHelper.isBindNotificationGranted(context) == PermissionUtil.PermissionStatus.Granted;
    }

    /** Opens the system notification access screen; false when the device has none. */
    public static boolean openNotificationAccessSettings(Activity activity) {
        if (activity == null) {
            return false;
        }
        try {
            // The screen is started for a result so the caller's onActivityResult can check access
            // again when the user returns. A device with no activity for this action throws, which
            // is reported as false.
            activity.startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"),
                    REQUEST_CODE_NOTIFICATION_ACCESS);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void reportPermissionResult(String permission, boolean granted) {
        // Sends one permission_result event that carries the permission name and either granted or
        // not_granted.
        Analytics.getInstance().sendEvent("permission_result",
                new Analytics.EventParams().put("permission", permission)
                        .put("result", granted ? "granted" : "not_granted").params);
    }
}
