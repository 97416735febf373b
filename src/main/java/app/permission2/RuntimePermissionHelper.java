/*
 * Holds a broadcast receiver for permission request results, plus a static lookup from a
 * permission name to its group. When a result intent arrives and a callback is set, the receiver
 * reads the boolean result extra. It calls onPermissionsGranted only when that value is true; a
 * false result, a null intent or a missing callback triggers nothing. findGroupByPermission scans
 * every known group in order.
 */
package app.permission2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.d_2;

import app.core.ThinkLog;

import com.welvelix.common.runtimepermissionguide.model.RuntimePermissionGroup;

import java.util.Arrays;
import java.util.List;

public class RuntimePermissionHelper {
    public static final ThinkLog LOGGER = ThinkLog.forClass(RuntimePermissionHelper.class);

    public final Context context;
    public final BroadcastReceiver permissionResultReceiver;
    public boolean registered;
    public RuntimePermissionHelper.ResultListener callback;

    public int requestCode;

    public RuntimePermissionHelper(Context context, int requestCode) {
        this.permissionResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean permissionResult;
                RuntimePermissionHelper.LOGGER.logDebugMessage("mPermissionsResultBroadcastReceiver onReceive");
                if (RuntimePermissionHelper.this.callback != null && intent != null) {
                    // A missing extra reads as false, so such an intent is handled as not granted.
                    permissionResult = intent.getBooleanExtra("permission_request_result", false);
                    intent.getStringArrayListExtra("granted_runtime_permission");
                    intent.getStringArrayListExtra("denied_runtime_permission");
                    if (permissionResult) {
                        RuntimePermissionHelper.this.callback.onPermissionsGranted();
                    }
                }
            }
        };
        this.registered = false;
        this.context = context;
        this.requestCode = requestCode;
    }

    public static RuntimePermissionGroup findGroupByPermission(String permission) {
        RuntimePermissionGroup[] allGroups = RuntimePermissionGroup.getAllPermissionGroups();
        int groupCount = allGroups.length;

        // Groups are checked in array order, so a permission listed in two groups maps to the
        // first one found.
        for (int index = 0; index < groupCount; ++index) {
            RuntimePermissionGroup group = allGroups[index];
            List<String> permissions = Arrays.asList(group.getPermissionsInGroup());
            if (permissions.contains(permission)) {
                return group;
            }
        }

        // An unknown permission throws rather than returning null, so callers must pass a
        // permission that belongs to some group.
        throw new IllegalArgumentException(d_2.g("No permission group found for this permission: ", permission));
    }

    public interface ResultListener {
        void onPermissionsGranted();
    }
}
