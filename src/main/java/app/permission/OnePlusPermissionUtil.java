/*
 * Permission handler with a small id set. It tests the overlay id directly, delegates ids 5, 8, 9
 * and 15 to PermissionHelper, and reports -1 for ids 3 and 4. Only ids 3 and 4 get their own
 * request runnables; every other request uses the base implementation.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import androidx.appcompat.app.t_2;

import java.util.HashSet;
import java.util.Set;

import app.core.ThinkLog;
import permission2.PermissionHelper;
import permission2.PermissionTypeHandler;
import permission3.PermissionCheck;

public class OnePlusPermissionUtil extends PermissionTypeHandler {

    public static final ThinkLog LOG = new ThinkLog("OnePlusPermissionUtil");

    @Override
    public Set<Integer> getTypeIds() {
        // A fresh set is returned on each call, and id 15 is added only when isAndroidROrLater()
        // is true.
        Set<Integer> typeIds = new HashSet<>();
        typeIds.add(1);
        typeIds.add(4);
        typeIds.add(3);
        typeIds.add(8);
        typeIds.add(5);
        typeIds.add(9);
        if (PermissionHelper.isAndroidROrLater()) {
            typeIds.add(15);
        }
        return typeIds;
    }

    @Override
    public int checkPermission(Context context, int typeId) {
        if (typeId == 1) {
            // 如果检测当前为系统浮动窗权限提醒，那么执行默认的检测规则
            return Settings.canDrawOverlays(context) ? 1 : 0;
        } else if (typeId == 4) {
            // Ids 4 and 3 are not tested and always report -1.
            return -1;
        } else if (typeId == 5) {
            return PermissionHelper.isNotificationAccessGranted(context);
        } else if (typeId == 3) {
            return -1;
        } else if (typeId == 8) {
            return PermissionHelper.hasUsageStatsPermission(context);
        } else if (typeId == 9) {
            return PermissionHelper.isAccessibilityEnabled(context);
        } else if (typeId == 15) {
            return PermissionHelper.hasAllFilesAccess();
        }
        // Ids without a branch, listed or not, fall through to 1.
        return 1;
    }

    @Override
    public void requestPermission(Activity activity, PermissionCheck permissionCheck) {
        int permissionTypeId = permissionCheck.getType();
        if (permissionTypeId == 4) {
            // Id 4 passes 1 as the middle executeWithListener argument, where id 3 passes 0.
            executeWithListener(permissionCheck, 1, new t_2(this, activity, 25));
        } else if (permissionTypeId == 3) {
            executeWithListener(permissionCheck, 0, new app.consent.DispatchRunnable(this, activity, 15));
        } else {
            super.requestPermission(activity, permissionCheck);
        }
    }

}
