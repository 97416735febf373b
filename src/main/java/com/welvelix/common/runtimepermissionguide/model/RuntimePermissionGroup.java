/*
 * Fixed table of permission groups: each constant carries a config-name key, a string resource for
 * its display name and the Android permission strings it covers. Callers walk
 * getAllPermissionGroups and read those three values through the getters; nothing here checks or
 * requests a permission.
 */
package com.welvelix.common.runtimepermissionguide.model;

import com.welvelix.message.R;

/**
 * The runtime permission groups the permission guide knows. Each group names its permissions, the
 * key part of its "choose always denied" flag and the string that names it to the user.
 */
public enum RuntimePermissionGroup {
    STORAGE("storage", R.string.permission_group_storage,
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"),
    CAMERA("camera", R.string.permission_group_camera, "android.permission.CAMERA"),
    CONTACTS("contacts", R.string.permission_group_contacts,
            "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS", "android.permission.GET_ACCOUNTS"),
    PHONE("phone", R.string.permission_group_phone,
            "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE", "android.permission.READ_PHONE_NUMBERS"),
    SMS("sms", R.string.permission_group_sms,
            "android.permission.SEND_SMS", "android.permission.RECEIVE_SMS", "android.permission.READ_SMS",
            "android.permission.RECEIVE_MMS", "android.permission.RECEIVE_WAP_PUSH"),
    LOCATION("location", R.string.permission_group_location,
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"),
    MICROPHONE("microphone", R.string.permission_group_microphone, "android.permission.RECORD_AUDIO"),
    CALENDAR("calendar", R.string.permission_group_calendar,
            "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR");

    private final String configName;
    private final int nameRes;
    private final String[] permissions;

    /**
     * The varargs array is kept as passed, and getPermissionsInGroup returns that same array, so a
     * caller that writes into it changes the group for every later reader.
     */
    RuntimePermissionGroup(String configName, int nameRes, String... permissions) {
        this.configName = configName;
        this.nameRes = nameRes;
        this.permissions = permissions;
    }

    /**
     * values() builds a new array on each call, in declaration order, STORAGE first and CALENDAR
     * last.
     */
    public static RuntimePermissionGroup[] getAllPermissionGroups() {
        return values();
    }

    public String[] getPermissionsInGroup() {
        return permissions;
    }

    public String getPermissionConfigName() {
        return configName;
    }

    public int getPermissionNameRes() {
        return nameRes;
    }
}
