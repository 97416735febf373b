/*
 * Reports whether this app holds every permission in a list, asking
 * ContextCompat.checkSelfPermission for each against the Context given at construction.
 */
package com.welvelix.common.runtimepermissionguide.business;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Checks runtime permissions of this app.
 */
public class PermissionChecker {
    private final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    /** True when every given permission is granted. */
    public boolean hasPermissions(String[] permissions) {
        // Stops at the first permission not granted; an empty array has nothing to fail, so the
        // result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
