/*
 * Forwards a stored sku group and change type to LicenseListener.onRefreshLicenseSuccess with a
 * null third argument. The switch has only a default branch, so every type code takes this path.
 * The three objects are cast when run and must have these types.
 */
package com.applovin.impl.adview;

import com.welvelix.license.business.model.LicenseChangeType;

import app.license2.LicenseListener;

/**
 * Tells a license listener, on the thread that runs this, how the license of a sku group changed;
 * type selects the report.
 */
public final class s_2 implements Runnable {

    public final int type;
    public final Object listener;
    public final Object skuGroup;
    public final Object changeType;

    public s_2(Object listener, Object skuGroup, Object changeType, int type) {
        this.type = type;
        this.listener = listener;
        this.skuGroup = skuGroup;
        this.changeType = changeType;
    }

    @Override
    public final void run() {
        switch (this.type) {
            default:
                ((LicenseListener) this.listener).onRefreshLicenseSuccess((String) this.skuGroup, (LicenseChangeType) this.changeType, null);
                break;
        }
    }
}
