/*
 * Supplies the Smartisan version from the ro.smartisan.version system property through a lazily
 * created singleton guarded by double-checked locking.
 */
package jallatro;

import app.core.ThinkLog;
import app.service.AppUtils;

public class SmartisanRom extends RomProvider.DefaultRomVersion {
    public static SmartisanRom instance;

    static {
        ThinkLog.buildTag("");
        String tag = ThinkLog.DEFAULT_TAG;
    }

    public static SmartisanRom getInstance() {
        SmartisanRom ins;
        if (instance == null) {
            synchronized (SmartisanRom.class) {
                // Only the first thread to enter the lock while instance is null constructs it;
                // later threads see it set.
                if (instance == null) {
                    instance = new SmartisanRom();
                }
            }
        }
        ins = instance;
        return ins;
    }

    @Override
    public String getVersion() {
        return AppUtils.getSystemProperty("ro.smartisan.version");
    }
}
