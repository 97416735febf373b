/*
 * Turns loaded Play price data into Sku objects for the upgrade view. onPricesLoaded matches each
 * configured product in skuMap with its loaded price info and builds the list. It then logs an
 * iab_load_price analytics event and posts a PriceDisplayTask to the main thread. onError and an
 * empty result both report failure to the presenter.
 */
package app.billing;

import app.core.AppGlobals;

import app.license2.LoadPriceListener;

import com.welvelix.license.business.model.BillingError;
import com.welvelix.license.business.model.SkuOfferInfo;
import com.welvelix.license.business.model.SkuType;
import com.welvelix.license.ui.presenter.BaseLicenseUpgradePresenter;
import com.welvelix.license.ui.presenter.LoadPriceCallback;

import app.contract.UpgradeView;

import pricing.PriceDisplayTask;

import license.InAppSkuDetails;
import license.PlaySkuDetailInfo;
import license.Sku;
import license.SkuDetails;
import license.SubscriptionSkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import analytics.Analytics;

public class PriceLoadCallback implements BillingManager.BaseCallback {

    /**
     * Used as a LoadPriceCallback throughout; every cast below assumes that type.
     */
    public final LoadPriceListener presenter;
    /**
     * Raw map from product id to SkuDetails, as the casts in onPricesLoaded assume.
     */
    public final Map skuMap;
    public final SkuOfferInfo upgradeType;

    public PriceLoadCallback(BillingManager manager, LoadPriceListener presenter, Map skuMap, SkuOfferInfo upgradeType) {
        this.presenter = presenter;
        this.skuMap = skuMap;
        this.upgradeType = upgradeType;
    }

    public void onError(BillingError error) {
        ((LoadPriceCallback) presenter).onLoadPriceFailed(error);
    }

    public void onPricesLoaded(Map<String, PlaySkuDetailInfo> skuName2PriceInfoMap) {
        BillingManager.LOG.logDebugMessage("=== onQueryPricesFinished ");

        // An empty result counts as a general MISC failure rather than as an empty product list.
        if (skuName2PriceInfoMap.isEmpty()) {
            ((LoadPriceCallback) presenter).onLoadPriceFailed(BillingError.MISC);
        } else {
            ArrayList<Sku> skuList = new ArrayList<>();

            for (Map.Entry<String, SkuDetails> skuDetailsEntry : (Set<Map.Entry<String, SkuDetails>>) skuMap.entrySet()) {
                String iabProductId = skuDetailsEntry.getKey();
                SkuDetails skuDetails = (SkuDetails) skuDetailsEntry.getValue();

                PlaySkuDetailInfo skuItem = (PlaySkuDetailInfo) skuName2PriceInfoMap.get(iabProductId);
                // Products with no loaded price are logged and left out, so the list can be
                // shorter than skuMap.
                if (skuItem == null) {
                    BillingManager.LOG.logError("Get null priceInfo from iabProductId: " + "iabProductId", null);
                } else {
                    Sku sku = null;
                    // The SKU type follows the configured detail class; a SkuDetails of neither
                    // subclass leaves sku null.
                    if (skuDetails instanceof SubscriptionSkuDetails) {
                        sku = new Sku(SkuType.SUBS, iabProductId, skuDetails.price, skuItem);
                    } else if (skuDetails instanceof InAppSkuDetails) {
                        sku = new Sku(SkuType.IAP, iabProductId, skuDetails.price, skuItem);
                    }

                    skuList.add(sku);
                }
            }

            LoadPriceCallback loadPriceCallback = (LoadPriceCallback) presenter;
            BaseLicenseUpgradePresenter.LOG.logDebugMessage("==> loadPlayIabProductSku, onQueryIabProductSkuFinished");
            UpgradeView view = (UpgradeView) loadPriceCallback.presenter.getView();
            // Without a view, no event is logged, nothing is displayed and the presenter gets no
            // further call for this load.
            if (view != null) {
                Analytics analytics = Analytics.getInstance();
                HashMap<String, Object> eventParams = new HashMap<>();
                eventParams.put("scene", view.getScene());
                eventParams.put("result", "success");
                analytics.trackEvent("iab_load_price", eventParams);
                // autoRefresh is passed to the display task as its first-load flag.
                boolean isFirstLoad = loadPriceCallback.autoRefresh;
                PriceDisplayTask priceDisplayTask = new PriceDisplayTask(loadPriceCallback, view, skuList, upgradeType, isFirstLoad);
                // Posting to the main handler keeps the view update on the main thread.
                AppGlobals.mainHandler.post(priceDisplayTask);
            }
        }

    }
}
