/*
 * Recovers an item that billing reports as already owned. It scans the user's inventory for the
 * product, sends that purchase with the user token for server verification, and reports the
 * outcome to the presenter reached through the PurchaseQueryCallback. A verified license is saved,
 * and the view is then updated from the default group's record. A product not found, an inventory
 * error or a 400907 verification failure ends in SKU_ALREADY_PURCHASED, carrying the bound account
 * when the server supplies one.
 */
package app.license;

import android.text.TextUtils;

import app.billing.BillingManager;
import app.billing2.PurchaseController;
import inventory.InventoryResult;

import license.LicenseInfo;
import license.PurchaseWithSku;
import license.VerifyPurchaseParam;

import com.welvelix.license.business.exception.LicenseException;
import com.welvelix.license.business.model.BillingError;
import com.welvelix.license.business.model.PurchaseError;
import com.welvelix.license.business.model.SkuType;
import com.welvelix.license.ui.presenter.BaseLicenseUpgradePresenter;

import java.util.ArrayList;

public class SkuQueryListener implements BillingManager.InventoryCallback {
    /**
     * Every handler casts this to PurchaseQueryCallback, so it has to be one.
     */
    public final LicenseManager.QueryCallback callback;
    public final LicenseManager licenseManager;
    public final String payload;
    public final String productId;

    /**
     * str is the product id to look for and str2 the user token sent with verification.
     */
    public SkuQueryListener(LicenseManager licenseManager, LicenseManager.QueryCallback queryCallback, String str, String str2) {
        this.licenseManager = licenseManager;
        this.callback = queryCallback;
        this.productId = str;
        this.payload = str2;
    }

    @Override
    public void onInventory(InventoryResult inventory) {
        String purchaseToken = null;
        String orderId = null;
        SkuType skuType = null;
        // Takes the first purchase whose first sku equals productId ignoring case; for example
        // productId pro_yearly matches a purchase whose skus start with PRO_YEARLY. Later matches
        // and further skus of a purchase are not considered.
        for (Object item : (ArrayList) BillingManager.toPurchaseInfoList(inventory)) {
            PurchaseWithSku purchaseWithSku = (PurchaseWithSku) item;
            ArrayList skus = purchaseWithSku.purchase.getSkus();
            if (!skus.isEmpty() && ((String) skus.get(0)).equalsIgnoreCase(this.productId)) {
                purchaseToken = purchaseWithSku.purchase.getPurchaseToken();
                orderId = purchaseWithSku.purchase.getOrderId();
                skuType = purchaseWithSku.skuType;
                break;
            }
        }
        // Only the token and sku type are required; a matched purchase with no order id is still
        // sent for verification.
        if (purchaseToken == null || skuType == null) {
            PurchaseQueryCallback purchaseQueryCallback = (PurchaseQueryCallback) this.callback;
            purchaseQueryCallback.presenter.hideLoading();
            purchaseQueryCallback.presenter.showPurchaseError(PurchaseError.SKU_ALREADY_PURCHASED, null);
            return;
        }
        VerifyPurchaseParam verifyPurchaseParam = new VerifyPurchaseParam();
        verifyPurchaseParam.purchaseToken = purchaseToken;
        verifyPurchaseParam.orderId = orderId;
        verifyPurchaseParam.skuId = this.productId;
        verifyPurchaseParam.skuType = skuType;
        verifyPurchaseParam.userToken = this.payload;
        // The package name comes from the app context, not from the purchase.
        verifyPurchaseParam.packageName = this.licenseManager.context.getPackageName();
        PurchaseController.getInstance().verifyPurchaseAsync(verifyPurchaseParam, new PurchaseController.LicenseCallback() {
            @Override
            public void onFailure(LicenseException licenseException) {
                // Only code 400907 is acted on; both branches hide loading and show
                // SKU_ALREADY_PURCHASED, passing the bound account only when it is non-empty.
                if (licenseException.getErrorCode() == 400907) {
                    String boundAccount = licenseException.getBoundAccount();
                    if (TextUtils.isEmpty(boundAccount)) {
                        PurchaseQueryCallback purchaseQueryCallback = (PurchaseQueryCallback) SkuQueryListener.this.callback;
                        purchaseQueryCallback.presenter.hideLoading();
                        purchaseQueryCallback.presenter.showPurchaseError(PurchaseError.SKU_ALREADY_PURCHASED, null);
                        return;
                    }
                    PurchaseQueryCallback boundQueryCallback = (PurchaseQueryCallback) SkuQueryListener.this.callback;
                    boundQueryCallback.presenter.hideLoading();
                    boundQueryCallback.presenter.showPurchaseError(PurchaseError.SKU_ALREADY_PURCHASED, boundAccount);
                }
            }

            @Override
            public void onSuccess(LicenseInfo licenseInfo) {
                // The view is updated from the default group's record rather than from the
                // returned license, so when default has no record the result is
                // SKU_ALREADY_PURCHASED even after a successful save.
                SkuQueryListener.this.licenseManager.savePurchase(licenseInfo.getSkuGroup(), licenseInfo);
                PurchaseQueryCallback purchaseQueryCallback = (PurchaseQueryCallback) SkuQueryListener.this.callback;
                purchaseQueryCallback.presenter.hideLoading();
                LicenseInfo queryPurchase = purchaseQueryCallback.licenseManager.queryPurchase("default");
                if (queryPurchase != null) {
                    BaseLicenseUpgradePresenter.updateViewForSku(((BaseLicenseUpgradePresenter.UpgradeResultCallback) purchaseQueryCallback.presenter).presenter, queryPurchase.getSkuType());
                } else {
                    purchaseQueryCallback.presenter.showPurchaseError(PurchaseError.SKU_ALREADY_PURCHASED, null);
                }
            }
        });
    }

    @Override
    public void onInventoryError(BillingError billingError) {
        PurchaseQueryCallback purchaseQueryCallback = (PurchaseQueryCallback) this.callback;
        purchaseQueryCallback.presenter.hideLoading();
        purchaseQueryCallback.presenter.showPurchaseError(PurchaseError.SKU_ALREADY_PURCHASED, null);
    }
}
