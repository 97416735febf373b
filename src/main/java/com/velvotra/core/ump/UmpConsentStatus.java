/*
 * Maps the consent status codes and stored names to one enum, falling back to Unknown for anything
 * it does not recognise.
 */
package com.velvotra.core.ump;

/**
 * The UMP consent status (ConsentInformation.ConsentStatus codes 0 to 3) with the name it is
 * stored and reported under.
 */
public enum UmpConsentStatus {
    Unknown(0, "unknown"),
    NotRequired(1, "not_required"),
    Required(2, "required"),
    Obtained(3, "obtained");

    private final int code;
    /**
     * As in AdType, getName returns this field, not the constant's name().
     */
    private final String name;

    UmpConsentStatus(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** An unknown code gives Unknown. */
    public static UmpConsentStatus parse(int code) {
        for (UmpConsentStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return Unknown;
    }

    /** A name as getName gives it; anything else gives Unknown. */
    public static UmpConsentStatus parse(String name) {
        for (UmpConsentStatus status : values()) {
            if (status.name.equals(name)) {
                return status;
            }
        }
        return Unknown;
    }
}
