/*
 * Enum of refresh outcomes with two helpers that sort out the downgrade cases.
 */
package com.welvelix.license.business.model;

/**
 * How a licence refresh changed the user's licence.
 */
public enum LicenseChangeType {
    NO_CHANGE,
    DATA_CHANGE,
    UPGRADE,
    DOWNGRADE_SUBS_EXPIRED,
    DOWNGRADE_SUBS_PAUSED,
    DOWNGRADE_LIFE_TIME_TO_FREE,
    DOWNGRADE_OTHER_REASON;

    /**
     * True for the four DOWNGRADE_ constants; NO_CHANGE, DATA_CHANGE and UPGRADE give false.
     */
    public boolean isDowngrade() {
        return this == DOWNGRADE_SUBS_EXPIRED || this == DOWNGRADE_SUBS_PAUSED
                || this == DOWNGRADE_LIFE_TIME_TO_FREE || this == DOWNGRADE_OTHER_REASON;
    }

    /**
     * The downgrade a subscription ending gives; null for the other changes.
     */
    public DowngradeType getDowngradeType() {
        if (this == DOWNGRADE_SUBS_EXPIRED) {
            return DowngradeType.SUBS_TO_FREE_EXPIRED;
        } else if (this == DOWNGRADE_SUBS_PAUSED) {
            return DowngradeType.SUBS_TO_FREE_PAUSED;
        }
        // DOWNGRADE_LIFE_TIME_TO_FREE and DOWNGRADE_OTHER_REASON are downgrades for isDowngrade,
        // yet they reach this line and give null.
        return null;
    }
}
