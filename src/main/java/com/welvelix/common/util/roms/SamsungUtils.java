/*
 * Device checks that pair SamsungRom.isSamsung with the model string or SDK level from Build, so
 * every check here is false on other makers' devices.
 */
package com.welvelix.common.util.roms;

import android.os.Build;

import jallatro.SamsungRom;

public class SamsungUtils {

    public static boolean isSamsung() {
        return SamsungRom.isSamsung();
    }

    /** Galaxy S8 / S8+ (SM-G950x / SM-G955x). */
    public static boolean isSamsungS8() {
        // Prefix matching accepts every model string that starts with either code, whatever suffix
        // follows; a null model gives false.
        return isSamsung() && Build.MODEL != null && (Build.MODEL.startsWith("SM-G950") || Build.MODEL.startsWith("SM-G955"));
    }

    /** Samsung firmware before Android 7 (the older Smart Manager). */
    public static boolean isSamsungOldVersion() {
        // VERSION_CODES.N is API 24, so this holds for API 23 and earlier.
        return isSamsung() && Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }
}
