/*
 * Runnable that opens one of two permission guide screens, chosen by mode. Mode 0 opens the
 * auto-closing permission request screen for "usage_stats"; PermissionTypeHandler uses it for type
 * 8. Any other mode opens the common guide dialog with code 80 when the package
 * com.samsung.android.lool is installed, otherwise with code 81.
 */
package permission2;

import android.app.Activity;

import app.core.AppGlobals;
import app.core.ThinkLog;

import app.permission.SamsungPermissionUtil;

import app.service.AppUtils;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;
import com.welvelix.common.permissionguide.activity.PermissionRequestAutoCloseActivity;

public final class PermissionGuideRunnable implements Runnable{

    public final int mode;
    public final Activity activity;

    public PermissionGuideRunnable(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Activity activity = this.activity;
                ThinkLog logger = PermissionHelper.logger;
                PermissionRequestAutoCloseActivity.launchForPermission(activity, "usage_stats", 0);
                return;
            default:
                Activity activity2 = this.activity;
                ThinkLog logger2 = SamsungPermissionUtil.LOG;
                // The installed-package check runs each time the runnable executes, so the code
                // follows the device's current state.
                CommonGuideDialogActivity.launchWithSayWhat(activity2, AppUtils.isAppInstalled(AppGlobals.application, "com.samsung.android.lool") ? 80 : 81);
                return;
        }
    }
}
