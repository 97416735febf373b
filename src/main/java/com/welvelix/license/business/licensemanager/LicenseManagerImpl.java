/*
 * Keeps the cached license in step with Google Play purchases. checkLicenseIfNeeded limits
 * refreshes to once a day unless forced, records the time, and starts a thread that asks
 * IabController for the user's in-app and subscription purchases. The query callback turns a
 * cached Play lifetime license into a free one when no in-app purchase exists. For a cached Play
 * subscription that has no purchase or has passed its end date, it asks ThinkPurchaseController
 * for the latest state on another thread, then saves that state or a free license. init starts the
 * billing client and deInit disposes it.
 */
package com.welvelix.license.business.licensemanager;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.welvelix.common.ThLog;
import com.welvelix.license.business.GoogleIdUtility;
import com.welvelix.license.business.IabController;
import com.welvelix.license.business.ThinkLicenseConfigure;
import com.welvelix.license.business.ThinkLicenseController;
import com.welvelix.license.business.ThinkPurchaseController;
import com.welvelix.license.business.iabutil.IabInventory;
import com.welvelix.license.business.model.LicenseInfos;
import com.welvelix.license.business.model.LicenseSourceType;

import java.util.List;

class LicenseManagerImpl implements LicenseManager {
    private static final ThLog gDebug = ThLog.createCommonLogger(ThLog.getDecryptedLogTag("2B060C013114132A0E01053802042E021F08"));
    //===============================================================================================================
    //                                                    Fields
    //===============================================================================================================
    private final Context mAppContext;
    private final IabController mIabController;

    //===============================================================================================================
    //                                                    Controller
    //===============================================================================================================
    private final ThinkLicenseController mThinkLicenseController;
    private final ThinkPurchaseController mThinkPurchaseController;

    LicenseManagerImpl(Context context) {
        // Holding the application context rather than the caller's keeps an Activity passed in
        // from being retained by this long-lived object.
        mAppContext = context.getApplicationContext();
        mThinkLicenseController = ThinkLicenseController.getInstance(mAppContext);
        mThinkPurchaseController = ThinkPurchaseController.getInstance(mAppContext);

        mIabController = new IabController(mAppContext, ThinkLicenseConfigure.getPlayBillingBase64ApiPublicKey());
    }

    @Override
    public void init() {
        // 开启 Iab
        mIabController.startIabClient();
    }

    @Override
    public void deInit() {
        mIabController.disposeIabClient();
    }

    @Override
    public void checkLicenseIfNeeded(boolean forceUpdateNow) {
        gDebug.d("==> checkLicenseIfNeeded");

        // 判断是否需要更新
        if (forceUpdateNow || isTimeRefreshThinkLicenseInfo()) {
            long now = System.currentTimeMillis();
            // The timestamp is saved before the query starts, so calls in the next 24 hours skip
            // the check even if the query fails or finds nothing.
            mThinkLicenseController.setRefreshLicenseTimestamp(now);
            // IAB 检测
            new Thread(this::checkProInAppAndSubsPurchase).start();
        }
    }

    /**
     * Returns false only when the last refresh lies in the past and at most 86,400,000 ms (24 h)
     * ago. For example, a refresh 23 h ago gives false and one 25 h ago gives true. A timestamp
     * equal to or later than now also gives true.
     */
    private boolean isTimeRefreshThinkLicenseInfo() {
        long refreshLicenseTimestamp = mThinkLicenseController.getRefreshLicenseTimestamp();
        long now = System.currentTimeMillis();
        if (now > refreshLicenseTimestamp) {
            long duration = now - refreshLicenseTimestamp;
            if (duration <= 1000 * 60 * 60 * 24 /* 一天 */) {
                return false;
            }
        }
        return true;
    }


