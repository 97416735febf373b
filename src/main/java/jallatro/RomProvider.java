package jallatro;

import app.core.AppLog;

public class RomProvider {

    public static RomVersionSource source;

    static {
        AppLog.buildTag("");
        String tag = AppLog.defaultTag;
    }

    public interface RomVersionSource {
        String getVersion();
    }

    public static class DefaultRomVersion implements RomVersionSource {
        @Override
        public String getVersion() {
            return null;
        }
    }
}
