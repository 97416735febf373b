/*
 * Chooses and opens the system screens for this device's permission items by overriding three
 * PermissionUtil hooks: the set of type ids to show, the action for an item, and each type's
 * status. Types 3 and 9 are handled here by passing doPerformItem a Runnable that starts a
 * settings screen and then a CommonGuideDialogActivity guide, while other types go to the
 * superclass. The type 3 path opens a battery screen picked by SamsungUtils model checks and posts
 * its guide 200 ms later on the main thread.
 */
package com.welvelix.common.permissionguide.permissionutil;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.welvelix.common.ThLog;
import com.welvelix.common.permissionguide.PermissionHelper;
import com.welvelix.common.permissionguide.PermissionUtil;
import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;
import com.welvelix.common.permissionguide.model.PermissionItem;
import com.welvelix.common.util.roms.SamsungUtils;

import java.util.HashSet;
import java.util.Set;

public class SamsungPermissionUtil extends PermissionUtil {

    private static final ThLog gDebug = ThLog.createCommonLogger("SamsungPermissionUtil");

    public static boolean isSamsung() {
        return SamsungUtils.isSamsung();
    }

    /**
     * Types 1 and 3 are always present; 5, 8, 9 and 15 are added only when the matching
     * PermissionHelper.shouldCare check is true, so the smallest possible set is {1, 3}.
     */
    @Override
    public Set<Integer> getCaredPermissionTypes() {
        Set<Integer> caredPermissionTypes = new HashSet<>();
        caredPermissionTypes.add(1);
        if (PermissionHelper.shouldCareBindNotification()) {
            caredPermissionTypes.add(5);
        }
        caredPermissionTypes.add(3);
        if (PermissionHelper.shouldCareUsageAccess()) {
            caredPermissionTypes.add(8);
        }
        if (PermissionHelper.shouldCareAccessibility()) {
            caredPermissionTypes.add(9);
        }
        if (PermissionHelper.shouldCareAppAllFilesAccess()) {
            caredPermissionTypes.add(15);
        }
        return caredPermissionTypes;
    }

    @Override
    public void performItem(Activity activity, PermissionItem permissionItem) {
        int permissionType = permissionItem.getTypeId();
        // Only types 3 and 9 get a custom action here; every other id, including 1, 5, 8 and 15
        // from the cared set, goes to PermissionUtil.performItem.
        if (permissionType == 3) {
            doPerformItem(permissionItem, 0, () -> performBackgroundRunningItem(activity));
        } else if (permissionType == 9) {
            doPerformItem(permissionItem, 0, () -> {
                // Above API level 26 the explicit settings component is tried first; on 26 and
                // below PermissionHelper's generic accessibility action is used directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    performAccessibilityAccess(activity);
                } else {
                    PermissionHelper.performAccessibilityAccess(activity);
                }
            });
        } else {
            super.performItem(activity, permissionItem);
        }
    }

    private void performBackgroundRunningItem(Activity activity) {
        openBatteryManager(activity);
        // The guide is posted even when openBatteryManager started nothing, because that method
        // catches its own failures and returns normally.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            int guideId = 80;
            // Guide 80 is shown when isSamsungS8() is true and 81 for every other model, including
            // ones openBatteryManager could not handle.
            if (!SamsungUtils.isSamsungS8()) {
                guideId = 81;
            }
            CommonGuideDialogActivity.launchWithSayWhat(activity, guideId);
        }, 200L);
    }

    private static final String PACKAGE_NAME_SAMSUNG_S8 = "com.samsung.android.lool";
    private static final String PACKAGE_NAME_SAMSUNG_OTHER = "com.samsung.android.sm";

    /**
     * Opens the installed-services accessibility page by explicit component. Guide 3 follows only
     * if startActivity returns without throwing; otherwise the error is logged and
     * PermissionHelper.performAccessibilityAccess runs instead, with no guide 3.
     */
    private void performAccessibilityAccess(Activity activity) {
        try{
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AccessibilityInstalledServiceActivity"));
            activity.startActivity(intent);
            CommonGuideDialogActivity.launchWithSayWhat(activity, 3);
        } catch (Exception e) {
            gDebug.e("Device not have AccessibilityInstalledServiceActivity, e: ", e);
            PermissionHelper.performAccessibilityAccess(activity);
        }
    }

    /**
     * The S8 check runs first, so a device matching both checks uses the PACKAGE_NAME_SAMSUNG_S8
     * target, and one matching neither only logs. Any exception from startActivity is caught and
     * logged here.
     */
    private void openBatteryManager(Activity activity) {
        try {
            if (SamsungUtils.isSamsungS8()) {
                Intent intent = new Intent("com.samsung.android.sm.ACTION_BATTERY");
                intent.setClassName(PACKAGE_NAME_SAMSUNG_S8, "com.samsung.android.sm.ui.battery.BatteryActivity");
                activity.startActivity(intent);
            } else if (SamsungUtils.isSamsungOldVersion()) {
                Intent intent = new Intent("com.samsung.android.sm.ACTION_APPLOCKING_VIEW");
                intent.setClassName(PACKAGE_NAME_SAMSUNG_OTHER, "com.samsung.android.sm.ui.battery.BatteryActivity");
                activity.startActivity(intent);
            } else {
                gDebug.e("Unknown Samsung,can not know how to open BatteryManager");
            }
        } catch (Exception e) {
            gDebug.e("SamsungPermissionUtil open BatteryManager failed", e);
        }
    }

    /**
     * Types 1, 5, 8, 9 and 15 delegate to PermissionHelper, type 3 always reports -1, and any
     * other id reports 1.
     */
    @Override
    public int getPermissionStatus(Context context, int permissionType) {
        if (permissionType == 1) {
            return PermissionHelper.isFloatWindowAllowed(context);
        } else if (permissionType == 3) {
            return -1;
        } else if (permissionType == 5) {
            return PermissionHelper.isBindNotificationGranted(context);
        } else if (permissionType == 8) {
            return PermissionHelper.isUsageAccessGranted(context);
        } else if (permissionType == 9) {
            return PermissionHelper.isAccessibilityGranted(context);
        } else if(permissionType == 15) {
            return PermissionHelper.isAppAllFilesAccessGranted(context);
        }

        return 1;
    }
}
