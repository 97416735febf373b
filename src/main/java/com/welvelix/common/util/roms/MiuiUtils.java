/*
 * Detects MIUI and its V6 and V7 releases from the ro.miui.ui.version.name system property.
 */
package com.welvelix.common.util.roms;

import android.text.TextUtils;

import app.service.AppUtils;

public class MiuiUtils {

    private static String versionName() {
        // Read anew on each call. An empty or missing value means not MIUI, and V6 and V7 need an
        // exact, case-sensitive match.
        return AppUtils.getSystemProperty("ro.miui.ui.version.name");
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(versionName());
    }

    public static boolean isV6() {
        return "V6".equals(versionName());
    }

    public static boolean isV7() {
        return "V7".equals(versionName());
    }
}
