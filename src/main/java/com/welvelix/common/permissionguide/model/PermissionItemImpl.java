/*
 * Implements PermissionItem by passing its own typeId to the PermissionUtil it was built with,
 * which supplies the status and the checked mark. A click runs whatever PermissionItemHandler the
 * builder assigned to the public field. The pre and post hooks do nothing in this class.
 */
package com.welvelix.common.permissionguide.model;

import android.app.Activity;
import android.content.Context;

import com.welvelix.common.permissionguide.PermissionUtil;

/**
 * The PermissionItem that PermissionUtil builds: the status and the checked mark come from that
 * util, and a click runs permissionItemHandler.
 */
public class PermissionItemImpl implements PermissionItem {

    /** What a click on the item does. */
    public interface PermissionItemHandler {
        void handle(Activity activity);
    }

    private final PermissionUtil permissionUtil;
    private final int typeId;
    /**
     * Public and mutable. handleClick reads it at click time, so it may be set after construction
     * or replaced later.
     */
    public PermissionItemHandler permissionItemHandler;

    public PermissionItemImpl(PermissionUtil permissionUtil, int typeId) {
        this.permissionUtil = permissionUtil;
        this.typeId = typeId;
    }

    @Override
    public int getTypeId() {
        return typeId;
    }

    @Override
    public int getPermissionStatus(Context context) {
        return permissionUtil.getPermissionStatus(context, typeId);
    }

    @Override
    public boolean hasBeenChecked(Context context) {
        return permissionUtil.hasPermissionChecked(context, typeId);
    }

    @Override
    public void handleClick(Activity activity) {
        // With no handler set, a click does nothing at all.
        if (permissionItemHandler != null) {
            permissionItemHandler.handle(activity);
        }
    }

    @Override
    public void preHandleClick(int requestCode) {
    }

    @Override
    public void postHandleClick(int requestCode) {
    }
}
