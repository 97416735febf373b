/*
 * Supplies the OPPO ROM version from the ro.build.version.opporom system property through one
 * lazily created shared instance. The class also keeps a logger of its own.
 */
package jallatro;

import app.core.ThinkLog;
import app.service.AppUtils;

public class OppoRom extends RomProvider.DefaultRomVersion {
    public static OppoRom instance;
    public static final ThinkLog logger;

    static {
        String tag = ThinkLog.buildTag("");
        logger = new ThinkLog(tag);
    }

    public static OppoRom getInstance() {
        OppoRom ins;
        if (instance == null) {
            synchronized (OppoRom.class) {
                // Checked again under the class lock, so concurrent first calls create only one
                // instance.
                if (instance == null) {
                    instance = new OppoRom();
                }
            }
        }
        ins = instance;
        return ins;
    }

    @Override
    public String getVersion() {
        return AppUtils.getSystemProperty("ro.build.version.opporom");
    }
}
