/*
 * Gives a lazily created shared instance whose version is read from a system property. isAvailable
 * is true only when that property reads non-empty.
 */
package jallatro;

import android.text.TextUtils;

import app.core.ThinkLog;
import app.service.AppUtils;

public class GenericRom extends RomProvider.DefaultRomVersion {
    public static GenericRom instance;

    static {
        ThinkLog.buildTag("");
        String tag = ThinkLog.DEFAULT_TAG;
    }

    public static GenericRom getInstance() {
        if (instance == null) {
            // Double-checked locking: the second null test inside the lock keeps two threads that
            // both saw null from each creating an instance.
            synchronized (GenericRom.class) {
                if (instance == null) {
                    instance = new GenericRom();
                }
            }
        }
        return instance;
    }

    public static boolean isAvailable() {
        return !TextUtils.isEmpty(getVersion2());
    }

    public static String getVersion2() {
        return AppUtils.getSystemProperty("");
    }

    @Override
    public String getVersion() {
        return getVersion2();
    }
}
