/*
 * A single compile-time constant exposed through a static getter, so callers read the switch
 * through a method rather than the field.
 */
package com.android.mms.util;

/**
 * Build-time switches of the messaging settings.
 */
public class FeatureFlags {
    /** The "advanced" category (exit confirmation, remove ads) is part of this build. */
    private static final boolean ADVANCED_SETTINGS_ENABLED = true;

    public static boolean isAdvancedSettingsEnabled() {
        return ADVANCED_SETTINGS_ENABLED;
    }
}
