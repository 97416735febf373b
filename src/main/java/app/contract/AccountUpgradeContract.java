/*
 * Adds an asynchronous SKU list load to the licence upgrade presenter calls.
 */
package app.contract;

/**
 * The presenter of an account upgrade screen.
 */
public interface AccountUpgradeContract extends LicenseUpgradeView {

    void loadSkuListAsync(String skuListJson);
}
