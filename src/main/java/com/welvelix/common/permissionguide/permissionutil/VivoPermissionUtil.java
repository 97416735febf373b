/*
 * Lists the permission items to show on devices where VivoUtils.isVivo() holds, and routes each
 * item to a screen. Types 1, 6 and 2 open the launcher intent of PKG_NAME_SECURE_MANAGER and then
 * a CommonGuideDialogActivity guide (64, 66 and 65 in turn), type 4 starts
 * VivoAntiKilledGuideDialogActivity, and any other type falls to PermissionUtil.
 * getPermissionStatus reports -1 for each of the four types this class opens itself.
 */
package com.welvelix.common.permissionguide.permissionutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvelix.common.ThLog;
import com.welvelix.common.permissionguide.PermissionHelper;
import com.welvelix.common.permissionguide.PermissionUtil;
import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;
import com.welvelix.common.permissionguide.activity.VivoAntiKilledGuideDialogActivity;
import com.welvelix.common.permissionguide.model.PermissionItem;
import com.welvelix.common.util.roms.VivoUtils;

import java.util.HashSet;
import java.util.Set;

public class VivoPermissionUtil extends PermissionUtil {
    private static final ThLog gDebug = ThLog.fromClass(VivoPermissionUtil.class);

    public static boolean isVivo() {
        return VivoUtils.isVivo();
    }

    @Override
    public Set<Integer> getCaredPermissionTypes() {
        // Types 1, 6, 4 and 2 are always present; 5, 8, 9 and 15 depend on the
        // PermissionHelper.shouldCare checks, so the set holds between four and eight ids.
        Set<Integer> caredPermissionTypes = new HashSet<>();
        caredPermissionTypes.add(1);
        caredPermissionTypes.add(6);
        caredPermissionTypes.add(4);
        caredPermissionTypes.add(2);
        if (PermissionHelper.shouldCareBindNotification()) {
            caredPermissionTypes.add(5);
        }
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
        if (permissionType == 1) {
            doPerformItem(permissionItem, 0, () -> performFloatWindowItem(activity));
        } else if (permissionType == 6) {
            doPerformItem(permissionItem, 0, () -> performFloatWindowItemOnLockScreen(activity));
        } else if (permissionType == 4) {
            // Unlike the other three branches, the anti-killed action is passed to doPerformItem
            // with 1 instead of 0.
            doPerformItem(permissionItem, 1, () -> performAntiKilledItem(activity));
        } else if(permissionType == 2) {
            doPerformItem(permissionItem, 0, () -> performAutoStartItem(activity));
        } else {
            super.performItem(activity, permissionItem);
        }
    }

    @Override
    public int getPermissionStatus(Context context, int permissionType) {
        // Type 1 goes through the private isFloatWindowAllowed, which returns -1, so types 1, 6, 4
        // and 2 all report -1. Types 5, 8, 9 and 15 come from PermissionHelper, and any other id
        // reports 1.
        if (permissionType == 1) {
            return isFloatWindowAllowed(context);
        } else if (permissionType == 6) {
            return -1;
        } else if (permissionType == 4) {
            return -1;
        } else if (permissionType == 2) {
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

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * entry; the method then returns without starting anything or showing guide 64. The guide
     * comes after startActivity, so if starting throws, the error is logged and no guide appears.
     */
    private void performFloatWindowItem(Activity activity) {
        try {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(PKG_NAME_SECURE_MANAGER);
            if (intent == null) {
                return;
            }
            activity.startActivity(intent);
            CommonGuideDialogActivity.launchWithSayWhat(activity, 64);
        } catch (Exception e) {
            gDebug.e(e);
        }
    }

    /**
     * Same steps as performFloatWindowItem, but it ends with guide 66.
     */
    private void performFloatWindowItemOnLockScreen(Activity activity) {
        try {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(PKG_NAME_SECURE_MANAGER);
            if (intent == null) {
                return;
            }
            activity.startActivity(intent);
            CommonGuideDialogActivity.launchWithSayWhat(activity, 66);
        } catch (Exception e) {
            gDebug.e(e);
        }
    }

    /**
     * Same steps as performFloatWindowItem, but it ends with guide 65.
     */
    private void performAutoStartItem(Activity activity) {
        try {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(PKG_NAME_SECURE_MANAGER);
            if (intent == null) {
                return;
            }
            activity.startActivity(intent);
            CommonGuideDialogActivity.launchWithSayWhat(activity, 65);
        } catch (Exception e) {
            gDebug.e(e);
        }
    }

    /**
     * Starts the app's own guide activity directly; no system screen is opened and no
     * CommonGuideDialogActivity is launched.
     */
    private void performAntiKilledItem(Activity activity) {
        activity.startActivity(new Intent(activity, VivoAntiKilledGuideDialogActivity.class));
    }

    private static final String PKG_NAME_SECURE_MANAGER = "com.iqoo.secure";

    private int isFloatWindowAllowed(Context context) {
        return -1;
    }
}
