package app.permission3;

import androidx.annotation.NonNull;

import java.util.List;

public interface PermissionCallback {

    /**
     * Called when the given permissions are granted.
     *
     * @param requestCode the request code.
     * @param perms       the given permissions.
     */
    void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

    /**
     * Called when the given permissions are denied.
     *
     * @param requestCode the request code.
     * @param perms       the given permissions.
     */
    void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
}
