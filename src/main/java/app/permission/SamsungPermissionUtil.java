/*
 * Permission handler for one ROM family. It tests the overlay id with Settings.canDrawOverlays,
 * delegates ids 5, 8, 9 and 15 to PermissionHelper, and always reports -1 for id 3. Requests for
 * ids 3 and 9 get their own runnables through executeWithListener, and all other requests use the
 * base implementation.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.applovin.impl.sdk.c0;

import java.util.HashSet;
import java.util.Set;

import app.core.ThinkLog;
import permission2.PermissionHelper;
import permission2.PermissionTypeHandler;
import permission3.PermissionCheck;

/**
 * Samsung
 */
public class SamsungPermissionUtil extends PermissionTypeHandler {
    public static final ThinkLog LOG = new ThinkLog("SamsungPermissionUtil");

    @Override
    public Set<Integer> getTypeIds() {
        // Five ids are always listed, and 15 only when isAndroidROrLater() is true; a new set is
        // built on each call.
        Set<Integer> typeIds = new HashSet<>();
        typeIds.add(1);
        typeIds.add(5);
        typeIds.add(3);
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
        } else if (typeId == 3) {
            return -1;
        } else if (typeId == 5) {
            return PermissionHelper.isNotificationAccessGranted(context);
        } else if (typeId == 8) {
            return PermissionHelper.hasUsageStatsPermission(context);
        } else if (typeId == 9) {
            return PermissionHelper.isAccessibilityEnabled(context);
        } else if (typeId == 15) {
            return PermissionHelper.hasAllFilesAccess();
        }

        // Any id without a branch, listed or not, reports 1.
        return 1;

    }

    @Override
    public void requestPermission(Activity activity, PermissionCheck permissionCheck) {
        int permissionTypeId = permissionCheck.getType();
        if (permissionTypeId == 3) {
            executeWithListener(permissionCheck, 0, new c0(this, activity, 12));
        } else if (permissionTypeId == 9) {
            executeWithListener(permissionCheck, 0, new com.applovin.adview.a_2(this, activity, 15));
        } else {
            super.requestPermission(activity, permissionCheck);
        }
    }
}
