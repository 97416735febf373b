/*
 * Handles a fixed set of permission type ids: getTypeIds advertises them, checkPermission reports
 * each one's state, and requestPermission starts the matching request. The four Vivo-specific
 * types always report -1. Each is requested through executeWithListener with a task that opens a
 * guide or Vivo's settings app. Types 5, 8, 9 and 15 are checked through PermissionHelper and
 * requested by the base class.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;
import com.welvelix.common.permissionguide.activity.VivoAntiKilledGuideDialogActivity;

import java.util.HashSet;
import java.util.Set;

import ads.debug.TaskRunner;
import app.core.ThinkLog;
import permission2.PermissionHelper;
import permission2.PermissionTypeHandler;
import permission3.PermissionCheck;

/**
 * Permission types on Vivo ROMs. Float window (1), float window on the lock screen (6) and auto
 * start (2) are switched in Vivo's secure manager (com.iqoo.secure), which the requests open with
 * a guide over it; none of them can be read back (-1). Anti-kill (4) opens the Vivo guide dialog.
 */
public class VivoPermissionUtil extends PermissionTypeHandler {

    public static final ThinkLog LOG = new ThinkLog("VivoPermissionUtil");

    private static final String PKG_NAME_SECURE_MANAGER = "com.iqoo.secure";

    @Override
    public Set<Integer> getTypeIds() {
        // Type 15 is added only on Android R or later, so older devices never offer it.
        Set<Integer> typeIds = new HashSet<>();
        typeIds.add(1);
        typeIds.add(6);
        typeIds.add(4);
        typeIds.add(2);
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
        // These four states cannot be read back, so -1 is returned whatever the device state is.
        if (typeId == 1 || typeId == 6 || typeId == 4 || typeId == 2) {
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
        // Any id not handled above, including ids outside getTypeIds, reports 1.
        return 1;
    }

    @Override
    public void requestPermission(Activity activity, PermissionCheck permissionCheck) {
        int permissionTypeId = permissionCheck.getType();
        if (permissionTypeId == 1) {
            executeWithListener(permissionCheck, 0, new TaskRunner(this, activity, 24));
        } else if (permissionTypeId == 6) {
            executeWithListener(permissionCheck, 0, new DispatchRunnable(this, activity, 2));
        } else if (permissionTypeId == 4) {
            // Type 4 is the only request here that passes 1 as the second argument.
            executeWithListener(permissionCheck, 1,
                    () -> activity.startActivity(new Intent(activity, VivoAntiKilledGuideDialogActivity.class)));
        } else if (permissionTypeId == 2) {
            executeWithListener(permissionCheck, 0, () -> openSecureManager(activity, 65));
        } else {
            // Types 5, 8, 9, 15 and any unknown id fall to the base class request.
            super.requestPermission(activity, permissionCheck);
        }
    }

    /** Opens Vivo's secure manager and the guide {@code sayWhat} over it; nothing when it is absent. */
    private void openSecureManager(Activity activity, int sayWhat) {
        try {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launch activity. In that case neither the app nor the guide is opened.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(PKG_NAME_SECURE_MANAGER);
            if (intent != null) {
                activity.startActivity(intent);
                // The guide is started after the secure manager so that it lands on top of it.
                CommonGuideDialogActivity.launchWithSayWhat(activity, sayWhat);
            }
        } catch (Exception e) {
            // Any exception while starting either activity is logged rather than thrown, so the
            // request does not propagate it to the caller.
            LOG.logError(null, e);
        }
    }
}
