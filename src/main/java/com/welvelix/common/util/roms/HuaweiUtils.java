/*
 * Asks EmuiRom whether the device runs EMUI and for its version name, turning a missing version
 * into an empty string.
 */
package com.welvelix.common.util.roms;

import jallatro.EmuiRom;

public class HuaweiUtils {

    public static boolean isEmui() {
        return EmuiRom.isEmui();
    }

    /** The EMUI version ("EmotionUI_9.1.0"), or "" when unknown. */
    public static String getVersionName() {
        String version = EmuiRom.getEmuiVersion();
        return version == null ? "" : version;
    }
}
