/*
 * Lazily created process-wide singleton. It holds the AppEnvironment instance and a list of
 * permission checks, and the list starts null. Creating it also forces
 * AppEnvironment.getInstance().
 */
package permission2;

import java.util.List;

import permission3.PermissionCheck;

public class PermissionState {
    public final AppEnvironment appEnvironment = AppEnvironment.getInstance();
    public volatile static PermissionState sInstance;
    public List<PermissionCheck> permissionTypes;

    public static PermissionState getInstance() {
        if (sInstance == null) {
            synchronized (PermissionState.class) {
                if (sInstance == null) {
                    sInstance = new PermissionState();
                }
            }
        }
        return sInstance;
    }
}
