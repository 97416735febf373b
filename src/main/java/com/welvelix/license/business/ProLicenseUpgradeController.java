/*
 * Runs the upgrade-to-pro flow over Play billing: it loads product prices, restores pro from
 * purchases the user already owns, and starts new purchases. A lazily created singleton holds one
 * IabController, started once in the constructor, plus the shared license and purchase controllers
 * and a Handler that delivers delayed results to the UI. Loading prices parses a configured JSON
 * product list, queries prices, and hands ThinkSku objects to the listener. It then checks the
 * inventory in the background unless pro is already cached. Purchasing queries the inventory first
 * so an owned item is restored rather than bought again; restored or bought items are cached,
 * reported to the server and saved as a license.
 */
package com.welvelix.license.business;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.welvelix.common.ThLog;
import com.welvelix.common.ThinkCrashlytics;
import com.welvelix.common.track.EasyTracker;
import com.welvelix.common.util.AndroidUtils;
import com.welvelix.license.R;
import com.welvelix.license.business.iabutil.IabInventory;
import com.welvelix.license.business.iabutil.IabPurchaseUtil;
import com.welvelix.license.business.model.BillingPeriod;
import com.welvelix.license.business.model.IabInAppPurchaseInfo;
import com.welvelix.license.business.model.IabItemInfoListSummary;
import com.welvelix.license.business.model.IabItemInfos;
import com.welvelix.license.business.model.LicenseInfos;
import com.welvelix.license.business.model.LicenseSourceType;
import com.welvelix.license.business.model.LicenseStatus;
import com.welvelix.license.business.model.LicenseType;
import com.welvelix.license.business.model.PaymentMethod;
import com.welvelix.license.business.model.ThinkSku;
import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every public entry point takes a PlayIabProductListener that may be null; each listener call is
 * guarded, so a null listener runs the billing and license work without any UI.
 */
public class ProLicenseUpgradeController {
    private static final ThLog gDebug = ThLog.createCommonLogger("PCLicenseController");

    /**
     * Task ids are passed to the listener's show methods so the UI can tell which loading
     * indicator it is showing; the matching end method takes no id.
     */
    private static final String TASK_ID_LOADING_FOR_RESTORE_PRO = "waiting_for_restore_pro";

    /**
     * Used both for the price-loading indicator and for the purchase-loading indicator, so the two
     * share one id.
     */
    private static final String TASK_ID_LOADING_FOR_PURCHASE_IAB = "waiting_for_purchase_iab";

    private static final String TASK_ID_QUERYING_IAB_SUB_ITEM = "querying_iab_sub_item";

    private final Context mAppContext;
    private final IabController mIabController;
    private final ThinkLicenseController mThinkLicenseController;
    private final ThinkPurchaseController mThinkPurchaseController;

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that first
     * calls getInstance; that thread needs a Looper, and every posted listener call runs on it.
     */
    private final Handler mHandler;

    /**
     * Volatile so the double-checked locking in getInstance never lets another thread see a partly
     * built instance.
     */
    public static volatile ProLicenseUpgradeController gInstance;

    /**
     * Only the first call's context is used; later calls ignore their argument, and only the
     * application context is kept, so an Activity passed here is not retained.
     */
    public static ProLicenseUpgradeController getInstance(Context context) {
        if (gInstance == null) {
            synchronized (ProLicenseUpgradeController.class) {
                if (gInstance == null) {
                    gInstance = new ProLicenseUpgradeController(context.getApplicationContext());
                }
            }
        }
        return gInstance;
    }

    /**
     * The billing client is started here, once per process, so it can already be connecting before
     * the first price or inventory query.
     */
    private ProLicenseUpgradeController(Context context) {
        mAppContext = context.getApplicationContext();
        mThinkLicenseController = ThinkLicenseController.getInstance(context);
        mThinkPurchaseController = ThinkPurchaseController.getInstance(context);
        mIabController = new IabController(context, ThinkLicenseConfigure.getPlayBillingBase64ApiPublicKey());
        mIabController.startIabClient();

        mHandler = new Handler();

    }

    /**
     * A pro user gets the upgraded view with no billing query at all; otherwise the loading
     * indicator is shown before the full product list is requested, and it is ended on both
     * outcomes in loadPlayIabProductSku.
     */
    public void loadPlayIabProductInfo(final PlayIabProductListener listener) {
        // Already pro, show the upgraded mode only
        if (ThinkLicenseController.getInstance(mAppContext).isProLicense()) {
            if (listener != null) {
                listener.showAsProLicenseUpgradedMode();
            }
        } else {
            if (listener != null) {
                listener.showLoadingIabPrice(TASK_ID_LOADING_FOR_PURCHASE_IAB);
            }
            loadPlayIabProductSku(LicenseUpgradePresenter.SkuListType.ALL,listener);
        }
    }

