/*
 * Stores the device's record of paid pro orders and runs the server lookups for them. One shared
 * instance, built from the application context, reads and writes small JSON strings in the
 * "PurchaseProfile" config store. These hold the current lifetime, subscription and in-app orders,
 * a backup of each, a pending in-app payment ID to consume, and a purchase-tracked flag. Export
 * and import move all those keys through one JSON object keyed by the config key names. Static
 * parsers turn a remote product-list JSON into an item summary. A thread and two async tasks send
 * purchase tracking and subscription queries to the purchase API and report back through small
 * callback interfaces.
 */
package com.welvelix.license.business;

import android.content.Context;
import android.text.TextUtils;

import com.welvelix.common.AsyncTaskHighPriority;
import com.welvelix.common.ConfigProxy;
import com.welvelix.common.ThLog;
import com.welvelix.common.business.ManagedAsyncTask;
import com.welvelix.license.business.exception.ThinkAccountApiException;
import com.welvelix.license.business.model.BillingPeriod;
import com.welvelix.license.business.model.IabInAppPurchaseInfo;
import com.welvelix.license.business.model.IabItemInfoListSummary;
import com.welvelix.license.business.model.IabItemInfos;
import com.welvelix.license.business.model.LicenseInfos;
import com.welvelix.license.business.model.PaymentMethod;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThinkPurchaseController {
    private static final ThLog gDebug = ThLog.createCommonLogger(ThinkPurchaseController.class.getSimpleName());

    /**
     * These keys name the fields inside each cached order JSON. The cache writers and readers
     * below must use the same key for a field, or a stored order cannot be read back.
     */
    public static final String JSON_KEY_THINK_ORDER_ID = "order_id";
    public static final String JSON_KEY_PAYMENT_ID = "payment_id";
    public static final String JSON_KEY_PLAY_IAB_ITEM_ID = "iab_product_item_id";
    public static final String JSON_KEY_PAYMENT_METHOD = "payment_method";

    /**
     * These values are compared case-insensitively against "iab_item_type" in the product config,
     * so "SUBS" and "subs" both select the subscription branch.
     */
    public static final String IAB_PRODUCT_ITEM_TYPE_INAPP = "iap";
    public static final String IAB_PRODUCT_ITEM_TYPE_SUBS = "subs";

    private static final String CONFIG_FILE_NAME = "PurchaseProfile";

    /**
     * These names are keys in the config store and also in the JSON built by
     * getPurchaseConfigExportJson. Renaming one stops earlier exports from importing into that
     * entry.
     */
    private static final String CFG_KEY_PRO_LIFETIME_PAY_ORDER_INFO = "pro_lifetime_pay_order_info";
    private static final String CFG_KEY_PRO_IAB_SUBS_ORDER_INFO = "pro_subs_order_info";
    private static final String CFG_KEY_PRO_IAB_INAPP_ORDER_INFO = "pro_inapp_order_info";
    private static final String CFG_KEY_TO_CONSUME_PRO_IN_APP_PAYMENT_ID = "to_consume_pro_inapp_payment_id";
    private static final String CFG_KEY_IS_USER_PURCHASE_TRACKED = "is_user_purchase_tracked";

    private static final String CFG_KEY_BACKUP_PRO_LIFETIME_PAY_ORDER_INFO = "backup_pro_lifetime_pay_order_info";
    private static final String CFG_KEY_BACKUP_PRO_SUBS_ORDER_INFO = "backup_pro_subs_order_info";
    private static final String CFG_KEY_BACKUP_PRO_INAPP_ORDER_INFO = "backup_pro_inapp_iab_order_info";

    /**
     * Created lazily on the first getInstance call. Every later call returns the same object,
     * whatever context it passes.
     */
    private static ThinkPurchaseController gInstance;

    private final ConfigProxy mConfigProxy;

    private final Context mAppContext;
    private final ThinkPurchaseApi mThinkPurchaseApi;

    /**
     * This flag is held only in memory and starts false, so each new process must set it again
     * before region checks exclude anything.
     */
    private boolean mExcludeCN = false;

    /**
     * Keeps the application context rather than the caller's, so the singleton does not hold on to
     * an activity.
     */
    private ThinkPurchaseController(Context context) {
        mAppContext = context.getApplicationContext();
        mConfigProxy = new ConfigProxy(CONFIG_FILE_NAME);
        mThinkPurchaseApi = ThinkPurchaseApi.getInstance(mAppContext);
    }

    /**
     * Checks for null once without a lock and again inside the class lock, so only one thread
     * constructs the instance when several race on first use.
     */
    public static ThinkPurchaseController getInstance(Context context) {
        if (gInstance == null) {
            synchronized (ThinkPurchaseController.class) {
                if (gInstance == null) {
                    gInstance = new ThinkPurchaseController(context);
                }
            }
        }

        return gInstance;
    }

    public void setExcludeCN(boolean excludeCN) {
        mExcludeCN = excludeCN;
    }

    /**
     * Returns false only when exclusion is on and the code equals "cn" in any letter case. A null
     * code with exclusion on returns true, because equalsIgnoreCase(null) is false.
     */
    public boolean isPlayPurchaseSupportedRegion(String regionCode) {
        if (mExcludeCN && "cn".equalsIgnoreCase(regionCode)) {
            return false;
        }
        return true;
    }

    /**
     * Returns null if the root is not valid JSON, if "iab_product_items" or
     * "recommended_iab_item_id" is missing, or if any array entry is not an object. Entries that
     * parse to null are skipped and do not abort the list.
     */
    public static IabItemInfoListSummary parseIabSubProductItemsFromJson(String jsonString) {

        List<IabItemInfos.IabProductInfo> iabProductInfos = new ArrayList<>();
        int recommendedIndex = 0;

        try {
            JSONObject rootObject = new JSONObject(jsonString);
            JSONArray iabItemsConfigArray = rootObject.getJSONArray("iab_product_items");
            String recommendedIabProductItemId = rootObject.getString("recommended_iab_item_id");

            // When show_unit_price is absent or false, the period stays WEEK and the option is
            // ignored.
            boolean showUnitPrice = rootObject.optBoolean("show_unit_price", false);
            BillingPeriod.PeriodType unitPricePeriodType = BillingPeriod.PeriodType.WEEK;
            if (showUnitPrice) {
                String unitPeriodStr = rootObject.optString("unit_price_period");
                // Only "d", "w", "m" and "y" change the period. Any other string, including the
                // empty string optString returns for a missing key, leaves WEEK. For example, "m"
                // gives MONTH and "q" gives WEEK.
                switch (unitPeriodStr) {
                    case "d":
                        unitPricePeriodType = BillingPeriod.PeriodType.DAY;
                        break;

                    case "w":
                        unitPricePeriodType = BillingPeriod.PeriodType.WEEK;
                        break;

                    case "m":
                        unitPricePeriodType = BillingPeriod.PeriodType.MONTH;
                        break;

                    case "y":
                        unitPricePeriodType = BillingPeriod.PeriodType.YEAR;
                        break;
                }
            }

            int productCount = iabItemsConfigArray.length();
            for (int i = 0; i < productCount; i++) {
                JSONObject iabProductConfigJson = iabItemsConfigArray.getJSONObject(i);
                IabItemInfos.IabProductInfo iabProductInfo = parseIabProductConfigFromJson(iabProductConfigJson);
                if (iabProductInfo != null) {
                    iabProductInfos.add(iabProductInfo);

                    // The recommended ID is matched case-insensitively, and recommendedIndex takes
                    // the loop index i. For items A, B, C with the recommended ID matching B, the
                    // value is 1. With no match it stays 0. If several items match, the last one
                    // wins.
                    if (!TextUtils.isEmpty(recommendedIabProductItemId) &&
                            iabProductInfo.iabProductItemId.equalsIgnoreCase(recommendedIabProductItemId)) {
                        recommendedIndex = i;
                    }
                }
            }

            return new IabItemInfoListSummary(iabProductInfos, recommendedIndex,
                    showUnitPrice, unitPricePeriodType);
        } catch (JSONException e) {
            gDebug.e(e);
            return null;
        }
    }

    /**
     * Returns null, which makes the caller skip the item, when type or ID is missing, the type is
     * unknown, the subscription period cannot be parsed, or free trial is on but "free_trial_days"
     * is missing.
     */
    private static IabItemInfos.IabProductInfo parseIabProductConfigFromJson(JSONObject jsonObject) {

        try {
            String iabProductType = jsonObject.getString("iab_item_type");
            String iabProductItemId = jsonObject.getString("product_item_id");

            // A missing or non-numeric discount becomes 0.
            double discountPercent = jsonObject.optDouble("discount_percent", 0);

            if (IAB_PRODUCT_ITEM_TYPE_SUBS.equalsIgnoreCase(iabProductType)) {
                String subsPeriodType = jsonObject.getString("subscription_period").trim();
                BillingPeriod billingPeriod = BillingPeriod.parse(subsPeriodType);
                if (billingPeriod == null) {
                    return null;
                }

                IabItemInfos.SubsProductInfo subsProductInfo =
                        new IabItemInfos.SubsProductInfo(iabProductItemId, billingPeriod, discountPercent);

                // optBoolean without a fallback gives false when the key is absent. When it is
                // true, getInt requires "free_trial_days", and its absence throws and drops the
                // whole item.
                boolean supportFreeTrial = jsonObject.optBoolean("support_free_trial");
                if (supportFreeTrial) {
                    subsProductInfo.supportFreeTrial = true;
                    subsProductInfo.freeTrialDays = jsonObject.getInt("free_trial_days");
                }

                return subsProductInfo;
            } else if (IAB_PRODUCT_ITEM_TYPE_INAPP.equalsIgnoreCase(iabProductType)) {
                // In-app items carry only the ID and discount. Period and trial fields in the
                // config are not read.
                return new IabItemInfos.InappProProductInfo(iabProductItemId, discountPercent);
            } else {
                gDebug.e("Unknown iabItemType: " + iabProductType);
                return null;
            }
        } catch (JSONException e) {
            gDebug.e(e);
            return null;
        }
    }

    /**
     * Returns null when nothing is cached, when the stored text is not JSON, or when any of the
     * three keys is missing. A partial record never yields a half-filled object.
     */
    public CachedProLifeTimePayOrderInfo getCachedProLifetimePayOrderInfo() {
        CachedProLifeTimePayOrderInfo proPayOrderInfo = null;
        JSONObject proLifetimePayOrderInfoJson = getCachedProLifetimeOrderJson();
        if (proLifetimePayOrderInfoJson != null) {

            try {
                String thinkOrderId = proLifetimePayOrderInfoJson.getString(JSON_KEY_THINK_ORDER_ID);
                String payId = proLifetimePayOrderInfoJson.getString(JSON_KEY_PAYMENT_ID);
                String payMethodStr = proLifetimePayOrderInfoJson.getString(JSON_KEY_PAYMENT_METHOD);
                // The method name is stored through getValue() in cacheProLifetimeOrderInfo and
                // read back here with valueOfTypeName. The two must match for a round trip.
                PaymentMethod paymentMethod = PaymentMethod.valueOfTypeName(payMethodStr);

                proPayOrderInfo = new CachedProLifeTimePayOrderInfo();
                proPayOrderInfo.orderId = thinkOrderId;
                proPayOrderInfo.paymentId = payId;
                proPayOrderInfo.paymentMethod = paymentMethod;
            } catch (JSONException e) {
                gDebug.e(e);
            }
        }

        return proPayOrderInfo;
    }

    /**
     * Returns the parsed object without checking its keys. hasCachedProPurchases therefore counts
     * any parseable lifetime entry, even one missing fields.
     */
    private JSONObject getCachedProLifetimeOrderJson() {

        JSONObject proLifetimePayOrderInfo = null;

        String proLifetimeOrderInfoJsonString = mConfigProxy.getValue(mAppContext, CFG_KEY_PRO_LIFETIME_PAY_ORDER_INFO, null);
        if (proLifetimeOrderInfoJsonString != null) {
            try {
                proLifetimePayOrderInfo = new JSONObject(proLifetimeOrderInfoJsonString);
            } catch (JSONException e) {
                gDebug.e(e);
            }
        }

        return proLifetimePayOrderInfo;
    }

    /**
     * paymentMethod must be non-null because getValue() is called on it. Returns true after the
     * store is written and false only if building the JSON throws.
     */
    public boolean cacheProLifetimeOrderInfo(String orderId, String paymentId, PaymentMethod paymentMethod) {
        JSONObject orderInfoJson = new JSONObject();
        try {
            orderInfoJson.put(JSON_KEY_THINK_ORDER_ID, orderId);
            orderInfoJson.put(JSON_KEY_PAYMENT_ID, paymentId);
            orderInfoJson.put(JSON_KEY_PAYMENT_METHOD, paymentMethod.getValue());

            mConfigProxy.setValue(mAppContext, CFG_KEY_PRO_LIFETIME_PAY_ORDER_INFO, orderInfoJson.toString());
            setPurchaseConfigChanged();
            return true;
        } catch (JSONException e) {
            gDebug.e(e);
        }

        return false;
    }

    /**
     * Writes null under the key. The readers treat a null value as no cached lifetime order.
     */
    public void clearCachedProLifetimeOrderInfo() {
        mConfigProxy.setValue(mAppContext, CFG_KEY_PRO_LIFETIME_PAY_ORDER_INFO, null);
        setPurchaseConfigChanged();
    }

    /**
     * Like the lifetime reader, this returns any parseable object, whatever keys it has.
     */
    public JSONObject getCachedProSubsOrderJson() {
        JSONObject proSubsOrderInfo = null;

        String subsOrderInfoJsonString = mConfigProxy.getValue(mAppContext, CFG_KEY_PRO_IAB_SUBS_ORDER_INFO, null);
        if (subsOrderInfoJsonString != null) {
            try {
                proSubsOrderInfo = new JSONObject(subsOrderInfoJsonString);
            } catch (JSONException e) {
                gDebug.e(e);
            }
        }

        return proSubsOrderInfo;
    }

    /**
     * org.json's put drops a key whose value is null. A null paymentId, for example, stores an
     * object without "payment_id", and getCachedProSubsOrderJson still returns it.
     */
    public boolean cacheProSubsOrderInfo(String orderId, String iabProductItemId, String paymentId) {
        JSONObject orderInfoJson = new JSONObject();
        try {
            orderInfoJson.put(JSON_KEY_THINK_ORDER_ID, orderId);
            orderInfoJson.put(JSON_KEY_PLAY_IAB_ITEM_ID, iabProductItemId);
            orderInfoJson.put(JSON_KEY_PAYMENT_ID, paymentId);
            mConfigProxy.setValue(mAppContext, CFG_KEY_PRO_IAB_SUBS_ORDER_INFO, orderInfoJson.toString());
            setPurchaseConfigChanged();
            return true;

        } catch (JSONException e) {
            gDebug.e(e);
            return false;
        }
    }

    public void clearCachedProSubsOrderInfo() {
        mConfigProxy.setValue(mAppContext, CFG_KEY_PRO_IAB_SUBS_ORDER_INFO, null);
        setPurchaseConfigChanged();
    }

    /**
     * Backup values are stored as raw strings with no parsing, and are returned exactly as they
     * were stored.
     */
    public void setBackupProLifetimeOrderInfo(String proLifetimePayOrderInfo) {
        mConfigProxy.setValue(mAppContext, CFG_KEY_BACKUP_PRO_LIFETIME_PAY_ORDER_INFO, proLifetimePayOrderInfo);
        setPurchaseConfigChanged();
    }

    public String getBackupProLifetimeOrderInfo() {
        return mConfigProxy.getValue(mAppContext, CFG_KEY_BACKUP_PRO_LIFETIME_PAY_ORDER_INFO, null);
    }

    public void setBackupProSubsOrderInfo(String proSubsOrderInfo) {
        mConfigProxy.setValue(mAppContext, CFG_KEY_BACKUP_PRO_SUBS_ORDER_INFO, proSubsOrderInfo);
        setPurchaseConfigChanged();
    }

    public String getBackupProSubsOrderInfo() {
        return mConfigProxy.getValue(mAppContext, CFG_KEY_BACKUP_PRO_SUBS_ORDER_INFO, null);
    }

    public void setBackupProInAppOrderInfo(String proInAppOrderInfo) {
        mConfigProxy.setValue(mAppContext, CFG_KEY_BACKUP_PRO_INAPP_ORDER_INFO, proInAppOrderInfo);
        setPurchaseConfigChanged();
    }

    public String getBackupProInAppOrderInfo() {
        return mConfigProxy.getValue(mAppContext, CFG_KEY_BACKUP_PRO_INAPP_ORDER_INFO, null);
    }

    /**
     * All three keys are required. For example, a stored object without "payment_id" throws inside
     * the try, and the method returns null as if nothing were cached.
     */
    public IabInAppPurchaseInfo getCachedProInAppIabPurchaseInfo() {
        IabInAppPurchaseInfo iabInAppPurchaseInfo = null;
        String proInAppPurchaseInfoString = mConfigProxy.getValue(mAppContext, CFG_KEY_PRO_IAB_INAPP_ORDER_INFO, null);
        if (proInAppPurchaseInfoString != null) {
            try {
                JSONObject jsonObject = new JSONObject(proInAppPurchaseInfoString);

                String thinkOrderId = jsonObject.getString(JSON_KEY_THINK_ORDER_ID);
                String iabProductId = jsonObject.getString(JSON_KEY_PLAY_IAB_ITEM_ID);
                String paymentId = jsonObject.getString(JSON_KEY_PAYMENT_ID);

                iabInAppPurchaseInfo = new IabInAppPurchaseInfo();
                iabInAppPurchaseInfo.iabProductItemId = iabProductId;
                iabInAppPurchaseInfo.thinkOrderId = thinkOrderId;
                iabInAppPurchaseInfo.paymentId = paymentId;
            } catch (JSONException e) {
                gDebug.e(e);
            }
        }

        return iabInAppPurchaseInfo;
    }

    /**
     * Fields are read from the passed object and written as a new JSON string, so later changes to
     * that object do not reach the store.
     */
    public boolean cacheProInAppIabPurchaseInfo(IabInAppPurchaseInfo iabInAppPurchaseInfo) {
        if (iabInAppPurchaseInfo == null) {
            return false;
        }

        String orderId = iabInAppPurchaseInfo.thinkOrderId;
        String iabProductItemId = iabInAppPurchaseInfo.iabProductItemId;
        String paymentId = iabInAppPurchaseInfo.paymentId;

        JSONObject orderInfoJson = new JSONObject();
        try {
            orderInfoJson.put(JSON_KEY_THINK_ORDER_ID, orderId);
            orderInfoJson.put(JSON_KEY_PLAY_IAB_ITEM_ID, iabProductItemId);
            orderInfoJson.put(JSON_KEY_PAYMENT_ID, paymentId);
            mConfigProxy.setValue(mAppContext, CFG_KEY_PRO_IAB_INAPP_ORDER_INFO, orderInfoJson.toString());
            setPurchaseConfigChanged();
            return true;

        } catch (JSONException e) {
            gDebug.e(e);
            return false;
        }
    }

    /**
     * Stored apart from the in-app order record. Clearing the in-app order does not clear this
     * payment ID.
     */
    public void setToConsumeProInAppPaymentId(String payId) {
        mConfigProxy.setValue(mAppContext, CFG_KEY_TO_CONSUME_PRO_IN_APP_PAYMENT_ID, payId);
        setPurchaseConfigChanged();
    }

    /**
     * Because this goes through the full in-app reader, an entry missing any of its three keys
     * counts as no unconfirmed purchase.
     */
    public boolean hasCachedUnconfirmedProInAppIabPurchase() {
        return getCachedProInAppIabPurchaseInfo() != null;
    }

    /**
     * Checks lifetime, then subscription, then in-app, and stops at the first hit. The first two
     * count any parseable JSON. The in-app check needs all three keys.
     */
    public boolean hasCachedProPurchases() {
        if (getCachedProLifetimeOrderJson() != null) {
            return true;
        }
        if (getCachedProSubsOrderJson() != null) {
            return true;
        }
        if (getCachedProInAppIabPurchaseInfo() != null) {
            return true;
        }

        return false;
    }

    public String getToConsumeProInAppPaymentId() {
        return mConfigProxy.getValue(mAppContext, CFG_KEY_TO_CONSUME_PRO_IN_APP_PAYMENT_ID, null);
    }

    /**
     * Defaults to false when the flag has never been written.
     */
    public boolean isUserPurchaseTracked() {
        return mConfigProxy.getValue(mAppContext, CFG_KEY_IS_USER_PURCHASE_TRACKED, false);
    }

    public void setIsUserPurchaseTracked(boolean tracked) {
        mConfigProxy.setValue(mAppContext, CFG_KEY_IS_USER_PURCHASE_TRACKED, tracked);
        setPurchaseConfigChanged();
    }

    public void clearCachedProInAppIabPurchaseInfo() {
        mConfigProxy.setValue(mAppContext, CFG_KEY_PRO_IAB_INAPP_ORDER_INFO, null);
        setPurchaseConfigChanged();
    }

    private void setPurchaseConfigChanged() {

    }

    /**
     * Each stored string is copied as a string value, so order JSON is nested as text rather than
     * as objects. Missing entries are left out. The tracked flag is always written, with false as
     * its default. Returns null only if a put throws.
     */
    public JSONObject getPurchaseConfigExportJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            String proLifetimePayOrderInfo = mConfigProxy.getValue(mAppContext, CFG_KEY_PRO_LIFETIME_PAY_ORDER_INFO, null);
            if (proLifetimePayOrderInfo != null) {
                jsonObject.put(CFG_KEY_PRO_LIFETIME_PAY_ORDER_INFO, proLifetimePayOrderInfo);
            }

            String proSubsOrderInfo = mConfigProxy.getValue(mAppContext, CFG_KEY_PRO_IAB_SUBS_ORDER_INFO, null);
            if (proSubsOrderInfo != null) {
                jsonObject.put(CFG_KEY_PRO_IAB_SUBS_ORDER_INFO, proSubsOrderInfo);
            }

            String proInAppOrderInfo = mConfigProxy.getValue(mAppContext, CFG_KEY_PRO_IAB_INAPP_ORDER_INFO, null);
            if (proInAppOrderInfo != null) {
                jsonObject.put(CFG_KEY_PRO_IAB_INAPP_ORDER_INFO, proInAppOrderInfo);
            }

            String toConsumeProInAppPayId = mConfigProxy.getValue(mAppContext, CFG_KEY_TO_CONSUME_PRO_IN_APP_PAYMENT_ID, null);
            if (toConsumeProInAppPayId != null) {
                jsonObject.put(CFG_KEY_TO_CONSUME_PRO_IN_APP_PAYMENT_ID, toConsumeProInAppPayId);
            }

            String proLifetimePayOrderInfoBackup = mConfigProxy.getValue(mAppContext, CFG_KEY_BACKUP_PRO_LIFETIME_PAY_ORDER_INFO, null);
            if (proLifetimePayOrderInfoBackup != null) {
                jsonObject.put(CFG_KEY_BACKUP_PRO_LIFETIME_PAY_ORDER_INFO, proLifetimePayOrderInfoBackup);
            }

            String proSubsOrderInfoBackup = mConfigProxy.getValue(mAppContext, CFG_KEY_BACKUP_PRO_SUBS_ORDER_INFO, null);
            if (proSubsOrderInfoBackup != null) {
                jsonObject.put(CFG_KEY_BACKUP_PRO_SUBS_ORDER_INFO, proSubsOrderInfoBackup);
            }

            String proInAppOrderInfoBackup = mConfigProxy.getValue(mAppContext, CFG_KEY_BACKUP_PRO_INAPP_ORDER_INFO, null);
            if (proInAppOrderInfoBackup != null) {
                jsonObject.put(CFG_KEY_BACKUP_PRO_INAPP_ORDER_INFO, proInAppOrderInfoBackup);
            }

            jsonObject.put(CFG_KEY_IS_USER_PURCHASE_TRACKED, isUserPurchaseTracked());
            return jsonObject;
        } catch (JSONException e) {
            gDebug.e(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Each string key is written whether or not it appears in the input. optString with a null
     * fallback yields null for absent keys, so an import overwrites existing entries with null.
     * The tracked flag is the exception: it changes only when present. A bad value for it throws
     * after the string keys are already written, and the exception is only logged.
     */
    public void importPurchaseConfigFromConfigJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        try {
            String proLifetimePayOrderInfo = jsonObject.optString(CFG_KEY_PRO_LIFETIME_PAY_ORDER_INFO, null);
            mConfigProxy.setValue(mAppContext, CFG_KEY_PRO_LIFETIME_PAY_ORDER_INFO, proLifetimePayOrderInfo);

            String proSubsOrderInfo = jsonObject.optString(CFG_KEY_PRO_IAB_SUBS_ORDER_INFO, null);
            mConfigProxy.setValue(mAppContext, CFG_KEY_PRO_IAB_SUBS_ORDER_INFO, proSubsOrderInfo);

            String proInAppOrderInfo = jsonObject.optString(CFG_KEY_PRO_IAB_INAPP_ORDER_INFO, null);
            mConfigProxy.setValue(mAppContext, CFG_KEY_PRO_IAB_INAPP_ORDER_INFO, proInAppOrderInfo);

            String toConsumeProInAppPayId = jsonObject.optString(CFG_KEY_TO_CONSUME_PRO_IN_APP_PAYMENT_ID, null);
            mConfigProxy.setValue(mAppContext, CFG_KEY_TO_CONSUME_PRO_IN_APP_PAYMENT_ID, toConsumeProInAppPayId);

            String proLifetimePayOrderInfoBackup = jsonObject.optString(CFG_KEY_BACKUP_PRO_LIFETIME_PAY_ORDER_INFO, null);
            mConfigProxy.setValue(mAppContext, CFG_KEY_BACKUP_PRO_LIFETIME_PAY_ORDER_INFO, proLifetimePayOrderInfoBackup);

            String proSubsOrderInfoBackup = jsonObject.optString(CFG_KEY_BACKUP_PRO_SUBS_ORDER_INFO, null);
            mConfigProxy.setValue(mAppContext, CFG_KEY_BACKUP_PRO_SUBS_ORDER_INFO, proSubsOrderInfoBackup);

            String proInAppOrderInfoBackup = jsonObject.optString(CFG_KEY_BACKUP_PRO_INAPP_ORDER_INFO, null);
            mConfigProxy.setValue(mAppContext, CFG_KEY_BACKUP_PRO_INAPP_ORDER_INFO, proInAppOrderInfoBackup);

            if (jsonObject.has(CFG_KEY_IS_USER_PURCHASE_TRACKED)) {
                mConfigProxy.setValue(mAppContext, CFG_KEY_IS_USER_PURCHASE_TRACKED,
                        jsonObject.getBoolean(CFG_KEY_IS_USER_PURCHASE_TRACKED));
            }
        } catch (JSONException e) {
            gDebug.e(e.getMessage(), e);
        }
    }

    /**
     * Runs on a new plain thread, and the callback is invoked on that thread. The advertising ID
     * is fetched on the same thread before the request. The tracked flag is set only when the API
     * returns true. onTrackSuccess fires whenever no exception is thrown, even if the API returned
     * false.
     */
    public void trackUserPurchaseAsync(PaymentMethod paymentMethod, String orderId, String paymentToken, String userAccountEmail,
                                       final trackUserPurchaseAsyncCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean trackSuc = mThinkPurchaseApi.trackUserPurchaseRecord(paymentMethod, orderId, paymentToken, userAccountEmail,
                            GoogleIdUtility.getInstance().getGoogleAdvertisingIdSync(mAppContext));
                    if (trackSuc) {
                        setIsUserPurchaseTracked(true);
                    }

                    if (callback != null) {
                        callback.onTrackSuccess();
                    }
                } catch (ThinkAccountApiException e) {
                    gDebug.e("Failed to track purchase with error ", e);
                    if (callback != null) {
                        callback.onTrackFailed();
                    }
                } catch (IOException e) {
                    gDebug.e("failed to track purchase for network io error ", e);
                    if (callback != null) {
                        callback.onTrackFailed();
                    }
                }
            }
        }).start();
    }

    /**
     * Both methods run on the tracking thread, not on the caller's thread.
     */
    public interface trackUserPurchaseAsyncCallback {
        void onTrackSuccess();

        void onTrackFailed();
    }

    public interface queryPlayIabSubProductCallback {

        void onQuerySuccess(LicenseInfos.ProSubsThinkLicenseInfo proSubsThinkLicenseInfo);

        void onQueryFailed();
    }

    /**
     * Has a package-private constructor and a private callback setter, so
     * queryPlayIabSubProductAsync is the place that builds and wires it. A null result from
     * runInBackground stands for any failure.
     */
    public static class QueryPlayIabSubProductAsyncTask extends ManagedAsyncTask<Void,
            Void, LicenseInfos.ProSubsThinkLicenseInfo> {

        private final Context mAppContext;

        private final String mPackageName;
        private final String mProductId;
        private final String mPurchaseToken;

        private queryPlayIabSubProductCallback mQueryPlayIabSubProductCallback;

        QueryPlayIabSubProductAsyncTask(Context context, String packageName, String proId, String purchaseToken) {
            mAppContext = context.getApplicationContext();
            mPackageName = packageName;
            mProductId = proId;
            mPurchaseToken = purchaseToken;
        }

        private void setQueryPlayIabSubProductCallback(queryPlayIabSubProductCallback callback) {
            mQueryPlayIabSubProductCallback = callback;
        }

        @Override
        protected void onPreRun() {

        }

        @Override
        protected LicenseInfos.ProSubsThinkLicenseInfo runInBackground(Void... params) {
            try {
                ThinkPurchaseApi thinkPurchaseApi = ThinkPurchaseApi.getInstance(mAppContext);
                return thinkPurchaseApi.queryPlayIabSubProduct(mPackageName, mProductId, mPurchaseToken,
                        GoogleIdUtility.getInstance().getGoogleAdvertisingIdSync(mAppContext));
            } catch (ThinkAccountApiException | IOException e) {
                gDebug.e(e);
            }

            return null;
        }

        @Override
        protected void onPostRun(LicenseInfos.ProSubsThinkLicenseInfo result) {
            if (mQueryPlayIabSubProductCallback != null) {
                if (result == null) {
                    mQueryPlayIabSubProductCallback.onQueryFailed();
                } else {
                    mQueryPlayIabSubProductCallback.onQuerySuccess(result);
                }
            }
        }
    }

    /**
     * The task is started with AsyncTaskHighPriority.executeParallel, and the callback is attached
     * before execution so onPostRun can see it.
     */
    public void queryPlayIabSubProductAsync(String packageName, String productId, String purchaseToken,
                                            queryPlayIabSubProductCallback callback) {
        QueryPlayIabSubProductAsyncTask task = new QueryPlayIabSubProductAsyncTask(mAppContext, packageName, productId, purchaseToken);
        task.setQueryPlayIabSubProductCallback(callback);
        AsyncTaskHighPriority.executeParallel(task);
    }

    /**
     * Unlike the subscription task, this one takes its callback in the constructor and calls it
     * without a null check, so callers must pass a non-null callback.
     */
    public static final class QueryPlayIabLifetimeSubProductAsyncTask extends ManagedAsyncTask<Void, Void, ThinkPurchaseApi.QueryPlayIabLifetimeSubProductResult> {
        private final Context mAppContext;
        private final String mPackageName;
        private final String mProductId;
        private final String mPurchaseToken;
        private final QueryPlayIabLifetimeSubProductCallback mCallback;

        public QueryPlayIabLifetimeSubProductAsyncTask(Context appContext,
                                                       String packageName,
                                                       String productId,
                                                       String purchaseToken,
                                                       QueryPlayIabLifetimeSubProductCallback callback) {
            super();
            mAppContext = appContext;
            mPackageName = packageName;
            mProductId = productId;
            mPurchaseToken = purchaseToken;
            mCallback = callback;
        }

        @Override
        protected ThinkPurchaseApi.QueryPlayIabLifetimeSubProductResult runInBackground(Void... params) {
            try {
                ThinkPurchaseApi thinkPurchaseApi = ThinkPurchaseApi.getInstance(mAppContext);
                // Only ThinkAccountApiException is caught here. It is logged by message and the
                // method returns null, which onPostRun reports as onQueryFailure.
                return thinkPurchaseApi.queryPlayIabLifetimeSubProduct(mPackageName, mProductId, mPurchaseToken);
            } catch (ThinkAccountApiException e) {
                gDebug.e("runInBackground " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostRun(ThinkPurchaseApi.QueryPlayIabLifetimeSubProductResult result) {
            super.onPostRun(result);
            if (result == null) {
                mCallback.onQueryFailure();
                return;
            }
            // Reduces the server result to its active flag. For example, a result whose isActive()
            // is false is still delivered through onQuerySuccess(false), not onQueryFailure.
            mCallback.onQuerySuccess(result.isActive());
        }
    }

    public interface QueryPlayIabLifetimeSubProductCallback {
        void onQuerySuccess(boolean active);

        void onQueryFailure();
    }

    /**
     * Passes the controller's application context to the task, then starts it in parallel at high
     * priority.
     */
    public void queryPlayIabLifetimeSubProduct(String packageName, String productId, String purchaseToken,
                                               QueryPlayIabLifetimeSubProductCallback callback) {
        QueryPlayIabLifetimeSubProductAsyncTask task = new QueryPlayIabLifetimeSubProductAsyncTask(mAppContext, packageName, productId, purchaseToken, callback);
        AsyncTaskHighPriority.executeParallel(task);
    }

    /**
     * Runs the query on the caller's thread and blocks until it finishes. Returns null on either
     * an IO or API error, so callers cannot tell a failure from an empty reply by the return value
     * alone.
     */
    public LicenseInfos.ProSubsThinkLicenseInfo getLatestProSubThinkLicenseInfo(String packageName, String proId, String purchaseToken, String userId) {
        try {
            return mThinkPurchaseApi.queryPlayIabSubProduct(packageName, proId, purchaseToken, userId);
        } catch (IOException e) {
            gDebug.e("Failed to queryPlayIabSubProducttrack purchase for network io error ", e);
        } catch (ThinkAccountApiException e) {
            gDebug.e("Failed to queryPlayIabSubProductAsync with error ", e);
        }

        return null;
    }

    /**
     * Plain holder filled only by getCachedProLifetimePayOrderInfo, which sets all three fields or
     * returns no object at all.
     */
    public static class CachedProLifeTimePayOrderInfo {

        public String orderId;

        public String paymentId;

        public PaymentMethod paymentMethod;
    }
}
