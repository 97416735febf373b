/*
 * Supplies the vivo OS version from the ro.vivo.os.version system property through a lazily
 * created singleton, and detects vivo devices from build fields.
 */
package jallatro;

import android.os.Build;

import app.core.ThinkLog;
import app.service.AppUtils;

public class VivoRom extends RomProvider.DefaultRomVersion {
    public static VivoRom instance;

    static {
        ThinkLog.buildTag("");
        String tag = ThinkLog.DEFAULT_TAG;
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
        // The model test is case-sensitive and the manufacturer test is not, so a model of vivo
        // X21 or a manufacturer of VIVO gives true, but a model of VIVO X21 alone does not.
        return Build.MODEL.contains("vivo") || Build.MANUFACTURER.equalsIgnoreCase("vivo");
    }

    @Override
    public String getVersion() {
        return AppUtils.getSystemProperty("ro.vivo.os.version");
    }
}
