/*
 * Stores one boolean per permission type id in a private SharedPreferences file. The file is read
 * and written only through these static helpers.
 */
package com.welvelix.common.permissionguide;

import android.content.Context;
import android.content.SharedPreferences;

/** The guide's stored marks: which permission types the user has already opened. */
public final class PermissionConfigHost {
    private static final String PREFS_NAME = "permission_guide";

    private PermissionConfigHost() {
    }

    private static String checkedKey(int typeId) {
        // Builds one key per type. For example, typeId 3 gives "permission_checked_3". A type that
        // was never set reads as false.
        return "permission_checked_" + typeId;
    }

    public static boolean isPermissionChecked(Context context, int typeId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(checkedKey(typeId), false);
    }

    public static void setPermissionChecked(Context context, int typeId, boolean checked) {
        // apply writes to disk asynchronously. The in-memory value is visible to the next
        // isPermissionChecked at once.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(checkedKey(typeId), checked).apply();
    }
}
