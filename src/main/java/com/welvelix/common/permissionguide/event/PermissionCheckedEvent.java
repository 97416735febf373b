/*
 * Carries only the PermissionType id of the settings page that was opened.
 */
package com.welvelix.common.permissionguide.event;

/** Posted on the EventBus once the settings page of a permission type was opened. */
public class PermissionCheckedEvent {
    public final int typeId;

    public PermissionCheckedEvent(int typeId) {
        this.typeId = typeId;
    }
}
