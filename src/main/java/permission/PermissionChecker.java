/*
 * Answers two permission questions, each through a PermissionCheck created lazily from
 * AppEnvironment's handler and cached in a static field for later calls. Both methods read
 * checkStatus: 1 means granted, -1 defers to hasPermission, and any other value means not granted.
 */
package permission;

import android.content.Context;

import permission2.AppEnvironment;
import permission3.PermissionCheck;

import java.util.List;

public class PermissionChecker {

    public static PermissionCheck cachedPermissionA;
    public static PermissionCheck cachedPermissionB;
    public static List<PermissionCheck> pendingChecks;

    public static boolean isPermissionGrantedA(Context context) {
        if (cachedPermissionA == null) {
            cachedPermissionA = AppEnvironment.getPermissionHandler().createRequest(1);
        }
        PermissionCheck permissionCheck = cachedPermissionA;
        int checkStatus = permissionCheck.checkStatus(context);

        // For example, status 0 returns false without calling hasPermission, while -1 returns
        // whatever hasPermission reports.
        boolean z = checkStatus == 1;
        if (!z) {
            if (checkStatus == -1) {
                z = permissionCheck.hasPermission(context);
                return z;
            }
            return false;
        }
        return z;
    }

    public static boolean isPermissionGrantedB(Context context) {
        if (cachedPermissionB == null) {
            cachedPermissionB = AppEnvironment.getPermissionHandler().createRequest(8);
        }
        PermissionCheck permissionCheck = cachedPermissionB;
        int checkStatus = permissionCheck.checkStatus(context);
        boolean z = true;
        if (checkStatus != 1) {
            if (checkStatus == -1) {
                z = permissionCheck.hasPermission(context);
            } else {
                z = false;
            }
        }
        return z;
    }

    public interface PermissionCallback {
    }
}
