/*
 * Turns the server's verdict on a newly bought purchase into presenter feedback. A success saves
 * the returned license under its sku group and hides loading. If the license is active, it then
 * updates the upgrade view and logs a verified-purchase analytics event with revenue details. A
 * failure hides loading and maps the error code to a PurchaseError. Except for code 400907, the
 * purchase parameters are first saved as unverified.
 */
package app.license;

import license.VerifyPurchaseParam;

import com.welvelix.license.business.exception.LicenseException;
import com.welvelix.license.business.model.PurchaseError;
import com.welvelix.license.ui.presenter.BaseLicenseUpgradePresenter;

import analytics.Analytics;
import app.billing.BillingManager;
import app.billing2.PurchaseController;
import app.license2.PurchaseResultCallback;
import app.analytics.IapRevenueData;

import license.LicenseInfo;
import license.Sku;

import java.util.HashMap;
import java.util.Objects;

public class PurchaseVerifyCallback implements PurchaseController.LicenseCallback {
    public final LicenseManager licenseManager;
    public final PurchaseResultCallback presenter;
    public final String productId;
    public final VerifyPurchaseParam purchaseInfo;
    public final Sku sku;

    public PurchaseVerifyCallback(LicenseManager licenseManager, Sku sku, String str, PurchaseResultCallback purchaseResultCallback, VerifyPurchaseParam verifyPurchaseParam) {
        this.licenseManager = licenseManager;
        this.sku = sku;
        this.productId = str;
        this.presenter = purchaseResultCallback;
        this.purchaseInfo = verifyPurchaseParam;
    }

    @Override
    public void onFailure(LicenseException licenseException) {
        PurchaseError purchaseError;
        // Code 400907 is the one failure not saved as unverified; it is reported as
        // SKU_ALREADY_PURCHASED together with the account taken from the exception.
        if (licenseException.getErrorCode() != 400907) {
            PurchaseController.getInstance().saveUnverifiedPurchase(this.purchaseInfo);
        }
        LicenseManager licenseManager = this.licenseManager;
        PurchaseResultCallback purchaseResultCallback = this.presenter;
        Objects.requireNonNull(licenseManager);
        purchaseResultCallback.hideLoading();
        if (licenseException.getErrorCode() == 400907) {
            purchaseResultCallback.showPurchaseError(PurchaseError.SKU_ALREADY_PURCHASED, licenseException.getBoundAccount());
            return;
        }
        int errorCode = licenseException.getErrorCode();
        // 400906 maps to CONFIRM_NOT_PURCHASED, 422001 to USER_TOKEN_INVALID, and anything else to
        // CONFIRM_ERROR; for example 500000 gives CONFIRM_ERROR.
        if (errorCode == 400906) {
            purchaseError = PurchaseError.CONFIRM_NOT_PURCHASED;
        } else {
            purchaseError = errorCode == 422001 ? PurchaseError.USER_TOKEN_INVALID : PurchaseError.CONFIRM_ERROR;
        }
        purchaseResultCallback.showPurchaseError(purchaseError, null);
    }

    @Override
    public void onSuccess(LicenseInfo licenseInfo) {
        // The license is saved before the active check, so an inactive result still replaces the
        // stored record and fires a status event unless its JSON equals the stored one.
        this.licenseManager.savePurchase(licenseInfo.getSkuGroup(), licenseInfo);
        LicenseManager licenseManager = this.licenseManager;
        Sku sku = this.sku;
        String str = this.productId;
        PurchaseResultCallback purchaseResultCallback = this.presenter;
        Objects.requireNonNull(licenseManager);
        purchaseResultCallback.hideLoading();
        if (!licenseInfo.isActive()) {
            LicenseManager.logger.logError(android.support.v4.media.c.k("Purchase is inactive, ").append(licenseInfo.getSkuId()).toString(), null);
            purchaseResultCallback.showPurchaseError(PurchaseError.CONFIRM_ERROR, null);
            return;
        }
        BaseLicenseUpgradePresenter.updateViewForSku(((BaseLicenseUpgradePresenter.UpgradeResultCallback) purchaseResultCallback).presenter, licenseInfo.getSkuType());
        // Revenue details are built from the verified sku id, the sku's Play details and
        // productId.
        IapRevenueData revenueData = BillingManager.getInstance().buildProductInfo(licenseInfo.getSkuId(), sku.playSkuDetails, str);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("currency", revenueData.currency);
        hashMap.put("value", revenueData.revenue);
        hashMap.put("", revenueData.skuId);
        hashMap.put("", revenueData.iapType);
        hashMap.put("scene", revenueData.scene);
        hashMap.put("discount_offer", revenueData.isDiscountOffer);
        hashMap.put("free_trial", revenueData.isFreeTrial);
        Analytics.getInstance().logEvent("th_in_app_purchase_verified", hashMap);
    }
}
