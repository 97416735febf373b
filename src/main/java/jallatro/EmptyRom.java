/*
 * A ROM version source that returns a fixed empty version rather than the base class's null.
 */
package jallatro;

import app.core.ThinkLog;

public class EmptyRom extends RomProvider.DefaultRomVersion {
    public static EmptyRom instance;

    static {
        ThinkLog.buildTag("");
        String tag = ThinkLog.DEFAULT_TAG;
    }

    @Override
    public String getVersion() {
        return "";
    }
}
