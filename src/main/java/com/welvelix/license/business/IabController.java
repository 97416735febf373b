/*
 * Wraps a Play Billing client: it connects the client, looks up SKU prices, reads the purchases
 * the user owns, launches purchase flows, and acknowledges and consumes purchases, posting most
 * results to the main thread. Requests made before the connection finishes are stored in fields
 * and replayed by onBillingSetupFinished. After setup fails or the client is disposed, the same
 * requests fail at once with BillingError.Misc. Purchase results arrive through one
 * PurchasesUpdatedListener. It hands them to the single in-flight IabPayCallback, checks the
 * signature, sends a revenue event once per order using prices cached by the multi-product query,
 * and acknowledges the purchase. startIabClient must be called before any stored request can run.
 */
package com.welvelix.license.business;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.common.util.CollectionUtils;
import com.welvelix.common.ThLog;
import com.welvelix.common.ThUserTrackManager;
import com.welvelix.license.PurchaseTrackHistoryConfigHost;
import com.welvelix.license.business.iabutil.BillingHelper;
import com.welvelix.license.business.iabutil.IabInventory;
import com.welvelix.license.business.model.IabItemInfos.IabProductInfo;
import com.welvelix.license.business.model.IabItemInfos.IabProductItemType;
import com.welvelix.license.business.model.ThinkSku;
import com.welvelix.license.business.model.ThinkSku.PlaySkuDetailInfo;
import com.welvelix.license.business.model.ThinkSku.PriceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IabController {

    /**
     * Logger shared by every instance of the class.
     */
    private static final ThLog gDebug = ThLog.createCommonLogger(
            ThLog.getDecryptedLogTag("2E0E0D27300902150003083A15"));

    /**
     * Error categories passed to query callbacks. Only a failed setup produces BillingUnavailable
     * or ServiceUnavailable, from the matching response codes. Every other failure, including a
     * null client or a bad state, is reported as Misc.
     */
    public enum BillingError {
        ServiceUnavailable,
        BillingUnavailable,
        Misc
    }

    /**
     * Result of a single-SKU price lookup, always delivered through mHandler on the main thread.
     */
    public interface QueryPriceCallback {
        void onQueryPriceFinished(String playIabProductId, ThinkSku.SkuType skuType,
                                  ThinkSku.PriceInfo priceInfo);

        void onQueryError(BillingError billingError);
    }

    /**
     * Receives mSkuResultInfoMap itself, keyed by SKU id, so the map also holds entries from
     * earlier queries.
     */
    public interface QueryMultipleIabProductsPriceCallback {
        void onQueryPricesFinished(Map<String, ThinkSku.PlaySkuDetailInfo> skuResultInfoMap);

        void onQueryError(BillingError billingError);
    }

    /**
     * Receives both owned-purchase lists as an IabInventory, or Misc when either list query does
     * not return OK.
     */
    public interface QueryPurchaseCallback {
        void onQueryInventoryFinished(IabInventory inventory);

        void onQueryError(BillingError billingError);
    }

    /**
     * onIabPaySuccess is called only after the signature check passes; onIabPayFailed receives a
     * BillingClient.BillingResponseCode value.
     */
    public interface IabPayCallback {
        void onIabPaySuccess(Purchase purchase);

        void onIabPayFailed(int responseCode);
    }

    /**
     * purchase is null when the call is refused because setup failed or the client was disposed.
     */
    public interface ConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, boolean success);
    }

    /**
     * Reports the token that was acknowledged and whether the billing result was OK.
     */
    public interface AcknowledgeFinishedListener {
        void onAcknowledgePurchaseFinished(String token, boolean success);
    }

    /**
     * Lifecycle that the public methods branch on: Inited after the constructor, SettingUp in
     * startIabClient, then SetupSucceeded or SetupFailed from the setup callback or a thrown
     * exception, and Disposed after disposeIabClient.
     */
    private enum IabClientState {
        Inited,
        SettingUp,
        SetupFailed,
        SetupSucceeded,
        Disposed
    }

    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread the
     * billing client answers on.
     */
    private final Handler mHandler;

    private final Context mAppContext;
    private final BillingHelper mBillingHelper;

    /**
     * Volatile because the setup callback writes it on the billing client's thread while callers
     * read it on their own threads.
     */
    private volatile IabClientState mIabClientState;

    /**
     * Set to null by disposeIabClient only when the client was ready; several paths check for null
     * before using it.
     */
    private BillingClient mBillingClient;

    /**
     * Constant true, so every verified purchase from the purchase listener goes on to
     * acknowledgement unless the tracking step returns early.
     */
    private final boolean mShouldAutoAcknowledgePurchase = true;

    /**
     * Cache from SKU id to price and details, filled only by the multi-product price query. The
     * purchase listener reads it to compute revenue. Entries are overwritten per SKU and never
     * removed.
     */
    private final Map<String, ThinkSku.PlaySkuDetailInfo> mSkuResultInfoMap = new HashMap<>();

    /**
     * The pay callback for the purchase flow in progress. Only one is held, so a second pay call
     * replaces the first. It is cleared when the listener dispatches a result or when the launch
     * fails.
     */
    private IabPayCallback mOngoingIabPayCallback;

    /**
     * One stored single-price request, kept while setup is pending; a later request replaces an
     * earlier one.
     */
    private QueryPriceCallback mToQueryPriceCallback;
    private String mToQueryPricePlayIabProductId;
    private ThinkSku.SkuType mToQueryProductSkuType;

    /**
     * Stored multi-product price request, replayed when setup succeeds.
     */
    private List<IabProductInfo> mQueryIabProductItems;
    private QueryMultipleIabProductsPriceCallback mToQueryMultipleIabProductsPriceCallback;

    /**
     * Stored inventory request, replayed when setup succeeds or failed with the mapped error.
     */
    private QueryPurchaseCallback mToQueryInventoryCallback;

    /**
     * Stored consume request; one slot, a later call replaces an earlier one.
     */
    private Purchase mToConsumePurchase;
    private ConsumeFinishedListener mToConsumeFinishedListener;

    /**
     * Filled asynchronously by GoogleIdUtility and used to build the account and profile ids
     * passed to the billing flow.
     */
    private String mUserGaid;
    private String mFirebaseUserId;

    /**
     * Builds the billing client with pending purchases enabled and the shared purchase listener,
     * but does not connect; state starts at Inited.
     */
    public IabController(Context context, String base64EncodedPublicKey) {
        mHandler = new Handler(Looper.getMainLooper());
        mAppContext = context.getApplicationContext();
        mBillingHelper = new BillingHelper(context.getApplicationContext(), base64EncodedPublicKey);
        // Handles the results of every purchase flow launched through doPaySubsProduct or
        // doPayInAppProduct.
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
            int responseCode = billingResult.getResponseCode();
            gDebug.d("PurchasesUpdatedListener responseCode: " + responseCode);
            // Only the first purchase in the list is used. When the list is empty, purchase stays
            // null and the callback gets ERROR.
            if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                Purchase purchase = null;
                if (purchases.size() > 0) {
                    purchase = purchases.get(0);
                }

                // The callback is copied to a local because the field is cleared just below,
                // before the posted runnable runs.
                IabPayCallback ongoingIabPayCallback = mOngoingIabPayCallback;
                if (ongoingIabPayCallback != null) {
                        Purchase purchase1 = purchase;
                        mHandler.post(() -> {
                            if (purchase1 != null) {
                                // Checks the purchase JSON against the public key given to the
                                // constructor. On a bad signature, failure is reported with
                                // responseCode, which is OK on this branch.
                                if (mBillingHelper.verifyValidSignature(purchase1.getOriginalJson(), purchase1.getSignature())) {
                                    ongoingIabPayCallback.onIabPaySuccess(purchase1);

                                    String orderId = purchase1.getOrderId();
                                    // A stored send time means this order was already tracked. The
                                    // return exits the runnable, so the acknowledgement step below
                                    // is also skipped for that order.
                                    if (PurchaseTrackHistoryConfigHost.getSendTrackEventTime(mAppContext, orderId) > 0) {
                                        // already sent purchaseTrackEvent, return
                                        return;
                                    }

                                    List<String> skus = purchase1.getSkus();
                                    // Revenue is tracked only when the SKU was cached by
                                    // queryMultipleIabProductsPrice; queryPrice does not fill the
                                    // cache.
                                    if (!CollectionUtils.isEmpty(skus) && !mSkuResultInfoMap.isEmpty()) {
                                        String skuId = skus.get(0);
                                        PlaySkuDetailInfo playSkuDetailInfo = mSkuResultInfoMap.get(skuId);
                                        if (playSkuDetailInfo != null) {
                                            // Starts from the full price. For a trial SKU it is
                                            // scaled by the configured rate, for example 4.99 with
                                            // a rate of 0.3 gives 1.497. A rate of -1.0 or NaN
                                            // fails the > 0 test and leaves the full price.
                                            double revenue = playSkuDetailInfo.getPriceInfo().value;
                                            String freeTrialPeriod = playSkuDetailInfo.getSkuDetails().getFreeTrialPeriod();
                                            boolean isFreeTrial = !TextUtils.isEmpty(freeTrialPeriod);
                                            if (isFreeTrial) {
                                                double freeTrialConvertRate = getFreeTrialConvertPercent(skuId);
                                                if (freeTrialConvertRate > 0) {
                                                    revenue = revenue * freeTrialConvertRate;
                                                }
                                            }
                                            IAPTrackEventHelper.sendEvent(playSkuDetailInfo.getPriceInfo().currencyCode, revenue,
                                                    playSkuDetailInfo.getSkuDetails().getType(), isFreeTrial, skuId, freeTrialPeriod);
                                            // Stores the time after sending, so later callbacks
                                            // for the same order id take the early return above.
                                            PurchaseTrackHistoryConfigHost.setSendTrackEventTime(mAppContext, orderId, System.currentTimeMillis());
                                        }
                                    }

                                    if (mShouldAutoAcknowledgePurchase) {
                                        // The acknowledgement runs on a new thread, and its result
                                        // is only logged.
                                        doAcknowledgePurchaseAsync(purchase1.getPurchaseToken(), (purchaseToken, success) -> gDebug.e("Acknowledge purchase: " + purchaseToken + " result: " + success));
                                    }
                                } else {
                                    gDebug.e("Got a purchase: " + purchase1 + "; but signature is bad. Skipping...");
                                    ongoingIabPayCallback.onIabPayFailed(responseCode);
                                }
                            } else {
                                // An OK response with an empty purchase list is reported as ERROR.
                                ongoingIabPayCallback.onIabPayFailed(BillingClient.BillingResponseCode.ERROR);
                            }
                        });
                    // Cleared right away on the listener's thread, so the next purchase flow can
                    // register its own callback.
                    mOngoingIabPayCallback = null;
                }
            } else {
                // Any non-OK code, such as a user cancel, or a null list is forwarded as is to the
                // pending callback.
                IabPayCallback ongoingIabPayCallback = mOngoingIabPayCallback;
                if (ongoingIabPayCallback != null) {
                    mHandler.post(() -> ongoingIabPayCallback.onIabPayFailed(responseCode));
                    mOngoingIabPayCallback = null;
                }
            }
        };

        mBillingClient = BillingClient.newBuilder(context.getApplicationContext()).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        mIabClientState = IabClientState.Inited;
    }

    /**
     * Reads JSON shaped as {"default_convert_rate": x, "skus_convert_rate": {sku: rate}}. A
     * per-SKU entry wins over the default. With
     * {"default_convert_rate":0.2,"skus_convert_rate":{"a":0.5}}, sku "a" gives 0.5 and sku "b"
     * gives 0.2. A missing default gives NaN from optDouble. A null, empty or unparsable config
     * returns -1.0.
     */
    private double getFreeTrialConvertPercent(String skuId) {
        String skuConvertRateJsonConfig = ThinkLicenseConfigure.getFreeTrialSkuConvertRateJsonConfig();
        double convertRate = -1.0;
        if (skuConvertRateJsonConfig != null && !TextUtils.isEmpty(skuConvertRateJsonConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(skuConvertRateJsonConfig);
                // default
                double defaultConvertRate = jsonObject.optDouble("default_convert_rate");

                //sku convert rate map
                JSONObject skuConvertRateObj = jsonObject.optJSONObject("skus_convert_rate");
                if (skuConvertRateObj != null && skuConvertRateObj.has(skuId)) {
                    convertRate = skuConvertRateObj.optDouble(skuId);
                } else {
                    convertRate = defaultConvertRate;
                }

            } catch (JSONException e) {
                // A parse error leaves convertRate at -1.0, which the caller treats as no scaling.
                gDebug.d("==> read sku convert percent error");
            }
        }

        return convertRate;
    }

    /**
     * Does nothing once the client is null after disposal. Otherwise it marks SettingUp, starts
     * the id fetch, and opens the billing connection; the two run concurrently and the connection
     * does not wait for the ids.
     */
    public void startIabClient() {
        if (mBillingClient == null) {
            return;
        }

        gDebug.d("start IabHelper");

        mIabClientState = IabClientState.SettingUp;

        // The pay methods fetch again if the ids are still missing when a purchase starts.
        GoogleIdUtility.getInstance().fetchGoogleAdidWithFirebaseUserIdAsync(mAppContext, new GoogleIdUtility.FetchGoogleAdvertisingIdCallback() {
            @Override
            public void onFetchSuccess(String googleAdvertisingId, String firebaseUserId) {
                gDebug.d("startIabClient onFetchGaidSuccess");
                mUserGaid = googleAdvertisingId;
                mFirebaseUserId = firebaseUserId;
            }

            @Override
            public void onFetchFailure(String firebaseUserId) {
                gDebug.e("startIabClient onFetchGaidFailure");
                // On failure the advertising id is left unchanged, and the Firebase id is
                // overwritten with whatever is passed, which may be null.
                mFirebaseUserId = firebaseUserId;
            }
        });

        try {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(final BillingResult billingResult) {
                    gDebug.i("Setup finished.");
                    int responseCode = billingResult.getResponseCode();
                    // Maps the setup code to a BillingError and sends it to the stored
                    // single-price and inventory callbacks.
                    if (responseCode != BillingClient.BillingResponseCode.OK) {
                        gDebug.e("Problem setting up in-app billing: " + responseCode);
                        mIabClientState = IabClientState.SetupFailed;

                        final BillingError billingError;
                        if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                            billingError = BillingError.BillingUnavailable;
                        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                            billingError = BillingError.ServiceUnavailable;
                        } else {
                            billingError = BillingError.Misc;
                        }

                        if (mToQueryPricePlayIabProductId != null && mToQueryPriceCallback != null) {
                            final QueryPriceCallback queryPriceCallback = mToQueryPriceCallback;
                            mHandler.post(() -> queryPriceCallback.onQueryError(billingError));
                        }

                        if (mToQueryInventoryCallback != null) {
                            final QueryPurchaseCallback queryInventoryCallback = mToQueryInventoryCallback;
                            mHandler.post(() -> queryInventoryCallback.onQueryError(billingError));
                        }
                        return;
                    } else {
                        // If disposeIabClient nulled the client meanwhile, the Disposed state it
                        // set is kept and nothing is replayed.
                        if (mBillingClient == null) {
                            return;
                        }

                        mIabClientState = IabClientState.SetupSucceeded;
                    }

                    // Replays stored requests in order: single price, multiple prices, inventory,
                    // consume. Each one reads its stored fields before the matching reset clears
                    // them.
                    if (mToQueryPricePlayIabProductId != null && mToQueryPriceCallback != null) {
                        gDebug.d("To Query Single Iab Product Price");
                        doQueryPriceAsync(mToQueryPricePlayIabProductId, mToQueryProductSkuType, mToQueryPriceCallback);
                        resetToQueryIabPriceDate();
                    }

                    if (mQueryIabProductItems != null && mToQueryMultipleIabProductsPriceCallback != null) {
                        gDebug.d("To Query Multiple Iab Products Price");
                        doQueryIabSkuDetailsListAsync(mQueryIabProductItems, mToQueryMultipleIabProductsPriceCallback);
                    }

                    if (mToQueryInventoryCallback != null) {
                        // The reset follows the call; it only clears the stored field and does not
                        // affect the query already started.
                        doQueryUserInventoryAsync(mToQueryInventoryCallback);
                        resetToQueryIabInventory();
                    }

                    if (mToConsumePurchase != null && mToConsumeFinishedListener != null) {
                        doConsumeAsync(mToConsumePurchase, mToConsumeFinishedListener);
                        resetToConsumePurchase();
                    }

                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Disconnection is only logged; the state stays SetupSucceeded and no
                    // reconnect is attempted.
                    gDebug.d("The BillingService is Disconnected.");
                }
            });
        } catch (Exception e) {
            // An exception from startConnection marks the setup as failed; no stored callback is
            // called on this path.
            gDebug.e("IabHelper setup :", e);
            mIabClientState = IabClientState.SetupFailed;
        }
    }

    /**
     * Clears the stored single-price request so it is not replayed again.
     */
    private void resetToQueryIabPriceDate() {
        this.mToQueryPricePlayIabProductId = null;
        this.mToQueryProductSkuType = null;
        this.mToQueryPriceCallback = null;
    }

    private void resetToQueryIabInventory() {
        this.mToQueryInventoryCallback = null;
    }

    private void resetToConsumePurchase() {
        this.mToConsumePurchase = null;
        this.mToConsumeFinishedListener = null;
    }

    /**
     * Ends the connection and drops the client only when it is ready. The state becomes Disposed
     * either way, so later public calls fail at once. Stored requests are dropped without any
     * callback.
     */
    public void disposeIabClient() {
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }

        mIabClientState = IabClientState.Disposed;

        resetToQueryIabPriceDate();
        resetToQueryIabInventory();
        resetToConsumePurchase();
    }

    /**
     * SUBS maps to ProSubs and any other item type to ProInApp. The request is then failed,
     * stored, or run depending on the client state.
     */
    public void queryPrice(String playIabProductId, IabProductItemType iabProductItemType, QueryPriceCallback queryPriceCallback) {
        ThinkSku.SkuType skuType;
        if (iabProductItemType == IabProductItemType.SUBS) {
            skuType = ThinkSku.SkuType.ProSubs;
        } else {
            skuType = ThinkSku.SkuType.ProInApp;
        }
        if (mIabClientState == IabClientState.SetupFailed || mIabClientState == IabClientState.Disposed) {
            gDebug.e("queryPrice failed, mIabClientState: "+mIabClientState);
            mHandler.post(() -> queryPriceCallback.onQueryError(BillingError.Misc));
        } else if (mIabClientState == IabClientState.Inited || mIabClientState == IabClientState.SettingUp) {
            gDebug.d("IabHelper is not setup, do query after setup complete");
            mToQueryPricePlayIabProductId = playIabProductId;
            mToQueryProductSkuType = skuType;
            mToQueryPriceCallback = queryPriceCallback;

        } else if (mIabClientState == IabClientState.SetupSucceeded) {
            doQueryPriceAsync(playIabProductId, skuType, queryPriceCallback);
        }
    }

    /**
     * Same state dispatch as queryPrice, but for a list of SKUs of mixed types.
     */
    public void queryMultipleIabProductsPrice(List<IabProductInfo> iabProductInfoList, QueryMultipleIabProductsPriceCallback callback) {
        if (mIabClientState == IabClientState.SetupFailed || mIabClientState == IabClientState.Disposed) {
            gDebug.e("queryPrice failed, mIabClientState: " + mIabClientState);
            mHandler.post(() -> callback.onQueryError(BillingError.Misc));
        } else if (mIabClientState == IabClientState.Inited || mIabClientState == IabClientState.SettingUp) {
            gDebug.d("IabHelper is not setup, do query Multiple Iab Products after setup complete");

            mQueryIabProductItems = iabProductInfoList;
            mToQueryMultipleIabProductsPriceCallback = callback;

        } else if (mIabClientState == IabClientState.SetupSucceeded) {
            doQueryIabSkuDetailsListAsync(iabProductInfoList, callback);
        }
    }

    /**
     * Looks up one SKU. Any failure (a null client, a null list, a non-OK code or an empty list)
     * becomes Misc. The price is micros divided by one million in float, for example 4990000
     * becomes 4.99.
     */
    private void doQueryPriceAsync(String playIabProductId, ThinkSku.SkuType skuType, QueryPriceCallback queryPriceCallback) {
        if (mBillingClient == null) {
            mHandler.post(() -> queryPriceCallback.onQueryError(BillingError.Misc));
            return;
        }
        List<String> skuList = new ArrayList<>();
        String itemType;
        if (skuType == ThinkSku.SkuType.ProSubs) {
            itemType = BillingClient.SkuType.SUBS;
        } else {
            itemType = BillingClient.SkuType.INAPP;
        }
        skuList.add(playIabProductId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(itemType);

        mBillingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
            int responseCode = billingResult.getResponseCode();

            // The null list is checked before the response code, so a failed query with no list
            // also ends here.
            if (skuDetailsList == null) {
                mHandler.post(() -> queryPriceCallback.onQueryError(BillingError.Misc));
                return;
            }

            gDebug.d("skuDetailsList :" + skuDetailsList);

            SkuDetails skuDetailInfo = null;
            if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList.size() > 0) {
                skuDetailInfo = skuDetailsList.get(0);
            }

            if (skuDetailInfo == null) {
                mHandler.post(() -> queryPriceCallback.onQueryError(BillingError.Misc));
                return;
            }

            gDebug.d("Get InAppBilling SkuDetailInfo: " + skuDetailInfo);

            PriceInfo priceInfo = new PriceInfo(skuDetailInfo.getPriceCurrencyCode(),
                    (skuDetailInfo.getPriceAmountMicros() * 1.0f) / (1000 * 1000),
                    skuDetailInfo.getPrice());
            mHandler.post(() -> queryPriceCallback.onQueryPriceFinished(playIabProductId, skuType, priceInfo));
        });
    }

    /**
     * INAPP items go to the in-app list and every other type to the subscription list. Both
     * queries are always built, in-app first, even when one list is empty.
     */
    private void doQueryIabSkuDetailsListAsync(List<IabProductInfo> iabProductInfos, QueryMultipleIabProductsPriceCallback callback) {
        List<String> subSkuIds = new ArrayList<>();
        List<String> inAppSkuIds = new ArrayList<>();
        for (IabProductInfo iabProductInfo : iabProductInfos) {
            if (iabProductInfo.getIabProductItemType() == IabProductItemType.INAPP) {
                inAppSkuIds.add(iabProductInfo.iabProductItemId);
            } else {
                subSkuIds.add(iabProductInfo.iabProductItemId);
            }
        }

        List<SkuDetailsParams> skuDetailsParamsList = new ArrayList<>();
        List<SkuDetails> skuDetailsList = new ArrayList<>();

        SkuDetailsParams inAppSkuDetailsParams = SkuDetailsParams.newBuilder().setSkusList(inAppSkuIds).setType(BillingClient.SkuType.INAPP).build();
        skuDetailsParamsList.add(inAppSkuDetailsParams);

        SkuDetailsParams subSkuDetailsParams = SkuDetailsParams.newBuilder().setSkusList(subSkuIds).setType(BillingClient.SkuType.SUBS).build();
        skuDetailsParamsList.add(subSkuDetailsParams);

        querySkuDetailsAsync(skuDetailsParamsList, skuDetailsList, callback);
    }

    /**
     * Works on a copy so the caller's list is not consumed. It takes the first params and hands
     * the rest to the chain; an empty list starts nothing and calls no callback.
     */
    private void querySkuDetailsAsync(List<SkuDetailsParams> skuDetailsParamsList, List<SkuDetails> skuDetailsList, QueryMultipleIabProductsPriceCallback callback) {
        List<SkuDetailsParams> skuDetailsParamsListCopy = new ArrayList<>(skuDetailsParamsList);
        if (skuDetailsParamsListCopy.size() > 0) {
            SkuDetailsParams skuDetailsParams = skuDetailsParamsListCopy.get(0);
            skuDetailsParamsListCopy.remove(0);
            querySkuDetailsAsyncInternal(skuDetailsParams, skuDetailsParamsListCopy, skuDetailsList, callback);
        }
    }

    /**
     * Runs one query at a time. Each OK result is appended, then the next params are taken from
     * the list. A non-OK code or a null list stops the chain with Misc. After the last query,
     * every collected detail is converted and cached.
     */
    private void querySkuDetailsAsyncInternal(SkuDetailsParams skuDetailsParams, List<SkuDetailsParams> skuDetailsParamsList, List<SkuDetails> skuDetailsList, QueryMultipleIabProductsPriceCallback callback) {
        if (mBillingClient == null) {
            mHandler.post(() -> callback.onQueryError(BillingError.Misc));
            return;
        }

        mBillingClient.querySkuDetailsAsync(skuDetailsParams, (billingResult, querySkuDetailsList) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                mHandler.post(() -> callback.onQueryError(BillingError.Misc));
                return;
            }

            if (querySkuDetailsList == null) {
                mHandler.post(() -> callback.onQueryError(BillingError.Misc));
                return;
            }

            gDebug.d("skuDetailsList :" + querySkuDetailsList);

            // The accumulator is shared across the whole chain, so it ends up holding the in-app
            // results followed by the subscription results.
            skuDetailsList.addAll(querySkuDetailsList);

            if (skuDetailsParamsList.size() > 0) {
                SkuDetailsParams skuDetailsParams1 = skuDetailsParamsList.get(0);
                skuDetailsParamsList.remove(0);
                querySkuDetailsAsyncInternal(skuDetailsParams1, skuDetailsParamsList, skuDetailsList, callback);
            } else {
                gDebug.d("Get IAB SkuDetailInfos count: " + skuDetailsList.size());
                for (SkuDetails skuDetailInfo : skuDetailsList) {
                    // Divides in double, so 4990000 micros gives exactly 4.99 here, unlike the
                    // float division in doQueryPriceAsync.
                    PriceInfo priceInfo = new PriceInfo(skuDetailInfo.getPriceCurrencyCode(), skuDetailInfo.getPriceAmountMicros() / (1000 * 1000.0), skuDetailInfo.getPrice());
                    PlaySkuDetailInfo skuDetailInfo1 = new PlaySkuDetailInfo(priceInfo, skuDetailInfo);
                    // Details with an empty SKU id are left out of the cache.
                    if (!TextUtils.isEmpty(skuDetailInfo.getSku())) {
                        mSkuResultInfoMap.put(skuDetailInfo.getSku(), skuDetailInfo1);
                    }
                }
                mHandler.post(() -> callback.onQueryPricesFinished(mSkuResultInfoMap));
            }
        });
    }

    /**
     * Same state dispatch as queryPrice; a stored request waits for setup, with one slot.
     */
    public void queryUserInventory(QueryPurchaseCallback queryInventoryCallback) {
        if (mIabClientState == IabClientState.SetupFailed || mIabClientState == IabClientState.Disposed) {
            gDebug.e("queryPrice failed, mIabClientState: "+mIabClientState);
            mHandler.post(() -> queryInventoryCallback.onQueryError(BillingError.Misc));
        } else if (mIabClientState == IabClientState.Inited || mIabClientState == IabClientState.SettingUp) {
            gDebug.d("IabHelper is not setup, do query after setup complete");
            mToQueryInventoryCallback = queryInventoryCallback;

        } else if (mIabClientState == IabClientState.SetupSucceeded) {
            doQueryUserInventoryAsync(queryInventoryCallback);
        }
    }

    /**
     * For every in-app purchase in the PURCHASED state, acknowledges it if it is not yet
     * acknowledged, then consumes it. Pending purchases are left alone, and results are only
     * logged. Before setup, the inventory request is stored, and the consume calls run from its
     * callback.
     */
    public void consumeAllInappPurchases() {
        queryUserInventory(new QueryPurchaseCallback() {
            @Override
            public void onQueryError(BillingError billingError) {
                gDebug.e("onQueryError = " + billingError);
            }

            @Override
            public void onQueryInventoryFinished(IabInventory inventory) {
                gDebug.i("onQueryInventoryFinished");
                if (inventory != null) {
                    List<Purchase> inappPurchaseList = inventory.getInappPurchases();
                    if (inappPurchaseList != null && inappPurchaseList.size() > 0) {
                        for (Purchase purchase : inappPurchaseList) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                if (!purchase.isAcknowledged()) { //ack the purchase which is not acknowledged yet
                                    acknowledgeAsync(purchase.getPurchaseToken(), (token, success) -> gDebug.i("acknowledgeAsync finished, result = " + success));
                                }

                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) { //Consume inApp product
                                    consumeAsync(purchase, (purchase1, success) -> gDebug.i("onConsumeFinished result = " + success));
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void doQueryUserInventoryAsync(QueryPurchaseCallback queryPurchaseCallback) {
        // Copied to a local so both nested queries use the same client even if the field is nulled
        // meanwhile.
        BillingClient billingClient = mBillingClient;
        if (billingClient == null) {
            mHandler.post(() -> queryPurchaseCallback.onQueryError(BillingError.Misc));
            return;
        }

        // Subscriptions are queried first; the in-app query starts only after that returns OK.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS).build(), (subsResult, subsPurchaseList) -> {
            if (subsResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                mHandler.post(() -> queryPurchaseCallback.onQueryError(BillingError.Misc));
                return;
            }
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build(), (inAppResult, inAppPurchaseList) -> {
                if (inAppResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    mHandler.post(() -> queryPurchaseCallback.onQueryError(BillingError.Misc));
                    return;
                }

                IabInventory inventory = new IabInventory(inAppPurchaseList, subsPurchaseList);
                // The inventory is posted before acknowledgement starts, so it shows these
                // purchases as unacknowledged.
                mHandler.post(() -> queryPurchaseCallback.onQueryInventoryFinished(inventory));

                // Gathers every token whose purchase is not acknowledged, from both lists, and
                // acknowledges them on one background thread.
                List<String> purchaseTokenList = new ArrayList<>();
                for (Purchase purchase : subsPurchaseList) {
                    if (!purchase.isAcknowledged()) {
                        purchaseTokenList.add(purchase.getPurchaseToken());
                    }
                }
                for (Purchase purchase1 : inAppPurchaseList) {
                    if (!purchase1.isAcknowledged()) {
                        purchaseTokenList.add(purchase1.getPurchaseToken());
                    }
                }
                if (purchaseTokenList.size() > 0) {
                    doAcknowledgePurchasesAsync(purchaseTokenList);
                }
            });
        });
    }

    // ObfuscatedProfileId: f-{firebaseUserId};s-sceneId
    private String getPayProfileTrackIds(String sceneId) {
        // A null Firebase id becomes the text "null" through string concatenation. The scene part,
        // prefix included, is cut to 29 characters: "abc" gives "s-abc", and a 40-character id
        // keeps its first 27 characters.
        String profileTrackIds = "f-" + mFirebaseUserId;

        String sceneIdTrackValue = "s-" + sceneId;
        gDebug.d("sceneIdTrackOriginalValue: " + sceneIdTrackValue);
        sceneIdTrackValue = sceneIdTrackValue.length() > 29
                ? sceneIdTrackValue.substring(0, 29) : sceneIdTrackValue;

        profileTrackIds += ";" + sceneIdTrackValue;

        gDebug.d("payProfileTrackIds: " + profileTrackIds);
        return profileTrackIds;
    }

    // ObfuscatedAccountId: adid-{googleAdvertisingId} or other id.
    private String getAccountId() {
        // A null or empty advertising id falls back to the DCID form.
        if (mUserGaid == null || mUserGaid.isEmpty()) {
            return getUserDCID();
        } else {
            return getPayAdidAccountId();
        }
    }

    /**
     * Only used when mUserGaid is non-empty.
     */
    private String getPayAdidAccountId() {
        return "adid-" + mUserGaid;
    }

    /**
     * Falls back to the DCID that ThUserTrackManager keeps for this app context.
     */
    private String getUserDCID() {
        return "dcid-" + ThUserTrackManager.getDCID(mAppContext);
    }

    /**
     * If the advertising id is missing or empty, or the Firebase id is null, the ids are fetched
     * first. The purchase starts in both the success and failure callbacks, so a failed fetch does
     * not block it.
     */
    public void paySubsProduct(final Activity activity, final PlaySkuDetailInfo playSkuDetailInfo, String trackSceneId,
                               final IabPayCallback payCallback) {
        if (mUserGaid == null || mUserGaid.isEmpty() || mFirebaseUserId == null) {
            GoogleIdUtility.getInstance().fetchGoogleAdidWithFirebaseUserIdAsync(mAppContext, new GoogleIdUtility.FetchGoogleAdvertisingIdCallback() {
                @Override
                public void onFetchSuccess(String gaid, String firebaseUserId) {
                    gDebug.d("pay_subs_product onFetchGaid Success");
                    mUserGaid = gaid;
                    mFirebaseUserId = firebaseUserId;
                    doPaySubsProduct(activity, playSkuDetailInfo, trackSceneId, payCallback);
                }

                @Override
                public void onFetchFailure(String firebaseUserId) {
                    gDebug.e("pay_subs_product onFetchGaidFailure");
                    // A null id from the failed fetch does not overwrite one obtained earlier.
                    if (firebaseUserId != null) {
                        mFirebaseUserId = firebaseUserId;
                    }
                    doPaySubsProduct(activity, playSkuDetailInfo, trackSceneId, payCallback);
                }
            });
        } else {
            doPaySubsProduct(activity, playSkuDetailInfo, trackSceneId, payCallback);
        }
    }

    /**
     * Registers the callback before launching, because the purchase listener reads it. A launch
     * that does not return OK fails on the caller's thread without mHandler and clears the
     * callback. An OK launch reports later through the purchase listener.
     */
    private void doPaySubsProduct(Activity activity, PlaySkuDetailInfo playSkuDetailInfo, String trackSceneId,
                                  IabPayCallback payCallback) {
        mOngoingIabPayCallback = payCallback;
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(playSkuDetailInfo.getSkuDetails())
                .setObfuscatedAccountId(getAccountId())
                .setObfuscatedProfileId(getPayProfileTrackIds(trackSceneId))
                .build();
        BillingResult billingResult = mBillingClient.launchBillingFlow(activity, billingFlowParams);
        gDebug.d("Play pay result : " + billingResult.getResponseCode());
        int responseCode = billingResult.getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            payCallback.onIabPayFailed(responseCode);
            mOngoingIabPayCallback = null;
        }
    }

    /**
     * Same id-fetch-then-launch flow as paySubsProduct, sharing the single pending pay callback
     * with it.
     */
    public void payInAppProduct(Activity activity, PlaySkuDetailInfo playSkuDetailInfo, String trackSceneId,
                                final IabPayCallback payCallback) {
        if (mUserGaid == null || mUserGaid.isEmpty() || mFirebaseUserId == null ) {
            GoogleIdUtility.getInstance().fetchGoogleAdidWithFirebaseUserIdAsync(mAppContext, new GoogleIdUtility.FetchGoogleAdvertisingIdCallback() {
               @Override
               public void onFetchSuccess(String gaid, String firebaseUserId) {
                   gDebug.d("pay_inapp_product onFetchGaidSuccess");
                   mUserGaid = gaid;
                   mFirebaseUserId = firebaseUserId;
                   doPayInAppProduct(activity, playSkuDetailInfo, trackSceneId, payCallback);
               }

               @Override
               public void onFetchFailure(String firebaseUserId) {
                   gDebug.e("pay_inapp_product onFetchGaidFailure");
                   // Keeps any earlier Firebase id when the failed fetch returns null.
                   if (firebaseUserId != null) {
                       mFirebaseUserId = firebaseUserId;
                   }
                   doPayInAppProduct(activity, playSkuDetailInfo, trackSceneId, payCallback);
               }
           });
        } else {
            doPayInAppProduct(activity, playSkuDetailInfo, trackSceneId, payCallback);
        }
    }

    /**
     * Same launch and failure handling as doPaySubsProduct; the item type comes from the
     * SkuDetails, not from this method.
     */
    private void doPayInAppProduct(Activity activity, PlaySkuDetailInfo playSkuDetailInfo, String trackSceneId,
                                  IabPayCallback payCallback) {
        mOngoingIabPayCallback = payCallback;
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(playSkuDetailInfo.getSkuDetails())
                .setObfuscatedAccountId(getAccountId())
                .setObfuscatedProfileId(getPayProfileTrackIds(trackSceneId))
                .build();
        BillingResult billingResult = mBillingClient.launchBillingFlow(activity, billingFlowParams);
        int responseCode = billingResult.getResponseCode();
        gDebug.d("Play pay result : " + responseCode);
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            payCallback.onIabPayFailed(responseCode);
            mOngoingIabPayCallback = null;
        }
    }

    /**
     * When setup failed or the client is disposed, the listener is called at once on the caller's
     * thread with (null, false). Before setup, the request is stored in a single slot.
     */
    public void consumeAsync(Purchase skuPurchase, final ConsumeFinishedListener consumeFinishedListener) {
        if (mIabClientState == IabClientState.SetupFailed || mIabClientState == IabClientState.Disposed) {
            gDebug.e("queryPrice failed, mIabClientState: " + mIabClientState);
            consumeFinishedListener.onConsumeFinished(null, false);
        } else if (mIabClientState == IabClientState.Inited || mIabClientState == IabClientState.SettingUp) {
            gDebug.d("IabHelper is not setup, do query after setup complete");
            mToConsumePurchase = skuPurchase;
            mToConsumeFinishedListener = consumeFinishedListener;

        } else if (mIabClientState == IabClientState.SetupSucceeded) {
            doConsumeAsync(skuPurchase, consumeFinishedListener);
        }
    }

    /**
     * The listener is called on whatever thread the billing client answers on, not through
     * mHandler, and is given the original purchase.
     */
    private void doConsumeAsync(Purchase skuPurchase, final ConsumeFinishedListener consumeFinishedListener) {
        ConsumeResponseListener consumeResponseListener = (BillingResult billingResult, String outToken) -> {
            final boolean success = (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
            consumeFinishedListener.onConsumeFinished(skuPurchase, success);
        };

        final ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(skuPurchase.getPurchaseToken())
                .build();
        mBillingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    /**
     * Unlike the other public calls, a request made before setup is not stored; it is reported as
     * failed at once.
     */
    public void acknowledgeAsync(String removeAdsSkuPurchaseToken, AcknowledgeFinishedListener listener) {
        if (mIabClientState == IabClientState.SetupFailed || mIabClientState == IabClientState.Disposed) {
            gDebug.e("acknowledgeAsync failed, mIabClientState: " + mIabClientState);
            listener.onAcknowledgePurchaseFinished(removeAdsSkuPurchaseToken, false);
        } else if (mIabClientState == IabClientState.Inited || mIabClientState == IabClientState.SettingUp) {
            gDebug.d("IabHelper is not setup, acknowledgeAsync failed");
            listener.onAcknowledgePurchaseFinished(removeAdsSkuPurchaseToken, false);
        } else if (mIabClientState == IabClientState.SetupSucceeded) {
            doAcknowledgePurchaseAsync(removeAdsSkuPurchaseToken, listener);
        }
    }

    /**
     * Starts a new thread that issues the acknowledgement. The listener runs from the billing
     * response and gets true only for an OK code.
     */
    private void doAcknowledgePurchaseAsync(String removeAdsSkuPurchaseToken, AcknowledgeFinishedListener listener) {
        new Thread(() -> {
            AcknowledgePurchaseResponseListener res = (BillingResult billingResult) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    gDebug.d("AcknowledgePurchase success, token:" + removeAdsSkuPurchaseToken);

                } else {
                    gDebug.e("AcknowledgePurchase failed: " + billingResult.getResponseCode()
                            + ", token: " + removeAdsSkuPurchaseToken);
                }
                listener.onAcknowledgePurchaseFinished(removeAdsSkuPurchaseToken,
                        billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
            };

            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(removeAdsSkuPurchaseToken)
                            .build();
            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, res);
        }).start();

    }

    /**
     * One thread issues an acknowledgement for each token in turn. Results are only logged, and a
     * failure does not stop the remaining tokens.
     */
    private void doAcknowledgePurchasesAsync(List<String> purchaseTokenList) {
        new Thread(() -> {
            for (String purchaseToken : purchaseTokenList) {
                AcknowledgePurchaseResponseListener res = billingResult -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        gDebug.d("AcknowledgePurchase success, token: " + purchaseToken);
                    } else {
                        gDebug.e("AcknowledgePurchase failed: " + billingResult.getResponseCode() + ", token :" + purchaseToken);
                    }
                };

                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, res);
            }
        }).start();
    }
}
