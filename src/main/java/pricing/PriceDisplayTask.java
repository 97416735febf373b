/*
 * Carries everything it needs in final fields, so it can be built off the main thread and run
 * later on it. run() always clears the loading state first. It shows prices only when the view is
 * the licence screen; other upgrade views just stop loading. The restore check runs only when
 * isFirstLoad is set.
 */
package pricing;

import com.welvelix.license.business.model.SkuOfferInfo;
import com.welvelix.license.ui.presenter.LoadPriceCallback;

import java.util.List;

import app.contract.UpgradeView;
import contract.LicenseActivityView;
import license.Sku;

/**
 * Posted to the main thread once the SKU prices are loaded: ends the loading state, hands the
 * priced SKUs to the upgrade screen and, on a first (auto-refreshing) load, checks the store once
 * more for a licence bought elsewhere, without showing progress or failures.
 */
public class PriceDisplayTask implements Runnable {
    public final LoadPriceCallback loadPriceCallback;
    public final UpgradeView view;
    public final List<Sku> skuList;
    public final SkuOfferInfo skuOfferInfo;
    public final boolean isFirstLoad;

    public PriceDisplayTask(LoadPriceCallback loadPriceCallback, UpgradeView view, List<Sku> skuList,
                            SkuOfferInfo skuOfferInfo, boolean isFirstLoad) {
        this.loadPriceCallback = loadPriceCallback;
        this.view = view;
        this.skuList = skuList;
        this.skuOfferInfo = skuOfferInfo;
        this.isFirstLoad = isFirstLoad;
    }

    @Override
    public void run() {
        view.hideLoading();
        if (view instanceof LicenseActivityView) {
            ((LicenseActivityView) view).showIabItemsSkuList(skuList, skuOfferInfo);
        }
        if (isFirstLoad) {
            // Reaches the presenter through the callback, so the callback must still hold a
            // presenter when this task runs.
            loadPriceCallback.presenter.restoreLicense(false);
        }
    }
}
