/*
 * Defines what each row of the guide implements. A row reports its type, its status and its
 * checked mark, and runs its click with hooks before and after.
 */
package com.welvelix.common.permissionguide.model;

import android.app.Activity;
import android.content.Context;

/**
 * One row of the permission guide: a permission type (see PermissionType) that the user is led to
 * grant in the system settings.
 */
public interface PermissionItem {
    /**
     * Returns one of the PermissionType ids. The same ids key the stored checked marks.
     */
    int getTypeId();

    /** One of PermissionUtil.PermissionStatus: Unknown (-1), NotGranted (0) or Granted (1). */
    int getPermissionStatus(Context context);

    /** Whether the user has already opened this item's settings page. */
    boolean hasBeenChecked(Context context);

    /** Opens the settings page of this item and marks it checked. */
    void handleClick(Activity activity);

    /** Runs right before the settings page is opened. */
    void preHandleClick(int requestCode);

    /** Runs right after the settings page was opened. */
    void postHandleClick(int requestCode);
}
