/*
 * Two-value enum; OTHER covers every failure except an unavailable billing service.
 */
package com.welvelix.license.ui.model;

/**
 * Why the prices of the upgrade screen could not be loaded.
 */
public enum LoadPriceError {
    BILLING_SERVICE_UNAVAILABLE,
    OTHER
}
