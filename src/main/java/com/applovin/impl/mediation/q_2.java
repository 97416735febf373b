/*
 * Delivers a successful license refresh to a LicenseListener as a posted task. The task carries
 * the sku group, the kind of change and the order id, and run passes them straight to
 * onRefreshLicenseSuccess. These values are stored as Object and cast in run, so they must be a
 * String, a LicenseChangeType and a String.
 */
package com.applovin.impl.mediation;

import com.welvelix.license.business.model.LicenseChangeType;

import app.license2.LicenseListener;

/**
 * Tells a license listener how the license of a sku group changed, with the order id of the
 * license now stored; type selects the report.
 */
public final class q_2 implements Runnable {

    public final int type;
    public final Object listener;
    public final Object skuGroup;
    public final Object changeType;
    public final Object orderId;

    public q_2(Object listener, Object skuGroup, Object changeType, Object orderId, int type) {
        this.type = type;
        this.listener = listener;
        this.skuGroup = skuGroup;
        this.changeType = changeType;
        this.orderId = orderId;
    }

    @Override
    public final void run() {
        switch (this.type) {
            default:
                ((LicenseListener) this.listener).onRefreshLicenseSuccess((String) this.skuGroup, (LicenseChangeType) this.changeType, (String) this.orderId);
                break;
        }
    }
}
