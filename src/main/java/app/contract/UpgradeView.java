/*
 * Everything the upgrade presenter needs from its screen. The screen supplies the context,
 * purchase scene, SKU group, user type and token, and other package names. The presenter in turn
 * drives show and hide calls for loading, restoring, errors, licence details and purchase or
 * downgrade results.
 */
package app.contract;

import android.content.Context;

import com.welvelix.license.business.model.DowngradeType;
import com.welvelix.license.business.model.PurchaseError;
import com.welvelix.license.business.model.SkuType;
import com.welvelix.license.business.model.UserType;
import com.welvelix.license.ui.model.LoadPriceError;
import com.welvelix.license.ui.model.RefreshLicenseError;

import app.presenter2.PresenterView;
import license.LicenseInfo;

/**
 * The licence upgrade screen as its presenter (BaseLicenseUpgradePresenter) drives it.
 */
public interface UpgradeView extends PresenterView {

    Context getContext();

    /** The purchase scene, sent with the purchase events. */
    String getScene();

    /** The SKU group whose licence the screen shows. */
    String getSkuGroup();

    UserType getUserType();

    String getUserToken();

    /** Other packages whose purchases also count when restoring. */
    String[] getOtherPackageNames();

    void updateSkuType(SkuType skuType);

    void showLicenseInfo(LicenseInfo licenseInfo);

    void showLicensedSku(String skuId);

    void showLoading();

    void hideLoading();

    void showRestoring();

    void showNoNetworkError();

    /**
     * There are three error channels: refresh errors and price-load errors carry typed reasons
     * from the licence library, while showErrorMessage takes free text.
     */
    void showRefreshError(RefreshLicenseError error);

    void showLoadPriceError(LoadPriceError error);

    void showRefreshFailed();

    void showErrorMessage(String message);

    void showPurchaseSuccess();

    void showPurchaseError(PurchaseError error);

    void showDowngradeSuccess(String skuGroup, DowngradeType downgradeType, String pauseSkuId);
}
