/*
 * Single-constant enum whose int round-trips through valueOf(int).
 */
package com.welvelix.license.business.model;

/**
 * State of a stored licence; the value is what the stored licence JSON keeps.
 */
public enum LicenseStatus {
    OK(0);

    private final int mValue;

    LicenseStatus(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Null for a value this version does not know.
     */
    public static LicenseStatus valueOf(int value) {
        for (LicenseStatus status : values()) {
            if (status.mValue == value) {
                return status;
            }
        }
        // Only 0 maps to OK; any other value, such as 1, gives null, so callers must check before
        // use.
        return null;
    }
}
