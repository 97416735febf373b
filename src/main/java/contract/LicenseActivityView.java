/*
 * Extends UpgradeView with the calls a licence presenter makes while refreshing the licence,
 * loading prices and confirming purchases. Two waits, refreshing and confirming, each have a show
 * and a dismiss call. The remaining calls report one outcome each, passing the typed error,
 * account, SKU or licence value the page needs to draw it.
 */
package contract;

import com.welvelix.license.business.model.DowngradeType;
import com.welvelix.license.business.model.PurchaseError;
import com.welvelix.license.business.model.SkuOfferInfo;
import com.welvelix.license.business.model.SkuType;
import com.welvelix.license.ui.model.LoadPriceError;
import com.welvelix.license.ui.model.RefreshLicenseError;

import java.util.List;

import app.contract.UpgradeView;
import license.LicenseInfo;
import license.Sku;

/**
 * The licence screens (elbero.BaseLicenseActivity and its pages): the presenter's UpgradeView
 * calls, which BaseLicenseActivity turns into these progress, result and error steps, plus the
 * page-specific steps each page draws itself.
 */
public interface LicenseActivityView extends UpgradeView {
    String getPurchaseScene();

    void showRefreshingLicense();

    void dismissRefreshingLicense();

    void showConfirmingPurchaseProgress();

    void dismissConfirmingPurchase();

    void onAlreadyPurchased(String account);

    /**
     * Errors arrive as typed values (RefreshLicenseError, LoadPriceError, PurchaseError), while a
     * network failure has its own call without arguments.
     */
    void onRefreshLicenseError(RefreshLicenseError error);

    void onLoadPriceError(LoadPriceError error);

    void onNetworkError();

    void onLicenseUpgraded(SkuType skuType);

    void onNoProPurchased();

    /**
     * Receives the product id and SKU id as separate strings, with the DowngradeType between them.
     */
    void onLicenseDowngraded(String productId, DowngradeType downgradeType, String skuId);

    void onPurchaseError(PurchaseError error);

    void showPausedDialog(String skuId);

    /** The page shows its progress while the SKU prices load. */
    void onLoadingSkuList();

    /** The page hides that progress. */
    void onLoadingFinished();

    /** The page shows the user's active licence. */
    void onLicenseInfoLoaded(LicenseInfo licenseInfo);

    /** The page shows the SKUs with their loaded prices. */
    void showIabItemsSkuList(List<Sku> skuList, SkuOfferInfo skuOfferInfo);

    void showLoadPriceError(LoadPriceError error);
}
