/*
 * Reports price-loading failures for a presenter: onLoadPriceFailed logs the error and an
 * iab_load_price failure event, narrows the BillingError to a LoadPriceError and posts it to the
 * view on the main handler.
 */
package com.welvelix.license.ui.presenter;

import com.welvelix.license.business.model.BillingError;
import com.welvelix.license.ui.model.LoadPriceError;

import java.util.HashMap;
import java.util.Map;

import app.contract.UpgradeView;

import app.license2.LoadPriceListener;

import app.core.AppGlobals;

import analytics.Analytics;

public class LoadPriceCallback implements LoadPriceListener{

    public final BaseLicenseUpgradePresenter presenter;
    public final boolean autoRefresh;
    public LoadPriceCallback(BaseLicenseUpgradePresenter presenter,boolean autoRefresh){
        this.presenter = presenter;
        this.autoRefresh = autoRefresh;
    }

    @Override
    public void onLoadPriceFailed(BillingError billingError) {
        BaseLicenseUpgradePresenter.LOG.e("load pab iab items sku failed, error " + billingError, null);
        final UpgradeView view = (UpgradeView) presenter.getView();
        // With no view attached, both the analytics event and the error display are skipped.
        if (view == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("scene", view.getScene());
        params.put("result", "failure");
        Analytics.getInstance().logEvent("iab_load_price", params);

        LoadPriceError error;
        // BILLING_UNAVAILABLE and SERVICE_UNAVAILABLE become BILLING_SERVICE_UNAVAILABLE; every
        // other error, such as INVALID_SKU_LIST_JSON or INVALID_PARAMETER from loadSkuList,
        // becomes OTHER.
        switch (billingError) {
            case BILLING_UNAVAILABLE:
            case SERVICE_UNAVAILABLE:
                error = LoadPriceError.BILLING_SERVICE_UNAVAILABLE;
                break;
            default:
                error = LoadPriceError.OTHER;
        }
        // Report the error on the main thread
        AppGlobals.mainHandler.post(() -> {
            // The view is fetched again inside the posted task because it may be detached before
            // the task runs.
            UpgradeView currentView = (UpgradeView) presenter.getView();
            if (currentView != null) {
                currentView.showLoadPriceError(error);
            }
        });

    }
}
