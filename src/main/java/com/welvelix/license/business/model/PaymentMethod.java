/*
 * Enum keyed by a lowercase string; valueOfTypeName maps a stored string back to a constant.
 */
package com.welvelix.license.business.model;

/**
 * How a purchase was paid; the value is what the licence server and the cached order keep.
 */
public enum PaymentMethod {
    PLAY_INAPP("play_inapp"),
    PLAY_SUBS("play_subs");

    private final String mValue;

    PaymentMethod(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    public static PaymentMethod valueOfTypeName(String value) {
        for (PaymentMethod method : values()) {
            // Case is ignored, so "PLAY_SUBS" matches play_subs; a null or unknown string matches
            // nothing and gives null.
            if (method.mValue.equalsIgnoreCase(value)) {
                return method;
            }
        }
        return null;
    }
}
