/*
 * Tells whether the manufacturer is OnePlus, ignoring letter case.
 */
package com.welvelix.common.util.roms;

import android.os.Build;

public class OnePlusUtils {

    public static boolean isOnePlus() {
        return "OnePlus".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
