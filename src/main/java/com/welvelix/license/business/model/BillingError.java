/*
 * Plain enum with no stored values; only the constant names identify each reason.
 */
package com.welvelix.license.business.model;

/**
 * Why the billing service (Play Billing) could not answer.
 */
public enum BillingError {
    MISC,
    SERVICE_UNAVAILABLE,
    BILLING_UNAVAILABLE,
    BILLING_CONNECT_TIMEOUT,
    INVALID_PARAMETER,
    INVALID_SKU_LIST_JSON
}
