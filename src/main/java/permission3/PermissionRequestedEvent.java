/*
 * Immutable event; permissionType is a plain int code, set once, with no range check here.
 */
package permission3;

/**
 * Posted on EventBus when the user was sent to grant a permission of the given type.
 */
public class PermissionRequestedEvent {
    public final int permissionType;

    public PermissionRequestedEvent(int permissionType) {
        this.permissionType = permissionType;
    }
}
