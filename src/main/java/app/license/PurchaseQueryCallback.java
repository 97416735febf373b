/*
 * Holds the license manager and the result presenter for an owned-item lookup; SkuQueryListener
 * casts its callback to this type to reach both.
 */
package app.license;

import app.license2.PurchaseResultCallback;

public class PurchaseQueryCallback implements LicenseManager.QueryCallback {
    public final LicenseManager licenseManager;
    public final PurchaseResultCallback presenter;

    public PurchaseQueryCallback(LicenseManager licenseManager, PurchaseResultCallback purchaseResultCallback) {
        this.licenseManager = licenseManager;
        this.presenter = purchaseResultCallback;
    }
}
