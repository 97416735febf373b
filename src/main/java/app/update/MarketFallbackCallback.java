/*
 * Fallback for when an update cannot go through Google Play's in-app flow: it opens the app's own
 * store listing. The package name comes from the update controller's context, and the activity is
 * the host that launches the store.
 */
package app.update;

import com.welvelix.common.ui.MarketHost;

import activity.ThinkActivity;

public class MarketFallbackCallback implements RemoteConfigController {

    public final ThinkActivity marketHost;
    public final UpdateController controller;

    public MarketFallbackCallback(UpdateController controller, ThinkActivity activity) {
        this.controller = controller;
        this.marketHost = activity;
    }

    @Override
    public void goToMarket() {
        UpdateController.LOG.logDebugMessage("Update by GP unavailable, just go to the market");
        String packageName = controller.context.getPackageName();
        MarketHost.openMarket(marketHost, packageName, "self", "update", null, true);
    }
}
