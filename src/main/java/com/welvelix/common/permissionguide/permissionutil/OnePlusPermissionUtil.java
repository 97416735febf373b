/*
 * Supplies the permission logic for another ROM family. performItem handles only types 4 and 3
 * itself, each ending in a guide activity, and sends all other types to the base class.
 * getPermissionStatus delegates the checkable types to PermissionHelper, returns -1 for types 4
 * and 3, and returns 1 for any type it does not recognise.
 */
package com.welvelix.common.permissionguide.permissionutil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welvelix.common.ThLog;
import com.welvelix.common.permissionguide.PermissionHelper;
import com.welvelix.common.permissionguide.PermissionUtil;
import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;
import com.welvelix.common.permissionguide.activity.OnePlusAntiKilledGuideDialogActivity;
import com.welvelix.common.permissionguide.model.PermissionItem;
import com.welvelix.common.util.roms.OnePlusUtils;

import java.util.HashSet;
import java.util.Set;

public class OnePlusPermissionUtil extends PermissionUtil {
    private static final ThLog gDebug = ThLog.createCommonLogger("OnePlusPermissionUtil");

    /**
     * The background-optimisation list in the system settings, started by explicit component.
     */
    private static final String BATTERY_OPTIMIZE_PACKAGE = "com.android.settings";
    private static final String BATTERY_OPTIMIZE_ACTIVITY = "com.android.settings.Settings$BgOptimizeAppListActivity";

    public static boolean isOnePlus() {
        return OnePlusUtils.isOnePlus();
    }

    @Override
    public Set<Integer> getCaredPermissionTypes() {
        Set<Integer> caredPermissionTypes = new HashSet<>();

        // Type 1 is tracked only on API 23 and later; types 4 and 3 are always tracked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            caredPermissionTypes.add(1);
        }
        caredPermissionTypes.add(4);
        caredPermissionTypes.add(3);

        if (PermissionHelper.shouldCareUsageAccess()) {
            caredPermissionTypes.add(8);
        }
        if (PermissionHelper.shouldCareBindNotification()) {
            caredPermissionTypes.add(5);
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
    public void performItem(final Activity activity, PermissionItem permissionItem) {
        final int typeId = permissionItem.getTypeId();

        // Type 4 passes 1 to doPerformItem and type 3 passes 0, the same pattern as in the other
        // ROM classes.
        if(typeId == 4) {
            doPerformItem(permissionItem, 1, () -> performAntiKilledItem(activity));
        } else if(typeId == 3) {
            doPerformItem(permissionItem, 0, () -> performBackgroundRunningItem(activity));
        } else {
            super.performItem(activity, permissionItem);
        }
    }

    private void performAntiKilledItem(Activity activity) {
        activity.startActivity(new Intent(activity, OnePlusAntiKilledGuideDialogActivity.class));
    }

    private void performBackgroundRunningItem(Activity activity) {
        // If the component does not exist, the failure is logged and guide 128 is still launched
        // on top of the current screen.
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(BATTERY_OPTIMIZE_PACKAGE, BATTERY_OPTIMIZE_ACTIVITY));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            gDebug.e(e);
        }
        CommonGuideDialogActivity.launchWithSayWhat(activity, 128);
    }

    @Override
    public int getPermissionStatus(Context context, int permissionType) {
        // Types 4 and 3 are tracked but cannot be read, so both return -1. Any unlisted type
        // returns 1.
        if (permissionType == 1) {
            return PermissionHelper.isFloatWindowAllowed(context);
        } else if (permissionType == 4) {
            // Cannot be checked directly
            return -1;
        } else if (permissionType == 5) {
            return PermissionHelper.isBindNotificationGranted(context);
        } else if (permissionType == 3) {
            return -1;
        } else if (permissionType == 8) {
            return PermissionHelper.isUsageAccessGranted(context);
        } else if (permissionType == 9) {
            return PermissionHelper.isAccessibilityGranted(context);
        } else if (permissionType == 15) {
            return PermissionHelper.isAppAllFilesAccessGranted(context);
        } else {
            return 1;
        }
    }
}
