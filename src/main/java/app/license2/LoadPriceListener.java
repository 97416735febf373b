/*
 * A single callback that carries the BillingError of a failed price load to its listener.
 */
package app.license2;

import com.welvelix.license.business.model.BillingError;

/**
 * Told when the prices of the upgrade screen could not be loaded.
 */
public interface LoadPriceListener {
    void onLoadPriceFailed(BillingError billingError);
}
