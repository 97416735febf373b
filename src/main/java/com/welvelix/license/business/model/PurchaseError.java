/*
 * Enum of purchase failures, each with a fixed numeric code.
 */
package com.welvelix.license.business.model;

/**
 * Why a purchase, or its confirmation with the licence server, failed.
 */
public enum PurchaseError {
    /**
     * Codes run from 1 to 8 in declaration order, and no constant uses 0.
     */
    OTHER(1),
    PAYMENT_CANCELLED(2),
    SKU_ALREADY_PURCHASED(3),
    PLAY_IAB_ERROR(4),
    NO_USER_TOKEN(5),
    USER_TOKEN_INVALID(6),
    CONFIRM_ERROR(7),
    CONFIRM_NOT_PURCHASED(8);

    private final int mErrorCode;

    PurchaseError(int errorCode) {
        mErrorCode = errorCode;
    }

    /** The code sent with the purchase-failed event. */
    public int getErrorCode() {
        return mErrorCode;
    }
}
