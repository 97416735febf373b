/*
 * Forwards the device-maker check to VivoRom.isVivo, like the other ROM helpers here.
 */
package com.welvelix.common.util.roms;

import jallatro.VivoRom;

public class VivoUtils {

    public static boolean isVivo() {
        return VivoRom.isVivo();
    }
}
