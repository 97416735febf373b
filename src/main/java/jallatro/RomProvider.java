/*
 * Defines the contract for reporting a ROM version. DefaultRomVersion returns null, and the ROM
 * classes extend it, overriding getVersion where they read a version.
 */
package jallatro;

import app.core.ThinkLog;

public class RomProvider {

    public static RomVersionSource source;

    static {
        ThinkLog.buildTag("");
        String tag = ThinkLog.DEFAULT_TAG;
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
