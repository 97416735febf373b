/*
 * Reports the permission type ids this default handler supports and answers a status check for
 * each of them. It does not override requestPermission, so every request goes to
 * PermissionTypeHandler's own implementation.
 */
package app.permission;

import android.content.Context;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;

import permission2.PermissionHelper;
import permission2.PermissionTypeHandler;

/**
 * Default permission adapter.
 */
public class DefaultPermissionUtil extends PermissionTypeHandler {

    @Override
    public Set<Integer> getTypeIds() {
        // A new set is built on each call, so callers get a set they can change. Id 15 joins it
        // only when isAndroidROrLater() is true.
        Set<Integer> typeIds = new HashSet<>();
        typeIds.add(1);
        typeIds.add(5);
        typeIds.add(8);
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
        } else if (typeId == 5) {
            return PermissionHelper.isNotificationAccessGranted(context);
        } else if (typeId == 8) {
            return PermissionHelper.hasUsageStatsPermission(context);
        } else if (typeId == 9) {
            return PermissionHelper.isAccessibilityEnabled(context);
        } else if (typeId == 15) {
            return PermissionHelper.hasAllFilesAccess();
        }

        // Any id without a branch, including ids this handler never lists, reports 1, the same
        // value that a true canDrawOverlays maps to.
        return 1;
    }
}
