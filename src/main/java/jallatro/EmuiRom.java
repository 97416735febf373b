/*
 * Reports the EMUI version from the ro.build.version.emui system property; isEmui counts a
 * non-empty property value as a match.
 */
package jallatro;

import android.os.Build;
import android.text.TextUtils;

import app.core.ThinkLog;
import app.service.AppUtils;

public class EmuiRom extends RomProvider.DefaultRomVersion {
    public static EmuiRom instance;

    static {
        ThinkLog.buildTag("");
        String tag = ThinkLog.DEFAULT_TAG;
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getEmuiVersion()) || Build.MANUFACTURER.equalsIgnoreCase("");
    }

    /**
     * Reads the property again on each call; this class keeps no cached value.
     */
    public static String getEmuiVersion() {
        return AppUtils.getSystemProperty("ro.build.version.emui");
    }

    @Override
    public String getVersion() {
        return getEmuiVersion();
    }
}
