package jallatro;

import app.core.AppLog;

public class EmptyRom extends RomProvider.DefaultRomVersion {
    public static EmptyRom instance;

    static {
        AppLog.buildTag("");
        String tag = AppLog.defaultTag;
    }

    @Override
    public String getVersion() {
        return "";
    }
}
