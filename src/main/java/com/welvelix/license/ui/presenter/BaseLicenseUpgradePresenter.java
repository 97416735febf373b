/*
 * Drives an upgrade screen through three flows, each of which returns early when no view is
 * attached. loadSkuList either shows an existing license or parses the JSON SKU list into a
 * SkuOfferInfo and, once billing setup is ready, queries prices, sending failures to
 * LoadPriceCallback. restoreLicense builds a forced refresh request and maps the listener's result
 * onto view calls. purchaseSku checks token, network and current license before it launches a
 * purchase once billing is ready. The stored skuListJson lets a downgrade found during restore
 * reload the list, and scene, set by onTakeView, tags purchases.
 */
package com.welvelix.license.ui.presenter;

import app.billing.BillingManager;
import app.billing.PurchaseLauncher;
import app.billing.PriceLoadCallback;
import app.billing.SubscriptionQueryListener;

import android.app.Activity;
import android.text.TextUtils;

import app.core.AppGlobals;
import app.core.ThinkLog;

import app.service.AppUtils;

import license.LicenseInfo;
import license.PlaySkuDetailInfo;
import license.RefreshLicenseParam;
import license.Sku;
import license.SkuDetails;

import com.welvelix.license.business.model.BillingError;
import com.welvelix.license.business.model.BillingPeriod;
import com.welvelix.license.business.model.LicenseChangeType;
import com.welvelix.license.business.model.PurchaseError;
import com.welvelix.license.business.model.SkuOfferInfo;
import com.welvelix.license.business.model.SkuType;
import com.welvelix.license.business.model.UserType;
import com.welvelix.license.ui.model.RefreshLicenseError;

import app.contract.LicenseUpgradeView;
import app.contract.UpgradeView;

import config.QuotaPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.remoteconfig.RemoteConfigManager;

import app.license.LicenseManager;
import app.license.PurchaseResultListener;

import app.license2.LicenseListener;
import app.license2.PurchaseResultCallback;

import app.presenter.BasePresenter;
import app.presenter2.PresenterView;

import analytics.Analytics;

