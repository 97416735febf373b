package jallatro;

import android.os.Build;
import android.text.TextUtils;

import app.core.AppLog;
import app.service.AppUtils;

public class EmuiRom extends RomProvider.DefaultRomVersion {
    public static EmuiRom instance;

    static {
        AppLog.buildTag("");
        String tag = AppLog.defaultTag;
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getEmuiVersion()) || Build.MANUFACTURER.equalsIgnoreCase("");
    }

    public static String getEmuiVersion() {
        return AppUtils.getSystemProperty("ro.build.version.emui");
    }

    @Override
    public String getVersion() {
        return getEmuiVersion();
    }
}
