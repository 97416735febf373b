/*
 * An immutable bundle of three references fixed at construction; kind is an int code carried with
 * them, and its meaning is set by the classes that read it.
 */
package statushandler;

import permission2.PermissionTypeHandler;
import permission3.PrefPermissionCheck;

/**
 * Ties a permission check to the handler of the device's permission types, which performs the
 * request when the check is asked for it.
 */
public class PermissionStatusHandler {
    public final PermissionTypeHandler permissionHandler;
    public final PrefPermissionCheck permissionCheck;
    public final int kind;

    public PermissionStatusHandler(PermissionTypeHandler permissionHandler, PrefPermissionCheck permissionCheck, int kind) {
        this.permissionHandler = permissionHandler;
        this.permissionCheck = permissionCheck;
        this.kind = kind;
    }
}
