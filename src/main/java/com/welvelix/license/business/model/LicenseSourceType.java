/*
 * Enum of licence sources with stable ints; the int, not the name, is what round-trips.
 */
package com.welvelix.license.business.model;

/**
 * Where a licence came from; the value is what the stored licence JSON keeps.
 */
public enum LicenseSourceType {
    NONE(0),
    PLAY_PRO_IAB(1),
    PLAY_PRO_KEY(2),
    THINK_STORE(3);

    private final int mValue;

    LicenseSourceType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static LicenseSourceType valueOf(int value) {
        for (LicenseSourceType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        // Unknown values fall back to NONE rather than null; for example, valueOf(7) gives NONE.
        return NONE;
    }
}
