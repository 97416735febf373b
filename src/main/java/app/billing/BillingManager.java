/*
 * Owns the app's single Play Billing client, built in the constructor and connected only when
 * first needed. whenSetupReady queues SetupCallback objects in pendingSetupCallbacks and starts a
 * connection only when none is in progress. It creates a latch that BillingSetupListener counts
 * down, and FetchIdsCallback too when ids are missing; the latch and an error holder then go to a
 * task on the normal-priority pool. setupState is the flag these classes share. Inventory queries
 * wait for setup and product detail queries do not, while buildProductInfo and parseSkuInfo turn
 * price data and config JSON into revenue and SKU objects.
 */
package app.billing;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.d1_2;

import app.core.AppGlobals;
import app.core.ThinkLog;
import app.core.ThreadPools;

import app.billing2.AdIdentifier;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.applovin.exoplayer2.ui.l_2;
import com.applovin.impl.it_2;
import com.applovin.impl.nu;
import com.applovin.impl.nx;
import com.welvelix.common.ThThread;
import com.welvelix.license.business.model.BillingError;
import com.welvelix.license.business.model.SkuType;

import config.QuotaPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import license.InAppSkuDetails;
import license.PlaySkuDetailInfo;
import license.PriceInfo;
import license.PurchaseWithSku;
import license.SkuDetails;
import license.SubscriptionSkuDetails;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads5.DelegateCallback;

import app.analytics.IapRevenueData;


import inventory.InventoryResult;

public class BillingManager {
    /**
     * Created by getInstance; volatile so the double-checked lock hands other threads a fully
     * constructed manager.
     */
    public static volatile BillingManager instance;
    public static final ThinkLog LOG = new ThinkLog(ThinkLog.createTag(""));

    /**
     * Keyed by product id; PurchaseLauncher adds the caller's callback only after
     * launchBillingFlow returns response code 0, so a launch that fails leaves no entry.
     */
    public final Map<String, PurchaseCallback> purchaseCallbacks = new HashMap<>();
    /**
     * Product id to the scene passed to PurchaseLauncher, written together with purchaseCallbacks;
     * buying the same product again replaces both entries.
     */
    public final Map<String, String> skuScenes = new HashMap<>();

    public final Map<String, PlaySkuDetailInfo> skuInfos = new HashMap<>();
    /**
     * Callbacks waiting for setup to finish; copy-on-write, so iterating it does not throw
     * ConcurrentModificationException when whenSetupReady appends from another thread.
     */
    public final List<SetupCallback> pendingSetupCallbacks = new CopyOnWriteArrayList<>();

    public final Context context;
    public BillingClient billingClient;

    /**
     * Set to SETTING_UP by whenSetupReady and to SETUP_SUCCEEDED, SETUP_FAILED or DISPOSED by
     * BillingSetupListener; volatile so the check in whenSetupReady sees writes made on other
     * threads.
     */
    public volatile SetupState setupState;

    /**
     * FetchIdsCallback fills this field and gaid. When both are non-empty, setup skips the id
     * fetch. PurchaseLauncher builds the account and profile ids from them.
     */
    public String firebaseUserId;
    public String gaid;

    public BillingManager(Context context) {
        // Keeps the application context rather than the caller's, so this long-lived singleton
        // does not hold on to an Activity.
        this.context = context.getApplicationContext();

        BillingClient.Builder billingClientBuilder = BillingClient.newBuilder(context.getApplicationContext());

        // Purchase updates from the client are routed through a DelegateCallback bound to this
        // manager.
        billingClientBuilder.setListener(new DelegateCallback(this, 12));

        // Pending purchases are enabled for one-time products (not for prepaid plans).
        billingClientBuilder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build());

        billingClient = billingClientBuilder.build();