    private void checkProInAppAndSubsPurchase() {
        gDebug.d("==> checkProInAppAndSubsPurchase");
        mIabController.queryUserInventory(new IabController.QueryPurchaseCallback() {
            @Override
            public void onQueryError(IabController.BillingError error) {
                // A billing error only logs, leaving the cached license as it was with the refresh
                // timestamp already set.
                gDebug.d("failed to get user inventory");
            }

            @Override
            public void onQueryInventoryFinished(IabInventory inventory) {
                gDebug.d("==> onQueryInventoryFinished");

                if (inventory == null) {
                    gDebug.d("failed to get user inventory");
                    return;
                }

                List<Purchase> purchaseInappList = inventory.getInappPurchases();
                // A null list ends the check without touching the cached license.
                if (purchaseInappList == null) {
                    gDebug.d("purchaseInappList should not be null");
                    return;
                }
                List<Purchase> purchaseSubsList = inventory.getSubsPurchases();
                if (purchaseSubsList == null) {
                    gDebug.d("purchaseSubsList should not be null");
                    return;
                }

                //----------------------------------------------------------------------------------------------------------------------------------------
                //                                                          Pro 永久类型
                //----------------------------------------------------------------------------------------------------------------------------------------
                // 检测用户 lifetime 购买安全性问题
                LicenseInfos.ThinkLicenseInfo cachedLicenseInfo = mThinkLicenseController.getCachedLicenseInfo();
                // Any in-app purchase at all keeps a Play lifetime license, and its SKU is not
                // compared. Licenses from sources other than PLAY_PRO_IAB are not downgraded by
                // either check in this method.
                boolean lifeTimeInvalid = cachedLicenseInfo instanceof LicenseInfos.ProLifetimeThinkLicenseInfo
                        && cachedLicenseInfo.licenseSourceType == LicenseSourceType.PLAY_PRO_IAB
                        && purchaseInappList.size() == 0;
                if (lifeTimeInvalid) {

                    // 若永久购买记录不存在, 则直接恢复成 free 状态
                    LicenseInfos.FreeThinkLicenseInfo freeThinkLicenseInfo = ThinkLicenseController.createThinkFreeLicenseInfo();
                    mThinkLicenseController.saveUserLicenseInfo(freeThinkLicenseInfo);
                    // Returning here skips the subscription check, which a lifetime license could
                    // not match anyway.
                    return;
                }

                //----------------------------------------------------------------------------------------------------------------------------------------
                //                                                          Pro 订阅类型
                //----------------------------------------------------------------------------------------------------------------------------------------
                boolean subInvalid = cachedLicenseInfo instanceof LicenseInfos.ProSubsThinkLicenseInfo
                        && cachedLicenseInfo.licenseSourceType == LicenseSourceType.PLAY_PRO_IAB
                        && (purchaseSubsList.size() == 0
                        || ((LicenseInfos.ProSubsThinkLicenseInfo) cachedLicenseInfo).endDate < System.currentTimeMillis());
                // A subscription is rechecked when Play lists no subscription purchase or the
                // cached endDate is before now. For example, endDate 1,000 with now at 2,000
                // triggers it even while Play still lists the purchase.
                if (subInvalid) {
                    gDebug.d("local subs expired");
                    // The cast cannot fail since subInvalid holds only for a
                    // ProSubsThinkLicenseInfo, and the final local is what the lambda captures.
                    final LicenseInfos.ProSubsThinkLicenseInfo info = (LicenseInfos.ProSubsThinkLicenseInfo) cachedLicenseInfo;
                    // The advertising-id fetch and the subscription lookup run on a separate
                    // thread, so the billing callback returns at once.
                    new Thread(() -> {
                        // 检测本地保存的订阅购买记录是否已经过期
                        String googleAdId = GoogleIdUtility.getInstance().getGoogleAdvertisingIdSync(mAppContext);
                        LicenseInfos.ProSubsThinkLicenseInfo newInfo = mThinkPurchaseController.getLatestProSubThinkLicenseInfo(mAppContext.getPackageName(), info.subscriptionId, info.purchaseToken, googleAdId);
                        // A null result leaves the cached subscription untouched until a later
                        // check, which comes after a day unless forced.
                        if (newInfo != null) {
                            // Only isPaymentStateValid decides: a valid result replaces the cache
                            // wholesale, and otherwise the user drops to a free license.
                            if (newInfo.isPaymentStateValid) {
                                gDebug.d("update local sub license");
                                mThinkLicenseController.saveUserLicenseInfo(newInfo);
                            } else {
                                gDebug.d("sub expired");
                                LicenseInfos.FreeThinkLicenseInfo freeThinkLicenseInfo = ThinkLicenseController.createThinkFreeLicenseInfo();
                                mThinkLicenseController.saveUserLicenseInfo(freeThinkLicenseInfo);
                            }
                        }
                    }).start();
                }
            }
        });

    }
}
