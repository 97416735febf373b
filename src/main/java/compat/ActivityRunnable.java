/*
 * Wraps an activity and a mode so a permission screen can be launched later as a Runnable; only
 * mode 1 does anything, and every other mode makes run a no-op.
 */
package compat;

import android.app.Activity;

import com.welvelix.common.permissionguide.activity.PermissionRequestAutoCloseActivity;

/**
 * Opens a permission request for the activity when run; mode 1 is the all-files-access request
 * (permission type 15), shown by the auto-closing request screen.
 */
public final class ActivityRunnable implements Runnable {
    public final Activity activity;
    public final int mode;

    public ActivityRunnable(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1) {
            PermissionRequestAutoCloseActivity.launchForPermission(activity, "manage_all_file", 0);
        }
    }
}
