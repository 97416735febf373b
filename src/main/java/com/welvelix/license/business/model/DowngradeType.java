/*
 * Enum of subscription downgrades with a stable int for storage; valueOf(int) maps the int back to
 * a constant.
 */
package com.welvelix.license.business.model;

/**
 * How a Pro subscription fell back to free (passed in a Bundle as its value).
 */
public enum DowngradeType {
    SUBS_TO_FREE_EXPIRED(1),
    SUBS_TO_FREE_PAUSED(2);

    private final int mValue;

    DowngradeType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static DowngradeType valueOf(int value) {
        for (DowngradeType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        // Unknown values give null, for example valueOf(0) or valueOf(3), so callers must check
        // the result.
        return null;
    }
}
