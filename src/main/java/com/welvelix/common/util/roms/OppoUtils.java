/*
 * Detects OPPO devices by manufacturer or brand, and checks the ColorOS version from a system
 * property.
 */
package com.welvelix.common.util.roms;

import android.os.Build;
import android.text.TextUtils;

import app.service.AppUtils;

public class OppoUtils {

    public static boolean isOppo() {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER) || "OPPO".equalsIgnoreCase(Build.BRAND);
    }

    /** ColorOS above version 3 ("V3.0" and later); the version is in ro.build.version.opporom. */
    public static boolean oppoRomBiggerThanV3() {
        String version = AppUtils.getSystemProperty("ro.build.version.opporom");
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        // Keeps digits and dots only: "V3.0.0" becomes "3.0.0", and the part before the first dot
        // is the major version.
        String digits = version.replaceAll("[^0-9.]", "");
        int dot = digits.indexOf('.');
        String major = dot >= 0 ? digits.substring(0, dot) : digits;
        try {
            // "3" passes and "2" does not. A value with no digits leaves an empty string, which
            // parseInt rejects, so the answer is false.
            return Integer.parseInt(major) >= 3;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
