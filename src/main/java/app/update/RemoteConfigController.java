/*
 * Implementations supply the store-page fallback through goToMarket alone.
 */
package app.update;

/**
 * What to do when an update through Google Play can't be requested (MarketFallbackCallback opens
 * the app's store page).
 */
public interface RemoteConfigController {
    void goToMarket();
}
