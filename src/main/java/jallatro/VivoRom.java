package jallatro;

import android.os.Build;

import app.core.AppLog;
import app.service.AppUtils;

public class VivoRom extends RomProvider.DefaultRomVersion {
    public static VivoRom instance;

    static {
        AppLog.buildTag("");
        String tag = AppLog.defaultTag;
    }

    public static VivoRom getInstance() {
        VivoRom ins;
        if (instance == null) {
            synchronized (VivoRom.class) {
                if (instance == null) {
                    instance = new VivoRom();
                }
            }
        }
        ins = instance;
        return ins;
    }

    public static boolean isVivo() {
        return Build.MODEL.contains("vivo") || Build.MANUFACTURER.equalsIgnoreCase("vivo");
    }

    @Override
    public String getVersion() {
        return AppUtils.getSystemProperty("ro.vivo.os.version");
    }
}
