/*
 * Static holder for the app-supplied LicenseInitCallback that provides licensing settings. init
 * stores the callback and at once pushes its account service host to ThinkPurchaseApi. Until init
 * has run, each getter returns a fallback: null for strings and classes, false for booleans.
 * startFeedbackForLicenseIssue does nothing before init. Calling init again replaces the callback
 * for all later calls.
 */
package com.welvelix.license.business;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;

import java.util.Map;

public class ThinkLicenseConfigure {
    /**
     * Non-null once init has run; isInitialized is just this null check.
     */
    private static LicenseInitCallback gLicenseInitCallback;

    public static void init(final Context context, LicenseInitCallback callback) {
        // Rejecting null lets a non-null field serve as the initialized flag.
        if (callback == null) {
            throw new IllegalArgumentException("InitParamsCallback shouldn't be null");
        }

        gLicenseInitCallback = callback;
        // Runs on every init call, so the host set on ThinkPurchaseApi follows the most recently
        // supplied callback.
        ThinkPurchaseApi.getInstance(context).setAccountServiceHost(callback.getAccountServiceHostName());
    }

    public static boolean isInitialized() {
        return gLicenseInitCallback != null;
    }

    @Nullable
    public static String getPlayIabProductInfoJsonBySkuType(LicenseUpgradePresenter.SkuListType skuListType) {
        if (!isInitialized()) {
            return null;
        }

        Map<LicenseUpgradePresenter.SkuListType, String> jsonMap = gLicenseInitCallback.getPlayIabProductInfo();
        // Returns null both before init and when the callback's map has no entry for the given SKU
        // list type. The map itself must be non-null, or get would throw.
        return jsonMap.get(skuListType);
    }

    @Nullable
    public static String getFreeTrialSkuConvertRateJsonConfig() {
        if (!isInitialized()) {
            return null;
        }

        return gLicenseInitCallback.getFreeTrialSubsConvertRateJsonConfig();
    }

    @Nullable
    public static String getPlayBillingBase64ApiPublicKey() {
        if (!isInitialized()) {
            return null;
        }
        return gLicenseInitCallback.getPlayBillingBase64ApiPublicKey();
    }

    public static boolean shouldAutoRestorePurchase() {
        if (!isInitialized()) {
            // Before init this reports false, although the callback's own default is true.
            return false;
        }
        return gLicenseInitCallback.shouldAutoRestorePurchase();
    }

    @Nullable
    public static String getUserContactEmail() {
        if (!isInitialized()) {
            return null;
        }
        return gLicenseInitCallback.getUserContactEmail();
    }

    @Nullable
    public static String getUserRegion() {
        if (!isInitialized()) {
            return null;
        }
        return gLicenseInitCallback.getUserRegion();
    }

    @Nullable
    public static String getAppName() {
        if (!isInitialized()) {
            return null;
        }
        return gLicenseInitCallback.getAppName();
    }

    @Nullable
    public static Class<? extends FragmentActivity> getLicenseUpgradeActivity() {
        if (!isInitialized()) {
            return null;
        }
        return gLicenseInitCallback.getLicenseUpgradeActivity();
    }

    public static void startFeedbackForLicenseIssue(Activity activity) {
        if (!isInitialized()) {
            return;
        }
        gLicenseInitCallback.startFeedbackForLicenseIssue(activity);
    }

    public static boolean isUsingStagingServer() {
        if (!isInitialized()) {
            // Returns false before init, the same result as a callback that opts out of staging.
            return false;
        }
        return gLicenseInitCallback.isUsingStagingServer();
    }

    public interface LicenseInitCallback {

        /**
         * IAP第三方内购 密钥
         */
        String getPlayBillingBase64ApiPublicKey();

        /**
         * Google Play 各个会员的单品及定价配置
         *
         * @return SkuListType -> IAB产品JSON 的映射
         */
        Map<LicenseUpgradePresenter.SkuListType, String> getPlayIabProductInfo();

        /**
         * 免费试用订阅的转化率配置
         *
         * @return 转化率配置JSON
         */
        default String getFreeTrialSubsConvertRateJsonConfig() {
            // Default null means no free-trial conversion config, the same result the static
            // getter gives before init.
            return null;
        }

        default boolean shouldAutoRestorePurchase() {
            return true;
        }

        /**
         * 用户联系邮箱
         */
        String getUserContactEmail();

        /**
         * 返回用户地区
         */
        String getUserRegion();

        /**
         * 启动针对许可证问题的反馈
         *
         * @param activity
         */
        void startFeedbackForLicenseIssue(Activity activity);

        /**
         * 返回应用名称字符串
         */
        String getAppName();

        /**
         * 付费升级展示页面
         */
        Class<? extends FragmentActivity> getLicenseUpgradeActivity();

        /**
         * Default host used when the app does not override this. It is handed to ThinkPurchaseApi
         * during init.
         */
        default String getAccountServiceHostName() {
            return "store.example";
        }

        /**
         * @return 是否使用预发布环境
         */
        boolean isUsingStagingServer();

    }
}
