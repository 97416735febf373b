/*
 * Carries a permission util, an activity and a type code, and when run, opens the system screen
 * for one permission. Type 13 opens the notification access settings and then an enable guide,
 * type 14 hands off to the util's permission editor, and every other type opens the accessibility
 * settings, adding a guide when the device has the specific screen. The util and activity are
 * stored as Object and cast in each branch, so a type paired with the wrong objects fails with a
 * ClassCastException when run.
 */
package com.applovin.adview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.welvelix.common.permissionguide.activity.CommonAnimGuideEnableDialogActivity;
import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;
import com.welvelix.message.R;

import app.permission.HuaweiPermissionUtil;
import app.permission.MiuiPermissionUtil;
import app.permission.SamsungPermissionUtil;
import permission2.PermissionHelper;

/**
 * A permission request of a ROM-specific permission util, run on the activity; type selects the
 * ROM and the permission.
 */
public final class a_2 implements Runnable {

    /**
     * Selects the branch in run. Only 13 and 14 are matched; every other value takes the default
     * branch.
     */
    public final int type;
    /**
     * Read only by type 14, which casts it to its permission util; the other branches ignore it.
     */
    public final Object util;
    /**
     * Every branch casts this to Activity, so it must be one whatever the type.
     */
    public final Object activity;

    public a_2(Object util, Object activity, int type) {
        this.type = type;
        this.util = util;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 13: {
                // Huawei, notification access: the listener settings (or, without a handler for
                // that action, the settings component), then the enable guide if either opened.
                Activity activity = (Activity) this.activity;
                // Stays true if either launch succeeds; the guide is skipped only when both fail.
                boolean opened = true;
                try {
                    activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                } catch (ActivityNotFoundException e) {
                    // The fallback names the settings app's notification access activity directly
                    // and asks it to show that fragment, for devices that have no handler for the
                    // action.
                    try {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity"));
                        intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                        activity.startActivity(intent);
                    } catch (Exception ex) {
                        opened = false;
                        HuaweiPermissionUtil.LOG.logError("Device not support Notification Access Settings, e: ", e);
                    }
                }
                if (opened) {
                    // The guide starts only after a settings screen has opened. Its message
                    // formats the app name into dialog_msg_find_and_enable, and the app name is
                    // also passed as a separate argument.
                    CommonAnimGuideEnableDialogActivity.launch(activity, true,
                            activity.getString(R.string.dialog_msg_find_and_enable, activity.getString(R.string.app_name)),
                            activity.getString(R.string.app_name));
                }
                break;
            }
            case 14:
                // MIUI: the app's permission editor with the guide for this permission.
                ((MiuiPermissionUtil) this.util).openPermissionEditor((Activity) this.activity, 35);
                break;
            default: {
                // Samsung, accessibility: from API 27 the installed-services screen and its guide;
                // otherwise, or when that screen is missing, the generic accessibility settings.
                Activity activity = (Activity) this.activity;
                // O is API 26, so this branch covers API 27 and later; API 26 and earlier go
                // straight to the generic accessibility settings.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    try {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AccessibilityInstalledServiceActivity"));
                        activity.startActivity(intent);
                        // The guide is reached only if the component launch did not throw. When it
                        // throws, the generic accessibility settings open without a guide.
                        CommonGuideDialogActivity.launchWithSayWhat(activity, 3);
                    } catch (Exception e) {
                        SamsungPermissionUtil.LOG.logError("Device not have AccessibilityInstalledServiceActivity, e: ", e);
                        PermissionHelper.openAccessibilitySettings(activity);
                    }
                } else {
                    PermissionHelper.openAccessibilitySettings(activity);
                }
                break;
            }
        }
    }
}
