/*
 * Refreshes the stored license for one sku group. refreshLicense runs a network check, a
 * once-a-day throttle and a login-token check, retries any purchase saved as unverified, and then
 * calls queryInventory. queryInventory fetches the billing inventory and passes the purchases,
 * with the param and listener, to a task on the normal-priority executor. handlePurchases verifies
 * each purchase with the server, keeps those for the requested group, picks the best one through
 * LicenseManager and routes it to one of four handlers by the isDowngrade flag and whether that
 * purchase is active. Each handler saves the chosen purchase and reports a LicenseChangeType,
 * while failures report an error code; both are posted to AppGlobals.mainHandler, and nothing is
 * posted when the listener is null.
 */
package app.license;

import android.content.Context;

import app.billing.BillingManager;
import app.billing2.PurchaseController;
import app.billing2.PurchaseDataStore;
import app.core.AppGlobals;
import app.core.ThinkLog;
import app.core.ThreadPools;
import app.license2.LicenseListener;
import app.service.AppUtils;

import com.android.billingclient.api.Purchase;
import com.applovin.impl.adview.s_2;
import com.applovin.impl.mediation.q_2;
import com.applovin.impl.mediation.r_2;
import com.welvelix.common.ThThread;
import com.welvelix.license.business.exception.LicenseException;
import com.welvelix.license.business.model.BillingError;
import com.welvelix.license.business.model.LicenseChangeType;
import com.welvelix.license.business.model.SkuType;
import com.welvelix.license.business.model.UserType;

import inventory.InventoryResult;
import config.QuotaPrefs;

import license.LicenseInfo;
import license.PurchaseWithSku;
import license.RefreshLicenseParam;
import license.VerifyPurchaseParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refreshes the license of a sku group: verifies the purchases from the billing inventory,
 * saves the best one and reports the LicenseChangeType.
 */
public class LicenseRefresher {
    public static final ThinkLog LOG = new ThinkLog("LicenseRefresher");

    /**
     * Application context captured once at construction and used for the network check.
     */
    public final Context context;

    public LicenseRefresher() {
        context = AppGlobals.application;
    }

    /**
     * Posts a RefreshFailedTask so the listener's failure callback runs on the thread of
     * AppGlobals.mainHandler rather than the caller's thread; a null listener makes this a no-op.
     */
    public final void notifyRefreshFailed(String skuGroup, int errorCode, LicenseListener listener) {
        if (listener != null) {
            AppGlobals.mainHandler.post(new RefreshFailedTask(listener, skuGroup, errorCode));
        }
    }

    /**
     * Same posting pattern as notifyRefreshFailed, for change notifications; a null listener means
     * nothing is posted.
     */
    public final void notifyLicenseChanged(String skuGroup, LicenseChangeType licenseChangeType, LicenseListener listener) {
        if (listener != null) {
            AppGlobals.mainHandler.post(new s_2(listener, skuGroup, licenseChangeType, 7));
        }
    }