public class BaseLicenseUpgradePresenter<V extends UpgradeView> extends BasePresenter implements
        LicenseUpgradeView {

    public static final ThinkLog LOG = new ThinkLog("LicenseUpgradePresenter");

    /**
     * Scene passed to purchases; it starts as "default" and onTakeView replaces it only when the
     * view reports a non-empty scene, whereas analytics events read view.getScene() directly.
     */
    public String scene = "default";
    /**
     * Last JSON given to loadSkuList, kept so a downgrade result in restoreLicense can reload the
     * same list; it stays null until loadSkuList runs with a view attached.
     */
    public String skuListJson;


    /**
     * Static helper that takes the presenter explicitly so the refresh listener can call it; it
     * updates the SKU type and then re-queries and shows the license for the view's SKU group, and
     * does nothing when the view is gone.
     */
    public static void updateViewForSku(BaseLicenseUpgradePresenter p, SkuType skuType) {
        UpgradeView view = (UpgradeView) p.getView();
        if (view != null) {
            view.updateSkuType(skuType);
            view.showLicenseInfo(LicenseManager.getInstance().queryPurchase(view.getSkuGroup()));
        }
    }

    @Override
    public void loadSkuList(final String skuListJson, final boolean autoRefresh) {
        final UpgradeView view = (UpgradeView) getView();
        if (view == null) {
            return;
        }
        // Stored before branching, so the licensed path also keeps the JSON for a later reload.
        this.skuListJson = skuListJson;

            LicenseManager licenseManager = LicenseManager.getInstance();
            // A current license skips price loading entirely; with autoRefresh the license is
            // refreshed in the background with autoRefresh false, so no restore event, restoring
            // state or failure message is shown for that refresh.
            if (licenseManager.isLicensedFor(view.getSkuGroup())) {
                view.showLicenseInfo(LicenseManager.getInstance().queryPurchase(view.getSkuGroup()));
                if (autoRefresh) {
                    restoreLicense(false);
                }
            } else {
                // Every failure below is reported through loadPriceCallback rather than thrown, so
                // the caller only sees view updates.
                view.showLoading();
                LoadPriceCallback loadPriceCallback = new LoadPriceCallback(this, autoRefresh);
                BillingManager currentInstance = BillingManager.instance;
                ArrayList<SkuDetails> skuDetailInfos = new ArrayList<>();
                SkuOfferInfo skuOfferInfo;
                try {
                    JSONObject jsonObject = new JSONObject(skuListJson);
                    JSONArray productItems = jsonObject.getJSONArray("iab_product_items");
                    // getJSONArray and getString throw when their key is missing, so a list
                    // without items or without a recommended id ends in the catch block and is
                    // reported as INVALID_SKU_LIST_JSON.
                    String recommendedItemId = jsonObject.getString("recommended_iab_item_id");
                    boolean showUnitPrice = jsonObject.optBoolean("show_unit_price", false);
                    // The unit price period defaults to WEEK and is read only when show_unit_price
                    // is true; only "d", "m" and "y" change it, and any other value keeps WEEK.
                    BillingPeriod.PeriodType unitPricePeriodType = BillingPeriod.PeriodType.WEEK;
                    if (showUnitPrice) {
                        String unitPricePeriod = jsonObject.optString("unit_price_period");
                        switch (unitPricePeriod) {
                            case "d":
                                unitPricePeriodType = BillingPeriod.PeriodType.DAY;
                                break;
                            case "m":
                                unitPricePeriodType = BillingPeriod.PeriodType.MONTH;
                                break;
                            case "y":
                                unitPricePeriodType = BillingPeriod.PeriodType.YEAR;
                                break;
                            default:
                                break;
                        }
                    }
                    int length = productItems.length();
                    int recommendedIndex = 0;
                    // Items for which parseSkuInfo returns null are dropped. recommendedIndex
                    // takes the loop position i of a case-insensitive id match, and the last match
                    // wins: with items [a, b, c] and recommended id "B" it becomes 1, while with
                    // no match or an empty id it stays 0.
                    for (int i = 0; i < length; i++) {
                        SkuDetails skuDetailInfo = BillingManager.parseSkuInfo(productItems.getJSONObject(i));
                        if (skuDetailInfo != null) {
                            skuDetailInfos.add(skuDetailInfo);
                            if (!TextUtils.isEmpty(recommendedItemId) && skuDetailInfo.skuId.equalsIgnoreCase(recommendedItemId)) {
                                recommendedIndex = i;
                            }
                        }
                    }
                    skuOfferInfo = new SkuOfferInfo(skuDetailInfos, recommendedIndex, showUnitPrice, unitPricePeriodType);
                } catch (JSONException e) {
                    // Malformed JSON is logged and turned into a null offer, which the next check
                    // reports.
                    BillingManager.LOG.e(null, e);
                    skuOfferInfo = null;
                }
                if (skuOfferInfo == null) {
                    loadPriceCallback.onLoadPriceFailed(BillingError.INVALID_SKU_LIST_JSON);
                } else {
                    BillingManager billingManager = BillingManager.getInstance();
                    List<SkuDetails> skuList = skuOfferInfo.skuList;
                    // An empty list, for example an empty product array or one where every item
                    // failed to parse, is reported as INVALID_PARAMETER instead of querying
                    // billing.
                    if (skuList != null && !skuList.isEmpty()) {
                        // LinkedHashMap keeps the JSON order keyed by skuId; a repeated skuId
                        // replaces the earlier details but keeps the earlier position.
                        Map<String, SkuDetails> skuMap = new LinkedHashMap<>();
                        for (SkuDetails skuDetailInfo : skuList) {
                            skuMap.put(skuDetailInfo.skuId, skuDetailInfo);
                        }
                        PriceLoadCallback priceLoadCallback = new PriceLoadCallback(billingManager, loadPriceCallback, skuMap, skuOfferInfo);
                        // whenSetupReady defers the price query until billing setup is done;
                        // PriceLoadCallback receives the id map, the offer info and
                        // loadPriceCallback to report through.
                        billingManager.whenSetupReady(new SubscriptionQueryListener(billingManager, skuList, priceLoadCallback));
                    } else {
                        loadPriceCallback.onLoadPriceFailed(BillingError.INVALID_PARAMETER);
                    }
                }
            }

    }

    @Override
    public void restoreLicense(final boolean autoRefresh) {
        final UpgradeView view = (UpgradeView) getView();
        if (view == null) {
            return;
        }

        // Check network
        if (!AppUtils.isNetworkAvailable(view.getContext())) {
            view.showNoNetworkError();
            return;
        }
        // Only autoRefresh calls log the restore click and show the restoring state; the matching
        // hideLoading and error display in the listener are gated the same way.
        if (autoRefresh) {
            Map<String, Object> params = new HashMap<>();
            params.put("scene", view.getScene());
            Analytics.getInstance().logEvent("click_restore_pro_button", params);

           view.showRestoring();

        }
        // Other package names come from the view first and fall back to remote config; the result
        // may still be null.
        String[] packageNames = view.getOtherPackageNames();
        if (packageNames == null) {
            RemoteConfigManager configManager = RemoteConfigManager.getInstance();
            packageNames = configManager.getStringArray(configManager.buildKey(
                    "com_LicenseOtherPackageNames"), null);
        }

        RefreshLicenseParam refreshLicenseParam = new RefreshLicenseParam();
        // Every restore forces a refresh and checks for upgrades, whatever autoRefresh is.
        refreshLicenseParam.forceRefresh = true;
        refreshLicenseParam.checkUpgrade = true;
        refreshLicenseParam.userType = view.getUserType();
        refreshLicenseParam.packageName = view.getContext().getPackageName();
        refreshLicenseParam.userToken = view.getUserToken();
        refreshLicenseParam.skuGroup = view.getSkuGroup();
        refreshLicenseParam.otherPackageNames = packageNames;
        // && binds tighter than ||, so the check is on whenever autoRefresh is true and otherwise
        // only when QuotaPrefs is initialized and its config flag is set; isInitialized is tested
        // first so config is not read before setup.
        refreshLicenseParam.shouldCheckLicenseByAdidAndFirebaseId = autoRefresh|| QuotaPrefs.isInitialized() && QuotaPrefs.config.shouldAutoCheckLicenseByAdidAndFirebaseIdInLicensePage();
        // Falls back to the application's package name when the view's context returns none.
        if (refreshLicenseParam.packageName == null) {
            refreshLicenseParam.packageName = AppGlobals.application.getPackageName();
        }
        LicenseManager licenseManager = LicenseManager.getInstance();

        licenseManager.cache.refreshLicense(refreshLicenseParam, new LicenseListener() {
                @Override
                public void onRefreshLicenseFailed(String skuGroup, int errorCode, String errorMessage) {
                    // Failures are shown only for autoRefresh calls; the background refresh fails
                    // silently.
                    if(autoRefresh) {
                        // The view is read again because the callback can arrive after it was
                        // detached.
                        UpgradeView view = (UpgradeView) getView();
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        // Known codes map to specific errors; code 8 shows the error message and
                        // falls through to also show OTHER, and every unlisted code shows OTHER
                        // alone.
                        switch (errorCode) {
                            case 1:
                                view.showRefreshError(RefreshLicenseError.BILLING_SERVICE_AVAILABLE);
                                break;
                            case 2:
                            case 3:
                                view.showNoNetworkError();
                                break;
                            case 6:
                                view.showRefreshError(RefreshLicenseError.NO_USER_TOKEN);
                                break;
                            case 7:
                                view.showRefreshError(RefreshLicenseError.USER_TOKEN_INVALID);
                                break;
                            case 8:
                                view.showErrorMessage(errorMessage);
                                // falls through
                            default:
                                view.showRefreshError(RefreshLicenseError.OTHER);
                        }
                    }
                }

                @Override
                public void onRefreshLicenseSuccess(String skuGroup, LicenseChangeType licenseChangeType, String pauseSkuId) {
                    UpgradeView view = (UpgradeView) getView();
                    if (view == null) {
                        return;
                    }
                    LOG.d("onRefreshLicenseSuccess, skuGroup: " + skuGroup + ", licenseChangeType: "
                            + licenseChangeType + ", pauseSkuId: " + pauseSkuId);
                    // hideLoading pairs with the showRestoring call that is made only for
                    // autoRefresh.
                    if(autoRefresh) {
                        view.hideLoading();
                    }

                    // The license is re-queried after the refresh, so each branch below sees the
                    // refreshed state.
                    LicenseInfo licenseInfo = LicenseManager.getInstance().queryPurchase(view.getSkuGroup());
                    // An upgrade needs a license record, and without one the refresh counts as
                    // failed; with one, showLicenseInfo is called here and again inside
                    // updateViewForSku with a fresh query.
                    if (licenseChangeType == LicenseChangeType.UPGRADE) {
                        if (licenseInfo == null) {
                            LOG.e("license info not be null", null);
                            if (autoRefresh) {
                                view.showRefreshFailed();
                            }
                            return;
                        }

                        view.showLicenseInfo(licenseInfo);
                        updateViewForSku(BaseLicenseUpgradePresenter.this, licenseInfo.getSkuType());
                    } else if (licenseChangeType.isDowngrade()) {
                        loadSkuList(skuListJson, false);
                        view.showDowngradeSuccess(view.getSkuGroup(), licenseChangeType.getDowngradeType(), pauseSkuId);
                    } else if (licenseChangeType == LicenseChangeType.DATA_CHANGE) {
                        if (licenseInfo == null) {
                            LOG.e("license info not be null", null);
                            if (autoRefresh) {
                                view.showRefreshFailed();
                            }
                            return;
                        }

                        if (licenseInfo.isActive()) {
                            view.showLicenseInfo(licenseInfo);
                        }
                    } else if (licenseInfo != null && licenseInfo.isPaused()) {
                        view.showLicensedSku(licenseInfo.getSkuId());
                    } else if (autoRefresh) {
                        view.showRefreshFailed();
                    }
                }
            });


    }

    /**
     * Keeps the previous scene when the view's scene is empty, but logs iab_view with the raw view
     * scene either way.
     */
    @Override
    public void onTakeView(PresenterView presenterView) {
        UpgradeView view = (UpgradeView) presenterView;
        String viewScene = view.getScene();
        if (!TextUtils.isEmpty(viewScene)) {
            this.scene = viewScene;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("scene", view.getScene());
        Analytics.getInstance().logEvent("iab_view", params);
    }

    @Override
    public void purchaseSku(final Sku sku) {
        LOG.d("purchase, sku: " + sku);
        final UpgradeView view = (UpgradeView) getView();
        if (view == null) {
            return;
        }

        // Check token
        if (view.getUserType() == UserType.LOGIN && TextUtils.isEmpty(view.getUserToken())) {
            view.showPurchaseError(PurchaseError.NO_USER_TOKEN);
            return;
        }

        // Check network
        if (!AppUtils.isNetworkAvailable(view.getContext())) {
            view.showNoNetworkError();
            return;
        }

        Map<String, Object> clickParams = new HashMap<>();
        clickParams.put("scene", view.getScene());
        Analytics.getInstance().logEvent("click_upgrade_button", clickParams);

        LicenseManager licenseManager = LicenseManager.getInstance();
        LicenseInfo licenseInfo = LicenseManager.getInstance().queryPurchase(view.getSkuGroup());
        // An already active license cancels the purchase and the view just gets the current SKU
        // type; the click event is logged before this check, so it also counts skipped purchases.
        if (licenseInfo != null && licenseInfo.isActive()) {
            LOG.d("License has already been Pro, skip the purchase action and refresh ui");
            view.updateSkuType(licenseInfo.getSkuType());
            return;
        }

        final SkuType skuType = sku.skuType;

        Map<String, Object> startParams = new HashMap<>();
        startParams.put("scene", view.getScene());
        startParams.put("sku_type", skuType.getName());
        startParams.put("sku_id", sku.skuId);
        Analytics.getInstance().logEvent("iab_purchase_start", startParams);

        // The view must be an Activity because it is handed to PurchaseLauncher; any other view
        // type throws ClassCastException here.
        Activity activity = (Activity) view;
        UserType userType = view.getUserType();
        String userToken = view.getUserToken();
        // The scene is captured now, so a later onTakeView does not change the scene of this
        // purchase.
        String purchaseScene = scene;

        // On success the callback re-reads the presenter's view and skips the update when it is
        // detached, while the error path uses the view captured at purchase time.
        PurchaseResultCallback purchaseListener = new UpgradeResultCallback(this) {

            @Override
            public void onPurchaseSuccess() {
                final UpgradeView view = (UpgradeView) getView();
                if (view == null) {
                    return;
                }

                view.showPurchaseSuccess();
            }

            @Override
            public void showPurchaseError(PurchaseError error, String errorContent) {
                // An already purchased SKU shows the text carried with the error instead of the
                // generic purchase error; both cases log iab_purchase_failed with the numeric
                // error code.
                if (error == PurchaseError.SKU_ALREADY_PURCHASED) {
                   view.showErrorMessage(errorContent);
                } else {
                    view.showPurchaseError(error);
                }

                Map<String, Object> failedParams = new HashMap<>();
                failedParams.put("scene", view.getScene());
                failedParams.put("sku_type", skuType.getName());
                failedParams.put("sku_id", sku.skuId);
                failedParams.put("error_code", String.valueOf(error.getErrorCode()));
                Analytics.getInstance().logEvent("iab_purchase_failed", failedParams);
            }
        };

        BillingManager billingManager = BillingManager.getInstance();
        PlaySkuDetailInfo skuDetails = sku.playSkuDetails;
        // PurchaseResultListener gets the license manager, SKU, user data, callback and scene;
        // PurchaseLauncher starts the purchase for the Play SKU details only once billing setup is
        // ready.
        PurchaseResultListener purchaseResultHandler = new PurchaseResultListener(licenseManager, sku, userType, userToken,
                purchaseListener, purchaseScene);
        billingManager.whenSetupReady(new PurchaseLauncher(billingManager, activity, skuDetails, purchaseScene,
                purchaseResultHandler));
    }

    /**
     * The purchase callback of one purchaseSku call; it knows its presenter.
     */
    public abstract static class UpgradeResultCallback implements PurchaseResultCallback {
        /**
         * Held so hideLoading can reach whichever view the presenter has when the callback runs.
         */
        public final BaseLicenseUpgradePresenter presenter;

        public UpgradeResultCallback(BaseLicenseUpgradePresenter presenter) {
            this.presenter = presenter;
        }

        /**
         * Hides loading only if a view is still attached; subclasses supply the success and error
         * handling.
         */
        @Override
        public void hideLoading() {
            UpgradeView view = (UpgradeView) presenter.getView();
            if (view != null) {
                view.hideLoading();
            }
        }
    }
}
