/*
 * Enum of licence kinds with stable ints, plus a helper that tells paid kinds from the rest.
 */
package com.welvelix.license.business.model;

/**
 * Kind of licence; the value is what the stored licence JSON keeps.
 */
public enum LicenseType {
    Free(0),
    Trial(1),
    ProSubs(2),
    ProLifetime(3);

    private final int mValue;

    LicenseType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Unknown values read as Free.
     */
    public static LicenseType valueOf(int value) {
        for (LicenseType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        // Never null: an unknown stored value such as 9 reads as Free.
        return Free;
    }

    public static boolean isProLicenseType(LicenseType licenseType) {
        // Trial does not count as Pro here, and a null argument gives false.
        return licenseType == ProSubs || licenseType == ProLifetime;
    }
}
