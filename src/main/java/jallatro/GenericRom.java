package jallatro;

import android.text.TextUtils;

import app.core.AppLog;
import app.service.AppUtils;

public class GenericRom extends RomProvider.DefaultRomVersion {
    public static GenericRom instance;

    static {
        AppLog.buildTag("");
        String tag = AppLog.defaultTag;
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
