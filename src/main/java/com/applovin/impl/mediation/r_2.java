/*
 * Verifies a sku group's queried purchases as a posted task and reports the outcome to a
 * LicenseListener. run uses the current license state to decide whether the change is a downgrade.
 * It then lets LicenseRefresher.handlePurchases verify and apply the purchases. On a
 * LicenseException it logs the error and reports a refresh failure for the same group through the
 * same listener.
 */
package com.applovin.impl.mediation;

import com.welvelix.license.business.exception.LicenseException;

import java.util.List;

import app.license.LicenseManager;
import app.license.LicenseRefresher;
import app.license2.LicenseListener;
import license.RefreshLicenseParam;

/**
 * Verifies the queried purchases of a sku group (server calls, so off the billing callback) and
 * applies the result; type selects the task.
 */
public final class r_2 implements Runnable {

    public final int type;
    public final Object refresher;
    public final Object param;
    public final Object purchaseInfos;
    public final Object listener;

    public r_2(Object refresher, Object param, Object purchaseInfos, Object listener, int type) {
        this.type = type;
        this.refresher = refresher;
        this.param = param;
        this.purchaseInfos = purchaseInfos;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.type) {
            default: {
                LicenseRefresher licenseRefresher = (LicenseRefresher) this.refresher;
                RefreshLicenseParam refreshParam = (RefreshLicenseParam) this.param;
                LicenseListener licenseListener = (LicenseListener) this.listener;
                // A group that is licensed now can only be downgraded; a free one can only be
                // upgraded.
                boolean isDowngrade = LicenseManager.getInstance().isLicensedFor(refreshParam.skuGroup);
                try {
                    // isDowngrade is read before verification starts. It therefore reflects the
                    // license as it stood when the task ran, not any change handlePurchases makes.
                    licenseRefresher.handlePurchases((List) this.purchaseInfos, refreshParam, isDowngrade, licenseListener);
                } catch (LicenseException e) {
                    LicenseRefresher.LOG.logError("Failed to verify purchases, skuGroup: " + refreshParam.skuGroup, e);
                    // 2: a failure other than billing being unavailable.
                    licenseRefresher.notifyRefreshFailed(refreshParam.skuGroup, 2, licenseListener);
                }
                break;
            }
        }
    }
}