        // INIT means no connection has been tried yet; the first whenSetupReady call moves it to
        // SETTING_UP.
        setupState = SetupState.INIT;
    }

    /**
     * The unlocked null check keeps the usual path free of locking; the second check inside the
     * lock stops two threads that both saw null from each building a client.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager(AppGlobals.application);
                }
            }
        }
        return instance;
    }

    /**
     * In-app purchases come first, then subscriptions, each tagged with its SkuType; a null or
     * empty list adds nothing, so the result is empty rather than null when neither list has
     * entries.
     */
    public static List<PurchaseWithSku> toPurchaseInfoList(InventoryResult inventoryResult) {
        List<PurchaseWithSku> purchaseInfoList = new ArrayList<>();
        List<Purchase> skuPurchases = inventoryResult.inappPurchases;
        if (skuPurchases != null && !skuPurchases.isEmpty()) {
            for (Purchase p : skuPurchases) {
                purchaseInfoList.add(new PurchaseWithSku(p, SkuType.IAP));
            }
        }

        List<Purchase> subscriptionPurchases = (List<Purchase>) inventoryResult.subsPurchases;
        if (subscriptionPurchases != null && !subscriptionPurchases.isEmpty()) {
            for (Purchase p : subscriptionPurchases) {
                purchaseInfoList.add(new PurchaseWithSku(p, SkuType.SUBS));
            }
        }

        return purchaseInfoList;
    }

    /**
     * DISPOSED is set on disconnect. Like INIT and SETUP_FAILED, it lets the next whenSetupReady
     * call start a new connection, because only SETTING_UP and SETUP_SUCCEEDED prevent one.
     */
    public enum SetupState {
        INIT,
        SETTING_UP,
        SETUP_FAILED,
        SETUP_SUCCEEDED,
        DISPOSED,
    }

    public interface BaseCallback {
    }

    public interface SimpleListener {
    }

    public interface PurchaseCallback {
        void onPurchased(Purchase purchase);

        void onPurchaseError(int billingResult);
    }

    public interface InventoryCallback {
        void onInventory(InventoryResult inventoryResult);

        void onInventoryError(BillingError error);
    }

    public interface SkuCheckCallback {
        void onResult(String skuName, boolean available);
    }

    public interface SetupCallback {
        void onSuccess();

        void onSetupError(BillingError error);
    }

    /**
     * Runs the callback at once when setup has already succeeded; otherwise queues a wrapper, so
     * callers arriving during SETTING_UP share the attempt already under way.
     */
    public final void whenSetupReady(SetupCallback callback) {
        if (setupState == SetupState.SETUP_SUCCEEDED) {
            callback.onSuccess();
        } else {
            pendingSetupCallbacks.add(new SetupCallback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess();
                }

                @Override
                public void onSetupError(BillingError error) {
                    callback.onSetupError(error);
                }
            });

            // Only a caller that finds no attempt in progress starts one; every later caller just
            // queues.
            if (setupState != SetupState.SETTING_UP) {
                LOG.logDebugMessage("startIabClient");
                setupState = SetupState.SETTING_UP;

                // The latch counts what setup must wait for: one event for the billing connection,
                // and one more for the id fetch when either id is still empty.
                final CountDownLatch setupLatch;
                if (!TextUtils.isEmpty(firebaseUserId) && !TextUtils.isEmpty(gaid)) {
                    setupLatch = new CountDownLatch(1);
                } else {
                    // Also wait for the advertising and user ids to be fetched
                    setupLatch = new CountDownLatch(2);
                    AdIdentifier adIdentifier = AdIdentifier.getInstance();
                    FetchIdsCallback fetchIdsCallback = new FetchIdsCallback(this, setupLatch);
                    // The id fetch runs on its own thread; FetchIdsCallback stores whatever ids it
                    // gets and counts the latch down on success and on failure.
                    new Thread(new nu(adIdentifier, context, fetchIdsCallback, 8)).start();
                }

                // One-element array used as a mutable holder so BillingSetupListener can pass a
                // setup error to the task given the same array; it stays null on success.
                final BillingError[] newIabState = new BillingError[]{null};
                billingClient.startConnection(new BillingSetupListener(this, newIabState, setupLatch));

                it_2 e = new it_2(this, setupLatch, newIabState,
                        10);

                // Priority is fixed to Normal here, so the task goes to the normal-priority
                // executor.
                ThThread.Priority priority = ThThread.Priority.Normal;
                if (priority == ThThread.Priority.High) {
                    ((ThreadPoolExecutor) ThreadPools.highPriorityExecutor).execute(e);
                } else if (priority == ThThread.Priority.Low) {
                    ((ThreadPoolExecutor) ThreadPools.lowPriorityExecutor).execute(e);
                } else {
                    ((ThreadPoolExecutor) ThreadPools.normalPriorityExecutor).execute(e);
                }
            }
        }
    }

    /**
     * Three prices are involved: priceInfo.price (list price), priceInUnits (the intro price when
     * an intro offer applies) and finalPriceInUnits, an estimate that scales for trial conversion
     * and adds renewals. Example: intro 1.99, list 9.99, trial-eligible with rate 0.3,
     * subscription with 2 renewals gives 0.3 × 1.99 + 9.99 × 2 = 0.597 + 19.98 = 20.577.
     */
    public IapRevenueData buildProductInfo(String iabProductId, PlaySkuDetailInfo info, String scene) {
        String currencyLabel = info.priceInfo.currencyCode;
        PriceInfo priceInfo = info.priceInfo;
        double priceInUnits = priceInfo.price;

        // ProductDetailsHandler stores the intro phase's price in basePriceInfo.
        if (info.isIntroOfferAvailable && info.basePriceInfo != null) {
            priceInUnits = info.basePriceInfo.price;
        }

        String productType;
        // Product types other than inapp and subs are recorded as unknown rather than rejected.
        String skuType = info.productDetails.getProductType();
        if ("inapp".equalsIgnoreCase(skuType)) {
            productType = "inapp";
        } else if ("subs".equalsIgnoreCase(skuType)) {
            productType = "subs";
        } else {
            productType = "unknown";
        }


        double finalPriceInUnits = priceInUnits;
        // A per-product rate in free_trial_convert.sku_convert_rate beats default_convert_rate. A
        // missing default makes optDouble return NaN, and NaN, zero or negative rates fail the > 0
        // check below, leaving the price unchanged.
        if (info.isTrialEligible) {
            double convertPercent = -1;
            String configJson;
            // Config is read only after QuotaPrefs is initialized; before that both estimates keep
            // their starting values.
            if (!QuotaPrefs.isInitialized()) {
                configJson = null;
            } else {
                configJson = QuotaPrefs.config.getIabSkuEstimateConfigJson();
            }
            if (configJson != null && !TextUtils.isEmpty(configJson)) {
                try {
                    JSONObject configJsonObject = new JSONObject(configJson);
                    JSONObject freeTrialConvertJson = configJsonObject.optJSONObject("free_trial_convert");
                    if (freeTrialConvertJson != null) {
                        double defaultConvertPercent = freeTrialConvertJson.optDouble("default_convert_rate");
                        JSONObject skuConvertPercentJson = freeTrialConvertJson.optJSONObject("sku_convert_rate");
                        if (skuConvertPercentJson != null && skuConvertPercentJson.has(iabProductId)) {
                            convertPercent = skuConvertPercentJson.optDouble(iabProductId);
                        } else {
                            convertPercent = defaultConvertPercent;
                        }

                    }
                } catch (JSONException e) {
                    LOG.logDebugMessage("==> read sku convert percent error");
                }
            }
            if (convertPercent > 0) {
                LOG.logDebugMessage("Get FreeTrial Subs Convert Percent: " + convertPercent);
                finalPriceInUnits = convertPercent * finalPriceInUnits;
            }
        }

        // renewTimes starts at 1, so with no config one renewal at the list price is added. With a
        // subs_renew block, a per-product entry in sku_renew_times overrides default_renew_times,
        // and a missing default yields NaN, which skips the addition.
        if ("subs".equalsIgnoreCase(info.productDetails.getProductType())) {
            String configJson;
            if (!QuotaPrefs.isInitialized()) {
                configJson = null;
            } else {
                configJson = QuotaPrefs.config.getIabSkuEstimateConfigJson();
            }
            double renewTimes = 1;
            if (configJson != null && !TextUtils.isEmpty(configJson)) {
                try {
                    JSONObject configJsonObject = new JSONObject(configJson);
                    JSONObject subsRenewConfigJson = configJsonObject.optJSONObject("subs_renew");
                    if (subsRenewConfigJson != null) {
                        JSONObject skuRenewTimesJson = subsRenewConfigJson.optJSONObject("sku_renew_times");
                        if (skuRenewTimesJson != null && skuRenewTimesJson.has(iabProductId)) {
                            renewTimes = skuRenewTimesJson.optDouble(iabProductId);
                        } else {
                            renewTimes = subsRenewConfigJson.optDouble("default_renew_times");
                        }
                    }
                } catch (JSONException e) {
                    LOG.logDebugMessage("==> read subs sku renew times error");
                }
            }

            if (renewTimes > 0) {
                LOG.logDebugMessage("Get Subs Renew Estimate Times: " + renewTimes);
                // Renewals are priced at priceInfo.price, the non-intro price, even when
                // priceInUnits holds the intro price.
                double renewPrice = priceInfo.price * renewTimes;
                finalPriceInUnits = renewPrice + finalPriceInUnits;
            }
        }

        // priceInUnits is reported as the charged price and finalPriceInUnits as the estimate; the
        // currency comes from priceInfo in both cases.
        return new IapRevenueData(currencyLabel, priceInUnits, iabProductId, productType, scene, info.isTrialEligible, info.isIntroOfferAvailable, finalPriceInUnits);
    }

    /**
     * Hands the query to the client with a ProductDetailsHandler carrying the listener, tasks,
     * skuList and tag map. Unlike the inventory path, this does not go through whenSetupReady.
     */
    public final void querySkuDetailsAsync(QueryProductDetailsParams productType,
                                           List<QueryProductDetailsParams> skuList,
                                           List<com.android.billingclient.api.ProductDetails> tasks,
                                           Map<String, String> skuSubTagMap,
                                           BaseCallback listener) {
        LOG.logDebugMessage("querySkuDetailsAsyncInternal");
        BillingClient billingClient = this.billingClient;
        // With no client the query is dropped and a task bound to the listener is posted to the
        // main thread.
        if (billingClient == null) {
            LOG.logError("mBillingClient is null, cancel call queryProductDetailsAsyncInternal", null);
            l_2 f = new l_2(listener, 17);
            AppGlobals.mainHandler.post(f);
            return;
        }

        billingClient.queryProductDetailsAsync(productType, new ProductDetailsHandler(this, listener, tasks, skuList, skuSubTagMap));
    }

    /**
     * Defers the query until setup succeeds; a setup error goes straight to onInventoryError.
     */
    public void queryUserInventoryAsync(InventoryCallback inventoryLoadCallback) {
        whenSetupReady(new SetupCallback() {
            @Override
            public void onSuccess() {
                BillingManager.this.doQueryUserInventoryAsync(inventoryLoadCallback);
            }

            @Override
            public void onSetupError(BillingError error) {
                inventoryLoadCallback.onInventoryError(error);
            }
        });
    }

    /**
     * The local copy of billingClient is both null-checked and passed on, so the check and the
     * query use the same reference.
     */
    private void doQueryUserInventoryAsync(InventoryCallback inventoryLoadCallback) {
        LOG.logDebugMessage("doQueryUserInventoryAsync");
        BillingClient billingClient = this.billingClient;
        if (billingClient == null) {
            LOG.logError("mBillingClient is null, cancel call doQueryUserInventoryAsync", null);
            d1_2 f = new d1_2(inventoryLoadCallback, 19);
            AppGlobals.mainHandler.post(f);
            return;
        }

        LOG.logDebugMessage("query subs skus");
        // Subscription purchases are requested here; the handler receives the inventory callback
        // and the client.
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
        billingClient.queryPurchasesAsync(queryPurchasesParams, new nx(this, inventoryLoadCallback, billingClient));
    }

    /**
     * iab_item_type and product_item_id are required, so JSON missing either is logged and returns
     * null; discount_percent defaults to 0, and subscriptions also read an optional offer_id. An
     * unrecognized item type also returns null, so callers get null for any entry that cannot be
     * used.
     */
    public static SkuDetails parseSkuInfo(JSONObject skuInfoJson) {
        try {
            final String iabItemType = skuInfoJson.getString("iab_item_type");
            final String iabProductId = skuInfoJson.getString("product_item_id");
            final double skuDiscount = skuInfoJson.optDouble("discount_percent", 0d);
            if ("subs".equalsIgnoreCase(iabItemType)) {
                final String offerId = skuInfoJson.optString("offer_id");
                return new SubscriptionSkuDetails(iabProductId, skuDiscount, offerId);
            } else if ("".equalsIgnoreCase(iabItemType)) {
                return new InAppSkuDetails(iabProductId, skuDiscount);
            } else {
                LOG.logError("Unknown iabItemType: " + iabItemType, null);
                return null;
            }

        } catch (JSONException e) {
            LOG.logError(null, e);
        }
        return null;
    }

}