    /**
     * The checks run in a fixed order (network, then the daily throttle, then the login token),
     * and the first one that fails notifies the listener and returns; only after all pass is a
     * stored unverified purchase retried and the inventory queried.
     */
    public void refreshLicense(RefreshLicenseParam param, LicenseListener listener) {

        LOG.logDebugMessage("==> refreshLicense, skuGroup: " + param.skuGroup + ", param: " + param);

        if (!AppUtils.isNetworkAvailable(context)) {
            LOG.logDebugMessage("No network, skuGroup: " + param.skuGroup);
            // 3: no network
            notifyRefreshFailed(param.skuGroup, 3, listener);
            return;
        }

        // not force refresh
        if (!param.forceRefresh) {
            // The stored time defaults to 0 when absent, so a group that was never refreshed
            // always passes the throttle.
            long lastRefreshTime = PurchaseDataStore.profile.getLong(AppGlobals.application,
                    "last_refresh_license_time_" + param.skuGroup, 0L);
            long now = System.currentTimeMillis();
            // Refresh at most once a day
            boolean inDelayInterval = now > lastRefreshTime && now - lastRefreshTime <= 86400000L;
            if (inDelayInterval) {
                LOG.logDebugMessage("In delay interval, return no changes, skuGroup: " + param.skuGroup);
                notifyLicenseChanged(param.skuGroup, LicenseChangeType.NO_CHANGE, listener);
                return;
            }
        }

        // Only login users need a token; other user types continue with a null token.
        if (param.userType == UserType.LOGIN && param.userToken == null) {
            LOG.logDebugMessage("No user token, skuGroup: " + param.skuGroup);
            // 6: no user token
            notifyRefreshFailed(param.skuGroup, 6, listener);
            return;
        }

        PurchaseController purchaseController = PurchaseController.getInstance();
        VerifyPurchaseParam unverifiedPurchase = null;
        // A purchase the server did not confirm earlier is kept as JSON in the purchase
        // controller's profile; when present, it is verified again before the inventory query.
        String unverifiedPurchaseData = purchaseController.profile.getString(purchaseController.context,
                "unverified_purchase_data", null);
        if (unverifiedPurchaseData != null) {
            try {
                // A malformed stored string is not skipped: the JSONException escapes
                // refreshLicense as a RuntimeException. Missing keys become empty strings through
                // optString.
                JSONObject jsonObject = new JSONObject(unverifiedPurchaseData);
                unverifiedPurchase = new VerifyPurchaseParam();
                unverifiedPurchase.packageName = jsonObject.optString("PACKAGE_NAME");
                unverifiedPurchase.userToken = jsonObject.optString("USER_TOKEN");
                unverifiedPurchase.purchaseToken = jsonObject.optString("PURCHASE_TOKEN");
                unverifiedPurchase.skuType = SkuType.nameOf(jsonObject.optString("LICENSE_TYPE"));
                unverifiedPurchase.skuId = jsonObject.optString("SKU_ID");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        if (unverifiedPurchase != null) {
            // Verification is asynchronous; whichever callback fires, queryInventory still
            // follows, so the refresh continues after the retry.
            PurchaseController.getInstance().verifyPurchaseAsync(unverifiedPurchase, new PurchaseController.LicenseCallback() {
                @Override
                public void onSuccess(LicenseInfo licenseInfo) {
                    // The verified purchase is saved under the group the server returned, which
                    // can differ from param.skuGroup, and only then is the stored copy cleared.
                    LicenseManager.getInstance().savePurchase(licenseInfo.getSkuGroup(), licenseInfo);
                    PurchaseController.getInstance().saveUnverifiedPurchase(null);
                    queryInventory(param, listener);
                }

                @Override
                public void onFailure(LicenseException ex) {
                    // Only this error code clears the stored purchase; any other failure keeps it,
                    // so the next refresh retries it.
                    if (ex.getErrorCode() == 422001) {
                        PurchaseController.getInstance().saveUnverifiedPurchase(null);
                    }
                    queryInventory(param, listener);
                }
            });
        } else {
            queryInventory(param, listener);
        }
    }

    /**
     * Only the first sku id of the purchase decides the group, and a purchase with no skus never
     * matches. When QuotaPrefs is not initialized or the lookup yields null, the purchase is
     * accepted. Example: a sku in group Pro matches a param group of pro, because the comparison
     * ignores case.
     */
    public final boolean isSkuGroupMatch(Purchase googlePurchase, String skuGroup) {
        ArrayList skuIds = googlePurchase.getSkus();
        if (skuIds.isEmpty()) {
            return false;
        }

        String skuId = (String) skuIds.get(0);
        String skuGroupInSkuId;
        if (!QuotaPrefs.isInitialized()) {
            skuGroupInSkuId = null;
        } else {
            skuGroupInSkuId = QuotaPrefs.config.getSkuGroupBySkuId(skuId);
        }

        if (skuGroupInSkuId != null && !skuGroupInSkuId.equalsIgnoreCase(skuGroup)) {
            LOG.logDebugMessage("The skuGroup of the sku id does not equal with the sku group in refresh license param. " +
                    "Sku Id: " + skuId + ", SkuGroup of Sku Id: " + skuGroupInSkuId + ", skuGroup in params: " + skuGroup);
            return false;

        }
        return true;
    }

    public final void queryInventory(final RefreshLicenseParam param, final LicenseListener listener) {
        // Without checkUpgrade, only sku groups that are already licensed are refreshed
        if (param.checkUpgrade == false && !LicenseManager.getInstance().isLicensedFor(param.skuGroup)) {
            LOG.logDebugMessage("Don't handle free to pro, pass, skuGroup: " + param.skuGroup);
            notifyLicenseChanged(param.skuGroup, LicenseChangeType.NO_CHANGE, listener);
            return;
        }

        BillingManager billingManager = BillingManager.getInstance();

        billingManager.queryUserInventoryAsync(new BillingManager.InventoryCallback() {
            @Override
            public void onInventory(final InventoryResult inventoryResult) {
                // Converts the inventory into PurchaseWithSku entries; the loop below only logs
                // the first sku id of each, skipping entries that have none.
                final List<PurchaseWithSku> purchaseInfos = BillingManager.toPurchaseInfoList(inventoryResult);
                LOG.logDebugMessage("onQueryInventoryFinished, purchase size: " + purchaseInfos.size() + ", skuGroup: " + param.skuGroup);

                for (Object or : purchaseInfos) {
                    if (((PurchaseWithSku) or).purchase.getSkus().isEmpty()) {
                        continue;
                    }
                    LOG.logDebugMessage("sdk id: " + ((PurchaseWithSku) or).purchase.getSkus().get(0));
                }

                // Further handling leaves the inventory callback and runs on an executor,
                // receiving this refresher, the param, the purchases and the listener.
                r_2 handleTask = new r_2(LicenseRefresher.this, param, purchaseInfos, listener, 1);
                // The priority is fixed to Normal, so only the normal-priority executor branch
                // runs.
                ThThread.Priority priority = ThThread.Priority.Normal;
                if (priority == ThThread.Priority.High) {
                    ThreadPools.highPriorityExecutor.execute(handleTask);
                } else if (priority == ThThread.Priority.Low) {
                    ThreadPools.lowPriorityExecutor.execute(handleTask);
                } else {
                    ThreadPools.normalPriorityExecutor.execute(handleTask);
                }
            }

            @Override
            public void onInventoryError(BillingError error) {
                LOG.logDebugMessage("Failed to get user inventory, error: " + error);
                // 1: billing unavailable, 2: other failure
                int errorCode = (error == BillingError.SERVICE_UNAVAILABLE || error == BillingError.BILLING_UNAVAILABLE)
                        ? 1 : 2;
                notifyRefreshFailed(param.skuGroup, errorCode, listener);
            }
        });
    }

    /**
     * If the purchaseInfos contains at least one active purchase, that means we have purchase in current SkuGroup.
     *
     * @param skuGroup      sku group
     * @param purchaseInfos purchase list
     */
    public final boolean hasActivePurchase(String skuGroup, List<LicenseInfo> purchaseInfos) {
        // A null or empty list yields false. skuGroup must be non-null because equalsIgnoreCase is
        // called on it, while a purchase's own group may be null.
        if (purchaseInfos != null && !purchaseInfos.isEmpty()) {
            for (LicenseInfo purchaseInfo : purchaseInfos) {
                if (purchaseInfo.isActive() && skuGroup.equalsIgnoreCase(purchaseInfo.getSkuGroup())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Saves the best of purchaseInfos first, so queryPurchase below sees the state after this
     * save. The previously active purchase, stored as JSON per group, is then compared with it to
     * name the change.
     */
    public final void handleDowngrade(String skuGroup, List<LicenseInfo> purchaseInfos, LicenseListener listener) {
        LOG.logDebugMessage("onDowngrade, skuGroup: " + skuGroup);

        LicenseManager licenseManager = LicenseManager.getInstance();
        licenseManager.savePurchase(skuGroup, licenseManager.selectBestPurchase(purchaseInfos));

        LicenseInfo preActivePurchase = null;
        String preActivePurchaseData = PurchaseDataStore.profile.getString(AppGlobals.application,
                "previous_active_purchase_data_" + skuGroup, null);
        if (preActivePurchaseData != null) {
            try {
                // A stored record that fails to parse is logged and treated as absent.
                preActivePurchase = new LicenseInfo(new JSONObject(preActivePurchaseData));
            } catch (JSONException e) {
                LicenseManager.logger.logError(null, e);
            }
        }
        LicenseInfo currentPurchase = licenseManager.queryPurchase(skuGroup);
        LicenseChangeType licenseChangeType;

        // try detect the downgrade reason
        if (preActivePurchase != null && preActivePurchase.isActive()) {
            // When both records are active, equal records give NO_CHANGE and different ones give
            // DATA_CHANGE.
            if (currentPurchase != null && currentPurchase.isActive()) {
                licenseChangeType = preActivePurchase.equals(currentPurchase) ? LicenseChangeType.NO_CHANGE : LicenseChangeType.DATA_CHANGE;
            } else {

                if (currentPurchase != null && currentPurchase.isActive()) {
                    throw new IllegalArgumentException("current purchase is active. Not downgrade");
                }

                // A paused current purchase takes precedence over the type and expiry checks.
                if (currentPurchase != null && currentPurchase.isPaused()) {
                    licenseChangeType = LicenseChangeType.DOWNGRADE_SUBS_PAUSED;
                } else {
                    // An IAP purchase that is no longer active is reported as
                    // DOWNGRADE_LIFE_TIME_TO_FREE without any expiry check.
                    if (preActivePurchase.getSkuType() == SkuType.IAP) {
                        licenseChangeType = LicenseChangeType.DOWNGRADE_LIFE_TIME_TO_FREE;
                    } else {
                        // Example: a previous subscription expiring at 1,000 and a current time of
                        // 2,000 give 1,000 > 0, so DOWNGRADE_SUBS_EXPIRED is reported; at a time
                        // of 500 the result is DOWNGRADE_OTHER_REASON.
                        boolean isExpired = System.currentTimeMillis() - preActivePurchase.getExpiresAtMillis() > 0;
                        licenseChangeType = isExpired ? LicenseChangeType.DOWNGRADE_SUBS_EXPIRED :
                                LicenseChangeType.DOWNGRADE_OTHER_REASON;
                    }
                }
            }
        } else {
            // When there is no active previous record, an active current one counts as UPGRADE.
            if (currentPurchase != null && currentPurchase.isActive()) {
                licenseChangeType = LicenseChangeType.UPGRADE;
            } else {
                // Objects.equals treats two absent records as equal, so that case reports
                // NO_CHANGE.
                licenseChangeType = Objects.equals(preActivePurchase, currentPurchase) ? LicenseChangeType.NO_CHANGE : LicenseChangeType.DATA_CHANGE;
            }
        }

        // The active order id is read after the save and sent to the listener together with the
        // change type through the posted task.
        String currentOrderId = LicenseManager.getInstance().getActiveOrderId(skuGroup);
        if (listener != null) {
            AppGlobals.mainHandler.post(new q_2(listener, skuGroup, licenseChangeType, currentOrderId, 2));
        }
    }

    /**
     * Reports DATA_CHANGE only when savePurchase says the stored purchase changed, and NO_CHANGE
     * otherwise.
     */
    public final void handleNotDowngrade(String skuGroup, List<LicenseInfo> purchaseInfos, LicenseListener listener) {
        LOG.logDebugMessage("onNotDowngrade, skuGroup: " + skuGroup);

        LicenseManager licenseManager = LicenseManager.getInstance();
        //update data
        boolean changed = licenseManager.savePurchase(skuGroup, licenseManager.selectBestPurchase(purchaseInfos));

        if (changed) {
            notifyLicenseChanged(skuGroup, LicenseChangeType.DATA_CHANGE, listener);
        } else {
            notifyLicenseChanged(skuGroup, LicenseChangeType.NO_CHANGE, listener);
        }
    }

    /**
     * Same save-and-report logic as handleNotDowngrade, but reached from the non-downgrade path
     * with the full verified list, which may be empty.
     */
    public final void handleNotUpgrade(String skuGroup, List<LicenseInfo> purchaseInfos, LicenseListener listener) {
        LOG.logDebugMessage("onNotUpgrade, skuGroup: " + skuGroup);

        LicenseManager licenseManager = LicenseManager.getInstance();
        boolean changed = licenseManager.savePurchase(skuGroup, licenseManager.selectBestPurchase(purchaseInfos));

        if (changed) {
            notifyLicenseChanged(skuGroup, LicenseChangeType.DATA_CHANGE, listener);
        } else {
            notifyLicenseChanged(skuGroup, LicenseChangeType.NO_CHANGE, listener);
        }
    }

    /**
     * Reports UPGRADE whatever savePurchase returns.
     */
    public final void handleUpgrade(String skuGroup, List<LicenseInfo> purchaseInfos, LicenseListener listener) {
        LOG.logDebugMessage("onUpgrade, skuGroup: " + skuGroup);

        LicenseManager licenseManager = LicenseManager.getInstance();
        //update data
        licenseManager.savePurchase(skuGroup, licenseManager.selectBestPurchase(purchaseInfos));

        notifyLicenseChanged(skuGroup, LicenseChangeType.UPGRADE, listener);
    }

    /**
     * Returns null without a server call when the purchase belongs to another group or has no
     * skus. Otherwise it builds the request from the purchase and the refresh param and verifies
     * it through the server API on the calling thread, so a LicenseException reaches the caller.
     */
    public final LicenseInfo verifyPurchase(PurchaseWithSku purchaseInfo, RefreshLicenseParam param) throws LicenseException {
        boolean skuGroupMatch = isSkuGroupMatch(purchaseInfo.purchase, param.skuGroup);
        if (!skuGroupMatch) {
            return null;
        }

        ArrayList skuIds = purchaseInfo.purchase.getSkus();
        if (skuIds.isEmpty()) {
            return null;
        }
        LOG.logDebugMessage("purchase json: " + purchaseInfo.purchase.getOriginalJson());
        VerifyPurchaseParam verifyPurchaseParam = new VerifyPurchaseParam();
        verifyPurchaseParam.purchaseToken = purchaseInfo.purchase.getPurchaseToken();
        verifyPurchaseParam.skuGroup = purchaseInfo.purchase.getOrderId();
        // The first sku id is the one verified, the same one isSkuGroupMatch checked.
        verifyPurchaseParam.skuId = (String) skuIds.get(0);
        verifyPurchaseParam.userToken = param.userToken;
        verifyPurchaseParam.skuType = purchaseInfo.skuType;
        verifyPurchaseParam.packageName = param.packageName;

        LicenseInfo licenseInfo = PurchaseController.getInstance().api.verifyPurchase(verifyPurchaseParam);
        return licenseInfo;
    }

    public final void handlePurchases(List<PurchaseWithSku> purchaseInfos, RefreshLicenseParam param,
                                      boolean isDowngrade, LicenseListener listener) throws LicenseException {

        // Purchases are verified one by one. The first LicenseException stops the loop and
        // propagates, and this call saves nothing because saving happens only in the handlers.
        List<LicenseInfo> licenseInfos = new ArrayList<>();
        for (PurchaseWithSku purchase : purchaseInfos) {
            LicenseInfo licenseInfo = verifyPurchase(purchase, param);
            // The server-returned group must be non-null for this comparison; results for other
            // groups are dropped.
            if (licenseInfo != null && licenseInfo.getSkuGroup().equalsIgnoreCase(param.skuGroup)) {
                licenseInfos.add(licenseInfo);
            }
        }

        LicenseInfo licenseInfo = null;

        // With no verified purchases for the group, licenseInfo stays null.
        if (!licenseInfos.isEmpty()) {
            licenseInfo = LicenseManager.getInstance().selectBestPurchase(licenseInfos);
        }

        // In a downgrade check, a null or inactive best purchase goes to handleDowngrade (null is
        // passed as a null list) and an active one goes to handleNotDowngrade. Otherwise, an
        // active best purchase goes to handleUpgrade and anything else goes to handleNotUpgrade
        // with every verified purchase.
        if (isDowngrade) {
            if (licenseInfo == null || licenseInfo.isActive() == false) {
                handleDowngrade(param.skuGroup, licenseInfo == null ? null : Collections.singletonList(licenseInfo), listener);
            } else {
                handleNotDowngrade(param.skuGroup, Collections.singletonList(licenseInfo), listener);
            }
        } else {
            if (licenseInfo != null && licenseInfo.isActive()) {
                handleUpgrade(param.skuGroup, Collections.singletonList(licenseInfo), listener);
            } else {
                handleNotUpgrade(param.skuGroup, licenseInfos, listener);
            }
        }
    }
}
