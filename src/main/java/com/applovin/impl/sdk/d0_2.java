/*
 * Verifies a purchase against the license API as a posted task. run calls
 * purchaseController.api.verifyPurchase on whatever thread executes the task. It then posts to
 * AppGlobals.mainHandler either onSuccess with the returned LicenseInfo or onFailure with the
 * LicenseException. Either way, the callback runs on the main handler's thread, never on the
 * verifying thread.
 */
package com.applovin.impl.sdk;

import com.welvelix.license.business.exception.LicenseException;

import app.billing2.PurchaseController;
import app.core.AppGlobals;
import license.LicenseInfo;
import license.VerifyPurchaseParam;

/**
 * Verifies a purchase with the license server off the main thread and reports the result to the
 * callback on the main thread; type selects the task.
 */
public final class d0_2 implements Runnable {

    public final int type;
    public final Object controller;
    public final Object param;
    public final Object callback;

    public d0_2(Object controller, Object param, Object callback, int type) {
        this.type = type;
        this.controller = controller;
        this.param = param;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.type) {
            default: {
                PurchaseController purchaseController = (PurchaseController) this.controller;
                final PurchaseController.LicenseCallback licenseCallback = (PurchaseController.LicenseCallback) this.callback;
                try {
                    final LicenseInfo licenseInfo = purchaseController.api.verifyPurchase((VerifyPurchaseParam) this.param);
                    AppGlobals.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            licenseCallback.onSuccess(licenseInfo);
                        }
                    });
                } catch (final LicenseException e) {
                    PurchaseController.logger.logError("verifyPurchase failed", e);
                    AppGlobals.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            licenseCallback.onFailure(e);
                        }
                    });
                }
                break;
            }
        }
    }
}
