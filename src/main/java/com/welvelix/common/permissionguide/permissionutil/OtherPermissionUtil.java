/*
 * Fallback PermissionUtil with no actions of its own. It tracks type 1 from API 23, plus the types
 * that PermissionHelper flags enable. It checks them through PermissionHelper and chooses an
 * overlay window type by API level.
 */
package com.welvelix.common.permissionguide.permissionutil;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.welvelix.common.ThLog;
import com.welvelix.common.permissionguide.PermissionHelper;
import com.welvelix.common.permissionguide.PermissionUtil;

import java.util.HashSet;
import java.util.Set;

public class OtherPermissionUtil extends PermissionUtil {
    private static final ThLog gDebug = ThLog.createCommonLogger("OtherPermissionUtil");

    @Override
    public Set<Integer> getCaredPermissionTypes() {
        Set<Integer> caredPermissionTypes = new HashSet<>();

        // Type 1 is tracked only from API 23; the other types depend only on their
        // PermissionHelper flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            caredPermissionTypes.add(1);
        }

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
    public int getPermissionStatus(Context context, int permissionType) {
        // Each tracked type is delegated to PermissionHelper. Any other type returns 1.
        if (permissionType == 1) {
            return PermissionHelper.isFloatWindowAllowed(context);
        } else if (permissionType == 5) {
            return PermissionHelper.isBindNotificationGranted(context);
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

    @Override
    public int getWindowType() {
        // From API 26 the overlay type is TYPE_APPLICATION_OVERLAY; older releases get
        // TYPE_SYSTEM_ERROR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            return WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
    }
}
