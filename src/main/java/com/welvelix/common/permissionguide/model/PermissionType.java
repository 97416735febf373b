/*
 * Defines the int ids of the guide's permission types and lists them all in one array.
 */
package com.welvelix.common.permissionguide.model;

/**
 * The permission type ids of the guide. The ids are stored (checked marks) and switched on by the
 * ROM utils, so their values must not change.
 */
public final class PermissionType {
    public static final int FLOAT_WINDOW = 1;
    public static final int AUTO_START = 2;
    public static final int ANTI_KILLED = 3;
    public static final int LOCK_SCREEN_CLEAN = 4;
    public static final int BIND_NOTIFICATION = 5;
    public static final int USAGE_ACCESS = 8;
    public static final int ACCESSIBILITY = 9;
    public static final int BACKGROUND_POPUP = 12;
    public static final int SHOW_ON_LOCK_SCREEN = 13;
    /**
     * The ids are not contiguous: 6, 7, 10, 11 and 14 are unused. Loop over getAllPermissionTypes
     * rather than over a numeric range.
     */
    public static final int ALL_FILES_ACCESS = 15;

    private PermissionType() {
    }

    public static int[] getAllPermissionTypes() {
        // Returns a new array on each call, so a caller may change it without side effects. It
        // holds the ten constants in ascending order.
        return new int[]{FLOAT_WINDOW, AUTO_START, ANTI_KILLED, LOCK_SCREEN_CLEAN, BIND_NOTIFICATION,
                USAGE_ACCESS, ACCESSIBILITY, BACKGROUND_POPUP, SHOW_ON_LOCK_SCREEN, ALL_FILES_ACCESS};
    }
}
