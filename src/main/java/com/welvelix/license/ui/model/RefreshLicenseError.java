/*
 * Plain enum of refresh failures; OTHER covers every remaining cause.
 */
package com.welvelix.license.ui.model;

/**
 * Why refreshing the licence failed.
 */
public enum RefreshLicenseError {
    BILLING_SERVICE_AVAILABLE,
    NO_USER_TOKEN,
    USER_TOKEN_INVALID,
    OTHER
}
