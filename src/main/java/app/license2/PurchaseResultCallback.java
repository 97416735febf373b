/*
 * Three calls describe how a purchase flow ends: success, an error with optional raw text, and
 * hiding the loading indicator. Nothing here fixes their order.
 */
package app.license2;

import com.welvelix.license.business.model.PurchaseError;

/**
 * How a purchase ended, reported to the upgrade screen's presenter.
 */
public interface PurchaseResultCallback {

    void onPurchaseSuccess();

    /** errorContent: the raw error text (the bound account of an already purchased SKU), or null. */
    void showPurchaseError(PurchaseError error, String errorContent);

    void hideLoading();
}