    /**
     * The JSON chosen for the list type is parsed into a summary; a failed parse that yields null
     * reaches the error callback through queryPlayIabProductSku's null check.
     */
    private void loadPlayIabProductSku(LicenseUpgradePresenter.SkuListType skuListType, final PlayIabProductListener listener){
        String playIabProductInfoJson = ThinkLicenseConfigure.getPlayIabProductInfoJsonBySkuType(skuListType);
        IabItemInfoListSummary iabItemInfoListSummary = ThinkPurchaseController.parseIabSubProductItemsFromJson(playIabProductInfoJson);
        queryPlayIabProductSku(iabItemInfoListSummary, listener, new QueryPlayIabProductSkuCallback() {
            @Override
            public void onQueryIabProductSkuFinished(List<ThinkSku> thinkSkuList, int recommendItemPosition) {

                // The success path calls the listener directly on whatever thread delivered the
                // price result, unlike the error path, which posts to the Handler.
                if (listener != null) {
                    //结束提示信息
                    listener.endLoadingIabPriceInfo();
                    listener.showIabItemsSkuList(thinkSkuList, recommendItemPosition);
                }
            }

            @Override
            public void onQueryError(Exception exception) {
                gDebug.e("load pab iab items sku failed, error ",exception);
                // The failure event records the exception message, or the literal text "null" when
                // no exception was given.
                EasyTracker.getInstance().sendEvent("iab_items_load_result", new EasyTracker.EventParamBuilder()
                        .add("result", "failure")
                        .add("reason", exception != null ? exception.getMessage() : "null")
                        .build());
                // Posting is needed because onQueryError can be called synchronously from
                // queryPlayIabProductSku or from a billing callback thread; the Handler moves the
                // UI calls onto its own thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.endLoadingIabPriceInfo();
                            listener.showLoadIabProSkuFailedMessage();
                        }
                    }
                });

            }
        });
    }

    /**
     * Checks the summary, prices every configured product in one billing query, turns each priced
     * product into a ThinkSku in configuration order, reports the list, and then may start a
     * silent restore check.
     */
    private void queryPlayIabProductSku(IabItemInfoListSummary iabItemInfoListSummary, final PlayIabProductListener listener,final QueryPlayIabProductSkuCallback callback) {
        if (iabItemInfoListSummary == null) {
            callback.onQueryError(new IllegalStateException("iabItemInfoListSummary should not be null"));
            return;
        }

        final List<IabItemInfos.IabProductInfo> iabProductItemInfoList = iabItemInfoListSummary.getIabProductItemInfoList();
        // The recommended index comes from the configured summary and is passed on unchanged, even
        // when products are dropped from the list below.
        final int recommendItemPosition = iabItemInfoListSummary.getRecommendItemProductIndex();
        if (iabProductItemInfoList == null || iabProductItemInfoList.isEmpty()) {
            callback.onQueryError(new IllegalStateException("iab product info list should not be empty"));
            return;
        }

        // A LinkedHashMap keeps the configured order for the resulting sku list; if an id appears
        // twice, the later info wins but the entry keeps its first position.
        final Map<String, IabItemInfos.IabProductInfo> iabProductInfoMap = new LinkedHashMap<>();
        for (IabItemInfos.IabProductInfo info : iabProductItemInfoList) {
            iabProductInfoMap.put(info.iabProductItemId, info);
        }

        mIabController.queryMultipleIabProductsPrice(iabProductItemInfoList, new IabController.QueryMultipleIabProductsPriceCallback() {
            @Override
            public void onQueryPricesFinished(Map<String, ThinkSku.PlaySkuDetailInfo> skuDetailInfoMap) {
                // A null or empty price map is treated as an error, so the listener shows the
                // failure message instead of an empty product list.
                if (skuDetailInfoMap == null || skuDetailInfoMap.size() == 0) {
                    callback.onQueryError(new Exception("empty sku PriceInfos"));
                    return;
                }

                List<ThinkSku> thinkSkuList = new ArrayList<>();

                Iterator<Map.Entry<String, IabItemInfos.IabProductInfo>> iterator = iabProductInfoMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, IabItemInfos.IabProductInfo> entry = iterator.next();
                    String iabProductId = entry.getKey();
                    IabItemInfos.IabProductInfo iabProductInfo = entry.getValue();
                    ThinkSku.PlaySkuDetailInfo skuDetailInfo = skuDetailInfoMap.get(iabProductId);
                    // A product with no returned price is left out of the list. Every id the
                    // response did contain goes to Crashlytics; for example, if ids a and b are
                    // configured and only a comes back, b is skipped and the logged message ends
                    // with "responseId: a,".
                    if (skuDetailInfo == null) {
                        gDebug.e("Get null priceInfo from iabProductId: iabProductId");

                        //debug: print out keys if get null price for one iab item key
                        StringBuilder stringBuilder = new StringBuilder();
                        Set<String> keys = skuDetailInfoMap.keySet();
                        for (String key : keys) {
                            stringBuilder.append(key);
                            stringBuilder.append(",");
                        }
                        ThinkCrashlytics.getInstance().logException(new IllegalStateException("Get null priceInfo from iabProductId: " +
                                iabProductId + ", responseId: " + stringBuilder));
                        continue;
                    }

                    ThinkSku thinkSku = null;
                    // Subscription products take their billing period and free-trial settings from
                    // the configuration; trial days are only set when supportFreeTrial is true.
                    if (iabProductInfo instanceof IabItemInfos.SubsProductInfo) {
                        thinkSku = new ThinkSku(ThinkSku.SkuType.ProSubs, iabProductId, skuDetailInfo);
                        thinkSku.setBillingPeriod(((IabItemInfos.SubsProductInfo) iabProductInfo).subscriptionPeriod);

                        if (((IabItemInfos.SubsProductInfo) iabProductInfo).supportFreeTrial) {
                            thinkSku.setSupportFreeTrial(true);
                            thinkSku.setFreeTrialDays(((IabItemInfos.SubsProductInfo) iabProductInfo).freeTrialDays);
                        }
                    } else if (iabProductInfo instanceof IabItemInfos.InappProProductInfo){
                        thinkSku = new ThinkSku(ThinkSku.SkuType.ProInApp, iabProductId, skuDetailInfo);
                        // A one-time pro product is given a LIFETIME period with count 1, so the
                        // UI can treat every sku as having a billing period.
                        thinkSku.setBillingPeriod(new BillingPeriod(BillingPeriod.PeriodType.LIFETIME, 1));
                    }

                    // Discounts at or below 0.001 count as none: 0.0005 leaves the sku
                    // undiscounted, while 0.2 is stored.
                    if (thinkSku != null && iabProductInfo.discountPercent > 0.001) {
                        thinkSku.setDiscountPercent(iabProductInfo.discountPercent);
                    }

                    thinkSkuList.add(thinkSku);
                }

                // The sku list is delivered before the restore check starts, so prices appear
                // without waiting for the inventory query.
                callback.onQueryIabProductSkuFinished(thinkSkuList, recommendItemPosition);

                // To avoid a waste of querying inventory if user has purchased pro
                LicenseInfos.ThinkLicenseInfo licenseInfo = mThinkLicenseController.getCachedLicenseInfo();
                // The inventory query is skipped only when a cached license exists and is pro, or
                // exists and there is a cached in-app purchase; with no cached license the check
                // always runs.
                if (licenseInfo != null
                        && (LicenseType.isProLicenseType(licenseInfo.getLicenseType())
                        || mThinkPurchaseController.getCachedProInAppIabPurchaseInfo() != null)) {
                    return;
                }

                // Runs as a silent restore: false means no restore loading UI, no minimum wait and
                // no "no pro purchased" message.
                checkIabPurchasesAndRestorePro(false, listener);
            }

            @Override
            public void onQueryError(IabController.BillingError billingError) {
                // The billing error is reported to the sku callback as a plain Exception whose
                // message carries the enum name.
                callback.onQueryError(new Exception("BillingError : " + billingError.name()));
            }
        });
    }

    /**
     * try to restore pro if one inapp pro item has been purchased or one subs pro has been purchased and it is valid
     *
     * @param isManuallyPurchase Whether this action is triggered by clicking on Restore Purchase interface
     * @param listener           listener for restore action
     */
    private void checkIabPurchasesAndRestorePro(final boolean isManuallyPurchase, final PlayIabProductListener listener) {
        // The network check applies to silent checks as well, so an automatic check without
        // network still shows the no-network message.
        if (!AndroidUtils.isNetworkAvailable(mAppContext)) {
            if (listener != null) {
                listener.showNoNetworkMessage();
            }
            return;
        }

        // Only a manual restore sends the click event and shows the restore loading indicator,
        // which the manual branches below end.
        if (isManuallyPurchase) {
            EasyTracker.getInstance().sendEvent("click_restore_pro_button", null);
            if (listener != null) {
                listener.showLoadingForRestoreIabPro(TASK_ID_LOADING_FOR_RESTORE_PRO);
            }
        }

        // Taken before the inventory query so the minimum wait is measured from when the indicator
        // appeared.
        final long showLoadingStartTime = SystemClock.elapsedRealtime();


        mIabController.queryUserInventory(new IabController.QueryPurchaseCallback() {

            // The result is held back until the loading indicator has been visible for at least
            // this many milliseconds.
            final long MIN_WAITING_TIME = 2000L;

            // Returns the remaining wait: a query that returns after 500 ms gives a 1500 ms delay,
            // and one that returns after 3000 ms gives 0.
            private long getUpdateResultDelayTimeIfNeeded() {
                long delayMillis = 0;
                // iab purchase waiting dialog
                long loadingDuration = SystemClock.elapsedRealtime() - showLoadingStartTime;
                if (loadingDuration < MIN_WAITING_TIME) {
                    delayMillis = MIN_WAITING_TIME - loadingDuration;
                }
                return delayMillis;
            }

            @Override
            public void onQueryError(final IabController.BillingError billingError) {
                gDebug.d("failed to get user inventory");
                // A silent check ignores inventory errors entirely; only a manual restore reports
                // them.
                if (isManuallyPurchase) {
                    long delayMillis = getUpdateResultDelayTimeIfNeeded();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.endLoadingForRestoreIabPro();

                                // ServiceUnavailable gets the Play service message; every other
                                // billing error gets the generic billing message.
                                if (billingError == IabController.BillingError.ServiceUnavailable) {
                                    listener.showPlayServiceUnavailable();
                                } else {
                                    listener.showBillingServiceUnavailable();
                                }
                            }
                        }
                    }, delayMillis);
                }
            }

            @Override
            public void onQueryInventoryFinished(final IabInventory inventory) {
                // A manual restore ends the loading indicator first, even when the inventory turns
                // out to be null, so the indicator never stays on screen.
                if (isManuallyPurchase) {
                    long delayMillis = getUpdateResultDelayTimeIfNeeded();

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.endLoadingForRestoreIabPro();
                            }

                            if (inventory == null) {
                                gDebug.d("user inventory should not be null");
                                return;
                            }

                            // A one-time pro purchase takes priority over subscriptions;
                            // subscriptions are only checked when no in-app purchase is owned.
                            List<Purchase> iabInappPurchases = inventory.getInappPurchases();
                            if (iabInappPurchases != null && iabInappPurchases.size() > 0) {
                                // 目前如果有多个pro,就去第一个
                                Purchase targetInAppPurchase = iabInappPurchases.get(0);
                                gDebug.d("====> go to handleIabProInAppPurchaseInfo");
                                handleIabProInAppPurchaseInfo(targetInAppPurchase, listener);
                                return;
                            }

                            List<Purchase> iabSubsPurchases = inventory.getSubsPurchases();
                            if (iabSubsPurchases != null && iabSubsPurchases.size() > 0) {
                                // 目前如果有多个active pro sub，就取第一个
                                Purchase firstSubsPurchase = iabSubsPurchases.get(0);
                                gDebug.d("====> go to SubsPurchases check handleIabProSubPurchaseInfo");
                                handleIabProSubPurchaseInfo(firstSubsPurchase, listener);
                                return;
                            }

                            // Reached only on a manual restore when neither list holds a purchase.
                            if (listener != null) {
                                listener.showNoProPurchasedMessage();
                            }
                        }
                    }, delayMillis);
                } else {
                    // The silent path acts at once, on the thread that delivered the inventory,
                    // with no delay and no listener call when nothing is owned.
                    if (inventory == null) {
                        gDebug.d("failed to get user inventory");
                        return;
                    }
                    List<Purchase> iabInappPurchases = inventory.getInappPurchases();
                    if (iabInappPurchases != null && iabInappPurchases.size() > 0) {
                        // 目前如果有多个pro,就去第一个
                        Purchase targetInAppPurchase = iabInappPurchases.get(0);
                        gDebug.d("====> go to handleIabProInAppPurchaseInfo");
                        handleIabProInAppPurchaseInfo(targetInAppPurchase, listener);
                        return;
                    }

                    List<Purchase> iabSubsPurchases = inventory.getSubsPurchases();
                    if (iabSubsPurchases != null && iabSubsPurchases.size() > 0) {
                        // 目前如果有多个active pro sub，就取第一个
                        Purchase firstSubsPurchase = iabSubsPurchases.get(0);
                        gDebug.d("====> go to SubsPurchases check handleIabProSubPurchaseInfo");
                        handleIabProSubPurchaseInfo(firstSubsPurchase, listener);
                    }
                }
            }
        });
    }

    // 处理IAB pro inapp（一次性）已购商品信息
    private void handleIabProInAppPurchaseInfo(Purchase purchase, PlayIabProductListener listener) {
        // If the order id, product id or purchase token is empty, nothing is cached or saved and
        // the listener is never called.
        String orderId = purchase.getOrderId();
        String iabProductItemId = IabPurchaseUtil.getFirstSkuFromPurchase(purchase);
        String paymentIdStr = purchase.getPurchaseToken();
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(iabProductItemId) || TextUtils.isEmpty(paymentIdStr)) {
            return;
        }

        // 保存备份用户购买信息
        mThinkPurchaseController.setBackupProInAppOrderInfo(iabProductItemId + "|" + paymentIdStr);

        final IabInAppPurchaseInfo iabInAppPurchaseInfo = new IabInAppPurchaseInfo();
        iabInAppPurchaseInfo.thinkOrderId = orderId;
        iabInAppPurchaseInfo.iabProductItemId = iabProductItemId;
        iabInAppPurchaseInfo.paymentId = paymentIdStr;

        // 先把数据保存到本地，再提交服务器（如果失败的话，下次客户端访问权限查询接口，依然可以得到正确结果
        mThinkPurchaseController.cacheProInAppIabPurchaseInfo(iabInAppPurchaseInfo);

        // The purchase is marked as not yet reported before the asynchronous report to the server
        // starts.
        mThinkPurchaseController.setIsUserPurchaseTracked(false);
        // 给服务器提交购买订单信息
        mThinkPurchaseController.trackUserPurchaseAsync(PaymentMethod.PLAY_INAPP, orderId,
                iabInAppPurchaseInfo.paymentId, ThinkLicenseConfigure.getUserContactEmail(), null);
        // The lifetime license is saved before the server query, so pro is granted whatever that
        // query returns.
        final LicenseInfos.ProLifetimeThinkLicenseInfo licenseInfo = ThinkLicenseController.createThinkProLifetimeLicenseInfo(LicenseSourceType.PLAY_PRO_IAB,
                LicenseStatus.OK);
        mThinkLicenseController.saveUserLicenseInfo(licenseInfo);

        // Both outcomes of the lifetime query end in showProLicenseUpgraded; isActive is only
        // logged.
        mThinkPurchaseController.queryPlayIabLifetimeSubProduct(purchase.getPackageName(),
                iabProductItemId, purchase.getPurchaseToken(), new ThinkPurchaseController.QueryPlayIabLifetimeSubProductCallback() {
                    @Override
                    public void onQueryFailure() {
                        gDebug.e("handleIabProInAppPurchaseInfo: error");
                        //fallback to the normal flow
                        if (listener != null) {
                            listener.showProLicenseUpgraded();
                        }
                    }

                    @Override
                    public void onQuerySuccess(boolean isActive) {
                        gDebug.e("handleIabProInAppPurchaseInfo isActive: " + isActive);
                        if (listener != null) {
                            listener.showProLicenseUpgraded();
                        }
                    }
                });
    }

    // 处理IAB pro subs 已购商品信息
    private void handleIabProSubPurchaseInfo(Purchase purchase, PlayIabProductListener listener) {
        // Logs the purchase's original JSON before the fields are checked.
        gDebug.d("====> handleIabProSubPurchaseInfo "+purchase.getOriginalJson());

        String orderId = purchase.getOrderId();
        String iabProductItemId = IabPurchaseUtil.getFirstSkuFromPurchase(purchase);
        String paymentId = purchase.getPurchaseToken();
        // As with in-app purchases, an empty field returns silently, before any loading indicator
        // is shown.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(iabProductItemId) || TextUtils.isEmpty(paymentId)) {
            return;
        }

        // From here on, every outcome of the subscription query calls
        // endHandlingIabSubPurchaseQuery, so this indicator is always closed.
        if (listener != null) {
            listener.showHandlingIabSubPurchaseQuery(TASK_ID_QUERYING_IAB_SUB_ITEM);
        }

        //保存备份数据
        mThinkPurchaseController.setBackupProSubsOrderInfo(iabProductItemId + "|" + paymentId);
        // 保存购买信息
        final IabInAppPurchaseInfo iabInAppPurchaseInfo = new IabInAppPurchaseInfo();
        iabInAppPurchaseInfo.thinkOrderId = orderId;
        iabInAppPurchaseInfo.iabProductItemId = iabProductItemId;
        iabInAppPurchaseInfo.paymentId = paymentId;

        // 先把数据保存到本地，再提交服务器（如果失败的话，下次客户端访问权限查询接口，依然可以得到正确结果
        mThinkPurchaseController.cacheProInAppIabPurchaseInfo(iabInAppPurchaseInfo);

        // Marks the purchase as not yet reported; the tracking callback below only logs its
        // outcome and does not change the UI.
        mThinkPurchaseController.setIsUserPurchaseTracked(false);

        // 给服务器提交购买订单信息
        mThinkPurchaseController.trackUserPurchaseAsync(
                PaymentMethod.PLAY_SUBS,
                orderId,
                iabInAppPurchaseInfo.paymentId,
                ThinkLicenseConfigure.getUserContactEmail(),
                new ThinkPurchaseController.trackUserPurchaseAsyncCallback() {
                    @Override
                    public void onTrackSuccess() {
                        gDebug.e("====> Track user purchase success");
                    }

                    @Override
                    public void onTrackFailed() {
                        gDebug.e("====> Track user purchase failed");
                    }
                });

        // 查询购买信息，并获取ThinkSub
        mThinkPurchaseController.queryPlayIabSubProductAsync(purchase.getPackageName(), iabProductItemId, purchase.getPurchaseToken(), new ThinkPurchaseController.queryPlayIabSubProductCallback() {
            @Override
            public void onQuerySuccess(LicenseInfos.ProSubsThinkLicenseInfo proSubsThinkLicenseInfo) {
                gDebug.d("====> Query user purchase Success");
                gDebug.e(proSubsThinkLicenseInfo.endDate + " " + System.currentTimeMillis());
                // The license is saved only when the payment state is valid; otherwise the user is
                // told the item is already purchased, and no license is saved.
                if (proSubsThinkLicenseInfo.isPaymentStateValid) {
                    mThinkLicenseController.saveUserLicenseInfo(proSubsThinkLicenseInfo);
                    if (listener != null) {
                        listener.endHandlingIabSubPurchaseQuery();
                        listener.showProLicenseUpgraded();
                    }
                } else {
                    gDebug.e("Pro subs is invalid now");
                    if (listener != null) {
                        listener.endHandlingIabSubPurchaseQuery();
                        listener.showAlreadyPurchasedIabLicense();
                    }
                }
            }

            @Override
            public void onQueryFailed() {
                gDebug.e("====> Query user purchase failed");
                if (listener != null) {
                    listener.endHandlingIabSubPurchaseQuery();
                }
            }
        });
    }

    /**
     * No network stops the flow before any tracking. The click event is sent even when targetSku
     * is null, and a null sku then does nothing more.
     */
    public void startPurchaseIabProItem(final Activity activity, final ThinkSku targetSku, final String paySceneId, final PlayIabProductListener listener) {
        if (!AndroidUtils.isNetworkAvailable(mAppContext)) {
            if (listener != null) {
                listener.showNoNetworkMessage();
            }
            return;
        }

        EasyTracker.getInstance().sendEvent("click_upgrade_button", EasyTracker.EventParamBuilder.common("start_purchase_iab_pro"));

        if (targetSku != null) {
            checkIabPurchasesAndStartPurchaseIabPro(activity, targetSku, paySceneId, listener);
        }
    }

    /**
     * check if there are already active purchase history, if not, start purchase this inapp or subscription
     *
     * @param localActivity
     * @param targetSku
     * @param listener
     */
    private void checkIabPurchasesAndStartPurchaseIabPro(final Activity localActivity,
                                                         final ThinkSku targetSku,
                                                         final String paySceneId,
                                                         final PlayIabProductListener listener) {
        // Shows the purchase loading indicator, which both inventory outcomes close after the same
        // minimum wait used by restore.
        if (listener != null) {
            listener.showLoadingForIabPurchase(TASK_ID_LOADING_FOR_PURCHASE_IAB);
        }
        final long showLoadingStartTime = SystemClock.elapsedRealtime();

        mIabController.queryUserInventory(new IabController.QueryPurchaseCallback() {
            final long MIN_WAITING_TIME = 2000L;

            private long getUpdateResultDelayTimeIfNeeded() {
                long delayMillis = 0;
                // iab purchase waiting dialog
                long loadingDuration = SystemClock.elapsedRealtime() - showLoadingStartTime;
                if (loadingDuration < MIN_WAITING_TIME) {
                    delayMillis = MIN_WAITING_TIME - loadingDuration;
                }
                return delayMillis;
            }

            @Override
            public void onQueryError(final IabController.BillingError billingError) {
                gDebug.d("failed to get user inventory");
                // An inventory error ends the purchase attempt; the billing flow is never
                // launched.
                long delayMillis = getUpdateResultDelayTimeIfNeeded();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.endLoadingForIabPurchase();

                            if (billingError == IabController.BillingError.ServiceUnavailable) {
                                listener.showPlayServiceUnavailable();
                            } else  {
                                listener.showBillingServiceUnavailable();
                            }
                        }
                    }
                }, delayMillis);
            }

            @Override
            public void onQueryInventoryFinished(final IabInventory inventory) {
                long delayMillis = getUpdateResultDelayTimeIfNeeded();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.endLoadingForIabPurchase();
                        }

                        // With a null inventory the indicator is closed and neither a restore nor
                        // a purchase happens.
                        if (inventory == null) {
                            gDebug.d("user inventory should not be null");
                            return;
                        }

                        List<Purchase> iabInappPurchases = inventory.getInappPurchases();
                        List<Purchase> iabSubsPurchases = inventory.getSubsPurchases();

                        // Only an owned item of the same type as the chosen sku blocks the
                        // purchase and is restored instead; an owned subscription does not block
                        // buying the one-time item, or the other way round. Other sku types do
                        // nothing.
                        if (targetSku.getSkuType() == ThinkSku.SkuType.ProInApp) {
                            //In Apps
                            if (iabInappPurchases != null && iabInappPurchases.size() > 0) {
                                // 目前如果有多个pro,就去第一个
                                Purchase targetInAppPurchase = iabInappPurchases.get(0);
                                handleIabProInAppPurchaseInfo(targetInAppPurchase, listener);
                            } else {
                                purchaseWithGPIabPro(localActivity, targetSku, paySceneId, listener);
                            }
                        } else if (targetSku.getSkuType() == ThinkSku.SkuType.ProSubs) {
                            //Subs
                            if (iabSubsPurchases != null && iabSubsPurchases.size() > 0) {
                                // 目前如果有多个active pro sub，就取第一个
                                Purchase firstSubsPurchase = iabSubsPurchases.get(0);
                                handleIabProSubPurchaseInfo(firstSubsPurchase, listener);
                            } else {
                                purchaseWithGPIabPro(localActivity, targetSku, paySceneId, listener);
                            }
                        }

                    }
                }, delayMillis);
            }
        });
    }

    /**
     * Every sku type other than ProSubs goes to the one-time purchase path.
     */
    private void purchaseWithGPIabPro(final Activity activity, final ThinkSku sku, final String paySceneId, final PlayIabProductListener listener) {
        if (sku == null) {
            gDebug.e("Sku is not loaded, load sku before start purchase!");
            return;
        }

        if (sku.getSkuType() == ThinkSku.SkuType.ProSubs) {
            purchaseWithGPIabSub(activity, sku, paySceneId, listener);
        } else {
            purchaseWithGPIabInApp(activity, sku, paySceneId, listener);
        }
    }

    /**
     * Refuses to buy when the cached license is already pro and just refreshes the UI as upgraded;
     * a null cached license lets the purchase proceed.
     */
    private void purchaseWithGPIabSub(final Activity activity, final ThinkSku sku, final String paySceneId, final PlayIabProductListener listener) {
        if (sku == null) {
            gDebug.e("Sub Sku is not loaded, load sku before start purchase!");
            return;
        }
        LicenseInfos.ThinkLicenseInfo licenseInfo = mThinkLicenseController.getCachedLicenseInfo();
        if (licenseInfo != null && LicenseType.isProLicenseType(licenseInfo.getLicenseType())) {
            gDebug.d("License has already been Pro, skip the purchase action and refresh ui");
            if (listener != null) {
                listener.showProLicenseUpgraded();
            }
            return;
        }

        String iabSubItemId = sku.getSkuItemId();
        gDebug.d("Play pay for the iabSubProduct: " + iabSubItemId);

        ThinkSku.PlaySkuDetailInfo skuDetailInfo = sku.getPlaySkuDetails();

        // Two start events are sent for subscriptions, while the one-time path sends only one.
        EasyTracker.getInstance().sendEvent("iab_sub_pay_start", new EasyTracker.EventParamBuilder().add("where", "from_upgrade_sub").build());
        EasyTracker.getInstance().sendEvent("begin_checkout", new EasyTracker.EventParamBuilder().add("where", "from_upgrade_sub").build());

        // Launches the Play subscription flow with the sku's cached detail info, so prices must
        // have been loaded before a purchase can start.
        mIabController.paySubsProduct(activity, skuDetailInfo, paySceneId, new IabController.IabPayCallback() {
            @Override
            public void onIabPayFailed(int wrapperResponseCode) {
                // 7: item already owned, 1: user canceled
                if (wrapperResponseCode == 7) {
                    if (listener != null) {
                        listener.showAlreadyPurchasedIabLicense();
                    }
                } else if (wrapperResponseCode != 1) {
                    if (listener != null) {
                        // For example, code 3 shows the pay_failed text followed by " (3)".
                        String errMsg = mAppContext.getString(R.string.pay_failed) + " (" + wrapperResponseCode + ")";
                        listener.showPaymentFailed(errMsg);
                    }
                }
                EasyTracker.getInstance().sendEvent("iab_sub_pay_result", new EasyTracker.EventParamBuilder()
                        .add("result", "failure").add("reason", String.valueOf(wrapperResponseCode))
                        .build());
                EasyTracker.getInstance().sendEvent("IAP_Failed", new EasyTracker.EventParamBuilder()
                        .add("purchase_scene", paySceneId)
                        .add("purchase_type", sku.getSkuType() == ThinkSku.SkuType.ProSubs ? "subs" : "inapp")
                        .build());
            }

            @Override
            public void onIabPaySuccess(Purchase purchase) {
                EasyTracker.getInstance().sendEvent("iab_sub_pay_complete", new EasyTracker.EventParamBuilder().add("where", "from_upgrade_sub").build());

                String orderId = purchase.getOrderId();
                String iabProductItemId = IabPurchaseUtil.getFirstSkuFromPurchase(purchase);
                String paymentIdStr = purchase.getPurchaseToken();
                // A successful payment that lacks an order id, product id or token is treated as a
                // failure: no license is saved and the user sees the plain pay_failed text.
                if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(iabProductItemId) || TextUtils.isEmpty(paymentIdStr)) {
                    EasyTracker.getInstance().sendEvent("iab_sub_pay_result", new EasyTracker.EventParamBuilder()
                            .add("result", "failure").add("reason", "invalid_pay_info")
                            .build());
                    if (listener != null) {
                        String errMsg = mAppContext.getString(R.string.pay_failed);
                        listener.showPaymentFailed(errMsg);
                    }

                } else {
                    EasyTracker.getInstance().sendEvent("iab_sub_pay_result", new EasyTracker.EventParamBuilder()
                            .add("result", "success")
                            .build());
                    gDebug.d("======> IAB SUB PAY SUCCESSFULLY");
                    // A new subscription goes through the same handler as a restored one, so the
                    // server query decides whether the license is saved.
                    handleIabProSubPurchaseInfo(purchase, listener);
                }
            }
        });
    }

    /**
     * A null sku returns without logging or any listener call.
     */
    private void purchaseWithGPIabInApp(final Activity activity, final ThinkSku sku, final String paySceneId, final PlayIabProductListener listener) {
        if (sku == null) {
            return;
        }
        LicenseInfos.ThinkLicenseInfo licenseInfo = mThinkLicenseController.getCachedLicenseInfo();
        // As with subscriptions, a cached pro license stops the purchase and only refreshes the
        // UI.
        if (licenseInfo != null && LicenseType.isProLicenseType(licenseInfo.getLicenseType())) {
            gDebug.d("License has already been Pro, skip the purchase action and refresh ui");
            if (listener != null) {
                listener.showProLicenseUpgraded();
            }
            return;
        }

        String iabProductItemId = sku.getSkuItemId();
        gDebug.d("Play pay for the iabProduct: " + iabProductItemId);

        ThinkSku.PlaySkuDetailInfo skuDetailInfo = sku.getPlaySkuDetails();

        EasyTracker.getInstance().sendEvent("iab_inapp_pay_start", new EasyTracker.EventParamBuilder().add("where", "from_upgrade_pro").build());
        // Launches the Play one-time purchase flow; the failure codes are handled the same way as
        // in the subscription path.
        mIabController.payInAppProduct(activity, skuDetailInfo, paySceneId, new IabController.IabPayCallback() {
            @Override
            public void onIabPayFailed(int wrapperResponseCode) {
                // 7: item already owned, 1: user canceled
                if (wrapperResponseCode == 7) {
                    if (listener != null) {
                        listener.showAlreadyPurchasedIabLicense();
                    }
                } else if (wrapperResponseCode != 1) {
                    if (listener != null) {
                        String errMsg = mAppContext.getString(R.string.pay_failed) + " (" + wrapperResponseCode + ")";
                        listener.showPaymentFailed(errMsg);
                    }
                }
                EasyTracker.getInstance().sendEvent("iab_inapp_pay_result", new EasyTracker.EventParamBuilder()
                        .add("result", "failure").add("reason", String.valueOf(wrapperResponseCode))
                        .build());
                EasyTracker.getInstance().sendEvent("IAP_Failed", new EasyTracker.EventParamBuilder()
                        .add("purchase_scene", paySceneId)
                        .add("purchase_type", sku.getSkuType() == ThinkSku.SkuType.ProSubs ? "subs" : "inapp")
                        .build());
            }

            @Override
            public void onIabPaySuccess(Purchase purchase) {
                EasyTracker.getInstance().sendEvent("iab_inapp_pay_complete", new EasyTracker.EventParamBuilder().add("where", "from_upgrade_pro").build());

                String orderId = purchase.getOrderId();
                String iabProductItemId = IabPurchaseUtil.getFirstSkuFromPurchase(purchase);
                String paymentIdStr = purchase.getPurchaseToken();
                // An empty field after payment gives the plain pay_failed message and no license.
                if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(iabProductItemId) || TextUtils.isEmpty(paymentIdStr)) {
                    EasyTracker.getInstance().sendEvent("iab_inapp_pay_result", new EasyTracker.EventParamBuilder()
                            .add("result", "failure").add("reason", "invalid_pay_info")
                            .build());
                    if (listener != null) {
                        String errMsg = mAppContext.getString(R.string.pay_failed);
                        listener.showPaymentFailed(errMsg);
                    }

                } else {
                    EasyTracker.getInstance().sendEvent("iab_inapp_pay_result", new EasyTracker.EventParamBuilder()
                            .add("result", "success")
                            .build());
                    // A new one-time purchase goes through the same handler as a restore, which
                    // saves a lifetime license and then reports the upgrade.
                    handleIabProInAppPurchaseInfo(purchase, listener);
                }
            }
        });
    }

    /**
     * UI callbacks. Each show method that takes a task id, or starts a query, is paired with an
     * end method that the controller calls on both success and failure.
     */
    public interface PlayIabProductListener {
        void showLoadingIabPrice(String taskId);

        void showIabItemsSkuList(List<ThinkSku> skuList, int recommendIndex);

        void endLoadingIabPriceInfo();

        void showProLicenseUpgraded();

        void showAsProLicenseUpgradedMode();

        void showLoadIabProSkuFailedMessage();

        void showLoadingForIabPurchase(String taskId);

        void endLoadingForIabPurchase();


        void showPlayServiceUnavailable();

        void showBillingServiceUnavailable();

        void showAlreadyPurchasedIabLicense();

        void showNoNetworkMessage();

        void showLoadingForRestoreIabPro(String taskId);

        void endLoadingForRestoreIabPro();

        void showNoProPurchasedMessage();

        void showHandlingIabSubPurchaseQuery(String taskId);

        void endHandlingIabSubPurchaseQuery();

        void showPaymentFailed(String errMsg);
    }

    /**
     * Lets the sku query report its result to loadPlayIabProductSku, which turns it into listener
     * calls; onQueryError may get a null exception, which the error handler allows for.
     */
    private interface QueryPlayIabProductSkuCallback {
        void onQueryIabProductSkuFinished(List<ThinkSku> thinkSkuList, int recommendItemPosition);

        void onQueryError(Exception exception);
    }
}
