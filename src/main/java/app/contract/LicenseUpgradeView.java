/*
 * Presenter calls the upgrade screen makes: load SKU prices from a JSON list, restore the licence,
 * or buy one SKU.
 */
package app.contract;

import app.presenter.Presenter;
import license.Sku;

/**
 * The licence upgrade presenter as its screen calls it.
 */
public interface LicenseUpgradeView extends Presenter {

    void loadSkuList(String skuListJson, boolean autoRefresh);

    /** Refreshes the licence from the store and the licence server. */
    void restoreLicense(boolean autoRefresh);

    void purchaseSku(Sku sku);
}
