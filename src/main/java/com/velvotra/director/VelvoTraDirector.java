/*
 * Decides when ads may load and show, and wires the ad SDK wrapper to this app's consent flow,
 * remote configuration and frequency rules. init stores the Application and callback and starts a
 * background advertising-id fetch. handleUmp and preloadUmp wait for that id, then for remote
 * config (at most 5 seconds), then run the consent flow; its completion starts ad loading and sets
 * sCanRequestAds. onRemoteConfigReady runs setupAd once: it fixes the mediation, builds the
 * AdsConfig and installs a DrasaRio whose callbacks route into shouldShowAd and the app-open
 * checks. All state is static, and init must run before any other entry point because later calls
 * dereference sParamsCallback.
 */
package com.velvotra.director;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvotra.admob.AdmobAdMediationFactory;
import com.velvotra.core.AdMediationFactory;
import com.velvotra.core.model.AdType;
import com.velvotra.core.Ads;
import com.velvotra.core.DrasaRio;
import com.velvotra.core.AdsConfig;
import ads2.ActivityTracker;
import com.velvotra.core.ILRDInfo;
import com.velvotra.core.ump.AdsUmp;
import com.velvotra.core.ump.UmpConsentStatus;
import com.velvotra.core.ump.UmpPreloadCallback;
import com.velvotra.ilrd.ILRDReporter;
import com.velvotra.max.MaxAdMediationFactory;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.welvelix.common.AppContext;
import com.welvelix.common.ThLog;
import com.welvelix.common.ThinkCrashlytics;
import com.welvelix.common.activity.ThinkActivity;
import com.welvelix.common.remoteconfig.AppRemoteConfigController;
import com.welvelix.common.track.EasyTracker;
import com.welvelix.common.track.handler.AdRevenueData;
import com.welvelix.common.ui.activity.DialogFragmentActivity;
import com.welvelix.common.util.AndroidUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import ads.debug.UmpTestData;
import app.consent.ConsentCallback;

/**
 * 所有广告的入口，管理所有广告相关事务
 * <p>
 * 本类不仅加载和显示广告，也管理广告是否可显示的决策
 * <p>
 * 本类除了管理广告SDK的适配器（Max/Admob），还有一些其他功能，包括
 * <ul>
 *     <li>管理各个ad unit ids
 *     <li>管理广告显示规则，包括前后台切换、显示间隔、global频次、单个scene频次
 *     <li>异步获取gaid
 *     <li>AppOpen的Admob fallback广告源配置
 * </ul>
 */
public class VelvoTraDirector {

    private static final ThLog gDebug = ThLog.createCommonLogger("VelvoTraDirector");

    /**
     * Scenes blocked by remote config; refreshDisabledScenes clears and refills this set each
     * time.
     */
    private static final Set<String> sDisabledScenes = new HashSet<>();
    /**
     * Scenes that skip only the global interstitial interval check in shouldShowAd; their
     * per-scene and app-open intervals still apply.
     */
    private static final Set<String> sInterstitialGlobalShowIntervalExcludeScenes = new HashSet<>();

    /**
     * 上一次插屏广告的显示时间
     */
    private static long sLastInterstitialAdShowTime = 0;

    /**
     * AppOpen - 上一次App Open广告显示时间
     */
    private static long sLastAppOpenAdShowTime = 0;

    /**
     * 每个scene的最后一次显示广告时间
     */
    private static final Map<String, Long> sLastInterstitialAdShowTimeByScene = new HashMap<>();

    /**
     * App Open 广告顶部activity白名单
     */
    private static final Set<String> mBackToFrontActivitiesWhitelist = new HashSet<>();

    /**
     * App Open 广告顶部activity黑名单
     */
    private static final Set<String> mBackToFrontActivitiesBlackList = new HashSet<>();

    /**
     * Set by init and used by setupAd; it is null until init runs.
     */
    private static Application sApplication;
    /**
     * Set by init; most checks call it without a null test, so it must be set before setupAd or
     * shouldShowAd run.
     */
    private static ParamsCallback sParamsCallback;

    /**
     * Null until the background fetch in getGaid succeeds; while it stays null, each getGaid call
     * starts a new fetch.
     */
    private static String sGaid;
    /**
     * Mediation chosen in doSetupAd; refreshes compare against it and are dropped while it is null
     * or differs.
     */
    private static String sInitMediation;

    /**
     * Only ever set to true, after the consent flow completes or when consent handling is disabled
     * by config.
     */
    private static boolean sCanRequestAds;
    private static volatile boolean sUmpHandledAndWaitForInitCall = false;

    /**
     * Set in onNetworkRequestComplete when ads cannot yet be requested, then read and cleared in
     * onComplete so the first-handle completion event is sent once.
     */
    private static volatile boolean sFirstUmpHandle;
    /**
     * Set when consent status is Required although ads can already be requested; read and cleared
     * in onComplete like sFirstUmpHandle.
     */
    private static volatile boolean sUpdateUmpHandle;
    /**
     * Guards setupAd so the SDK setup and the revenue delegate registration happen only once.
     */
    private static volatile boolean sAdSetupCalled;

    /**
     * At most one pending wait exists; starting a new wait cancels the previous timer, so the
     * earlier nextStep does not run.
     */
    private static CountDownTimer sWaitForRemoteConfigReadyTimer;

    /**
     * Must be the first call; the advertising-id fetch here has no follow-up step and only fills
     * sGaid for later consent handling.
     */
    public static void init(Application application, ParamsCallback paramsCallback) {
        sApplication = application;

        sParamsCallback = paramsCallback;

        getGaid(application, null);
    }

    /**
     * Callback interface
     */
    public interface ParamsCallback {
        /**
         * 返回AppOpen广告的落地Activity
         */
        Class<? extends BaseAppOpenLandingActivity> getBackToFrontAppOpenLandingActivityClass();

        /**
         * 是否应该禁用本次广告显示
         */
        boolean shouldDisableAd();

        /**
         * 根据scene判断是否应该禁用本次广告显示
         */
        default boolean shouldDisableAdByScene(String scene) {
            // The default keeps every scene enabled; shouldShowAd asks this only for a non-null
            // scene when not all scenes are force-enabled.
            return false;
        }

        /**
         * 是否应该显示本次广告
         */
        default boolean shouldShow(AdType adType, String scene) {
            // The default allows every ad; shouldShowAd asks this only when a scene is given.
            return true;
        }

        /**
         * Entries are matched as suffixes of the top activity's class name; null adds nothing to
         * the whitelist.
         */
        default String[] getBackTopFrontAppOpenAdTopActivityWhiteList() {
            return null;
        }

        /**
         * Same suffix matching as the whitelist; a match here blocks the app-open ad even if the
         * whitelist also matched.
         */
        default String[] getBackTopFrontAppOpenAdTopActivityBlackList() {
            return null;
        }

        /**
         * 是否需要上报广告收益数据
         */
        default boolean shouldTrackAdRevenue() {
            return false;
        }

        /**
         * 插屏广告展示时回调
         */
        default void onInterstitialAdShown(String scene) {
        }

        /**
         * 插屏广告关闭时回调
         */
        default void onInterstitialAdClosed(String scene) {
        }

        /**
         * FallBack Ad Unit，远程配置未能获取时使用的本地广告配置
         */
        default AdsUnitIdsConfig getDefaultAdsUnitIdsConfig() {
            // When this also returns null, getAdsUnitIdsConfig falls back to an empty
            // AdsUnitIdsConfig.
            return null;
        }

        /**
         * Called at the end of the consent onComplete, after ad loading has started and
         * sCanRequestAds is true.
         */
        default void onUmpHandled() {
        }
    }

    /**
     * Runs the whole ad setup only once; later remote config updates go through
     * onRemoteConfigRefreshed instead.
     */
    private static void setupAd() {
        if (sAdSetupCalled) {
            return;
        }

        gDebug.d("doSetupAd");
        // doSetupAd runs first so sInitMediation is set before any refreshAdUnits call from the
        // frequency helper callbacks compares against it.
        doSetupAd(sApplication);

        setupInterstitialFrequencyHelper(sApplication);
        refreshAppOpenConfig();

        refreshDisabledScenes();
        refreshInterstitialGlobalShowIntervalExcludeScenes();

        // Each impression revenue record is turned into an AdRevenueData; any mediation value
        // other than "max" is reported as "admob".
        if (sParamsCallback.shouldTrackAdRevenue()) {
            ILRDReporter.getInstance().addDelegate((context, ilrdInfo) -> {
                final String networkName = ilrdInfo.networkName;
                AdRevenueData adRevenueData = new AdRevenueData(
                        "max".equals(ilrdInfo.mediation) ? "max" : "admob",
                        ilrdInfo.currency, ilrdInfo.revenue, networkName,
                        ilrdInfo.adUnitId, ilrdInfo.thirdPartyAdPlacementId);
                EasyTracker.getInstance().trackAdRevenue(adRevenueData);
            });
        }

        // Set only after every step above has run.
        sAdSetupCalled = true;
    }

    /**
     * 当Remote config准备OK时回调
     */
    public static void onRemoteConfigReady(Application application) {
        gDebug.d("onRemoteConfigReady");

        // setupAd ignores repeated calls, so a second ready signal does not reinitialize anything.
        setupAd();
    }

    /**
     * 当remote config 刷新时回调
     */
    public static void onRemoteConfigRefreshed(Application application) {
        gDebug.d("onRemoteConfigRefreshed");

        // 如果之前还未setupAd，直接跳过本次刷新
        if (!sAdSetupCalled) {
            gDebug.d("Ad not init, skip this refresh");
            return;
        }

        // Config is re-resolved with the same priority as at startup, so a VPN or region change
        // can select different unit ids here.
        AdsUnitIdsConfig adsUnitIdsConfig = getAdsUnitIdsConfig(application);

        // mediation与初始化时不一致时，忽略本次刷新
        if (sInitMediation == null || !sInitMediation.equalsIgnoreCase(getMediation(adsUnitIdsConfig))) {
            gDebug.w("Mediation not equals with initMediation, cancel refresh ad config");
        } else {
            gDebug.d("Refresh ads config, new config: " + adsUnitIdsConfig);
            // Reached only when the mediation matches case-insensitively; the SDK cannot switch
            // mediation after setup.
            Ads.getInstance().refreshAdsConfig(buildAdsConfig(adsUnitIdsConfig));
        }

        // App-open lists are merged into the existing sets and never cleared, while the two scene
        // sets below are replaced.
        refreshAppOpenConfig();
        refreshDisabledScenes();
        gDebug.d("Disabled Scenes Count after remote config refresh:" + sDisabledScenes.size());

        refreshInterstitialGlobalShowIntervalExcludeScenes();
    }

    /**
     * 由于Gaid的获取是异步的，可能导致Ump处理的时候，未能正确使能，所以需要提前优先处理
     */
    public static void preloadUmp(Activity activity, UmpPreloadCallback callback) {

        // Order: advertising id, then remote config, then the test-data check, because test data
        // is looked up by the advertising id and the enable switch comes from remote config.
        getGaid(activity, () -> waitForRemoteConfigReady(() -> {
            gDebug.d("preloadUmp");
            boolean umpEnabled = setupTestAndCheckIfUmpEnabled(activity);
            // With consent handling disabled the caller is told at once that ads may be requested.
            if (!umpEnabled) {
                gDebug.d("umpEnabled not enabled, just call callback.onNetworkRequestComplete and callback.onComplete");
                if (callback != null) {
                    callback.onComplete(true);
                }
                return;
            }

            boolean trackRealRequest = false;
            // Start and complete events are sent only when no consent status is stored yet, so
            // they count real network requests and not cached results.
            if (AdsUmp.getConsentStatus(activity) == UmpConsentStatus.Unknown) {
                trackRealRequest = true;
                EasyTracker.getInstance().sendEvent("th_ump_request_start", null);
            }
            boolean finalTrackRealRequest = trackRealRequest;
            AdsUmp.preloadUmp(activity, new UmpPreloadCallback() {
                @Override
                public void onComplete(boolean canRequestAds) {
                    if (callback != null) {
                        callback.onComplete(canRequestAds);
                    }

                    if (finalTrackRealRequest) {
                        EasyTracker.getInstance().sendEvent("th_ump_request_complete",
                                new EasyTracker.EventParamBuilder()
                                        .add("result", canRequestAds ? "success" : "fail")
                                        .build());
                    }
                }
            });
        }));
    }

    /**
     * 检查是否可以请求廣告，請在成功初始化後調用
     */
    public static boolean canRequestAdsByUmp() {
        // Reads false until handleUmp has reached a completion path.
        return sCanRequestAds;
    }

    /**
     * Test data keyed by the advertising id overrides the remote switch; without an id no test
     * data is looked up. The debug EEA flag is set on every call, and to false when there is no
     * test data.
     */
    private static boolean setupTestAndCheckIfUmpEnabled(Context context) {
        UmpTestData umpTestData = null;
        if (sGaid != null) {
            umpTestData = AdRemoteConfigHelper.getUmpTestData(sGaid);
        } else {
            gDebug.d("Gaid is null, don't get ump test data");
        }
        AdsUmp.setDebugEeaEnabled(umpTestData != null && umpTestData.debugEeaEnabled);

        boolean umpEnabled;

        // 存在测试数据，使用测试设置的ump开关状态；测试数据优先
        if (umpTestData != null) {
            umpEnabled = umpTestData.umpEnabled;
        }
        // 无测试数据，使用正常的远程配置开关
        else {
            umpEnabled = AdRemoteConfigHelper.isUmpEnabled(context);
        }

        return umpEnabled;
    }

    /**
     * Runs the consent flow and then starts ad loading; the work after the advertising id and
     * remote config are ready runs later, on the main thread.
     */
    public static void handleUmp(Activity activity, ConsentCallback callback) {
        gDebug.d("handleUmp, activity:" + activity.getClass().getSimpleName());

        // Set before the asynchronous chain so the SDK has an activity to hold while consent is
        // pending.
        Ads.getInstance().setHeldActivity(activity);

        getGaid(activity, () -> waitForRemoteConfigReady(() -> {
            boolean umpEnabled = setupTestAndCheckIfUmpEnabled(activity);
            if (!umpEnabled) {
                gDebug.d("umpEnabled not enabled, just call callback.onNetworkRequestComplete and callback.onComplete");
                if (callback != null) {
                    callback.onNetworkRequestComplete();
                    callback.onComplete();
                }
                // Consent is still preloaded here only to report the current consent state in the
                // ump_disabled_status event.
                AdsUmp.preloadUmp(activity, new UmpPreloadCallback() {
                    @Override
                    public void onComplete(boolean canRequestAds) {
                        EasyTracker.getInstance().sendEvent("ump_disabled_status",
                                getUmpEventParams(activity));
                    }
                });

                // Loading starts without waiting for any consent result, because consent handling
                // is off.
                Ads.getInstance().startLoading(activity);
                sCanRequestAds = true;
                return;
            }

            // Remote config decides whether the consent library may reuse the last stored status.
            AdsUmp.setUseLastConsentStatusEnabled(activity, AdRemoteConfigHelper.isUmpUseLastConsentStatusEnabled());

            boolean trackRealRequest = false;
            if (AdsUmp.getConsentStatus(activity) == UmpConsentStatus.Unknown) {
                trackRealRequest = true;
                EasyTracker.getInstance().sendEvent("th_ump_request_start", null);
            }
            boolean finalTrackRealRequest = trackRealRequest;
            // onNetworkRequestComplete arrives before onComplete and sets the flags that
            // onComplete reads to send matching completion events.
            AdsUmp.handleUmp(activity, new ConsentCallback() {
                @Override
                public void onComplete() {
                    gDebug.d("handleUmp onComplete");
                    if (callback != null) {
                        callback.onComplete();
                    }
                    Ads.getInstance().startLoading(activity);
                    sCanRequestAds = true;
                    if (sFirstUmpHandle) {
                        EasyTracker.getInstance().sendEvent(
                                "th_ump_first_handle_complete", getUmpEventParams(activity));
                        sFirstUmpHandle = false;
                    }
                    if (sUpdateUmpHandle) {
                        EasyTracker.getInstance().sendEvent(
                                "th_ump_update_handle_complete", getUmpEventParams(activity));
                        sUpdateUmpHandle = false;
                    }

                    EasyTracker.getInstance().onUmpReady();

                    if (sParamsCallback != null) {
                        sParamsCallback.onUmpHandled();
                    }
                }

                @Override
                public void onNetworkRequestComplete() {
                    gDebug.d("handleUmp onNetworkRequestComplete");

                    if (callback != null) {
                        callback.onNetworkRequestComplete();
                    }

                    if (finalTrackRealRequest) {
                        // The request counts as a success once the consent status is no longer
                        // Unknown.
                        boolean canRequest = AdsUmp.getConsentStatus(activity) != UmpConsentStatus.Unknown;
                        EasyTracker.getInstance().sendEvent("th_ump_request_complete",
                                new EasyTracker.EventParamBuilder()
                                        .add("result", canRequest ? "success" : "fail")
                                        .build());
                    }

                    // If ads cannot be requested yet, this is treated as a first consent handling;
                    // otherwise a Required status marks an update. The two cases never both apply.
                    if (!AdsUmp.canRequestAds(activity)) {
                        EasyTracker.getInstance().sendEvent(
                                "th_ump_first_handle_start", getUmpEventParams(activity));
                        sFirstUmpHandle = true;
                    } else if (AdsUmp.getConsentStatus(activity) == UmpConsentStatus.Required) {
                        sUpdateUmpHandle = true;
                        EasyTracker.getInstance().sendEvent(
                                "th_ump_update_handle_start", getUmpEventParams(activity));
                    }
                }
            });
        }));

        // Logged right away, before the asynchronous consent steps have finished.
        gDebug.d("handleUmp");
    }

    /**
     * Collects the consent state sent with every consent tracking event, so start and completion
     * events can be compared.
     */
    private static Map<String, Object> getUmpEventParams(Context context) {
        return new EasyTracker.EventParamBuilder()
                .add("can_request_ads", AdsUmp.canRequestAds(context))
                .add("consent_status", AdsUmp.getConsentStatus(context).getName())
                .add("is_form_available", AdsUmp.isConsentFormAvailable(context))
                .add("privacy_option_status", AdsUmp.getPrivacyOptionsRequirementStatus(context))
                .build();
    }

    public static boolean canShowUmpFormAgain(Context context) {
        return AdsUmp.canShowUmpFormAgain(context);
    }

    public static void showUmpFormAgain(Activity activity) {
        AdsUmp.showUmpFormAgain(activity);
    }

    /**
     * Runs nextStep once remote config is ready or after 5 seconds, whichever is first, so consent
     * handling is delayed but never blocked.
     */
    private static void waitForRemoteConfigReady(Runnable nextStep) {
        gDebug.d("waitForRemoteConfigReady");

        if (sWaitForRemoteConfigReadyTimer != null) {
            sWaitForRemoteConfigReadyTimer.cancel();
            sWaitForRemoteConfigReadyTimer = null;
        }

        AppRemoteConfigController appRemoteConfig = AppRemoteConfigController.getInstance();
        // When config is already ready, nextStep runs on the calling thread with no posting.
        if (appRemoteConfig.isReady()) {
            gDebug.d("Remote config is already ready, no need to wait");
            nextStep.run();
            return;
        }

        // 5000 ms total with a 500 ms tick gives about ten readiness checks; e.g. ready at 1.2 s
        // means nextStep runs on the tick near 1.5 s.
        sWaitForRemoteConfigReadyTimer = new CountDownTimer(5 * 1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                AppRemoteConfigController appRemoteConfig = AppRemoteConfigController.getInstance();
                if (appRemoteConfig.isReady()) {
                    if (sWaitForRemoteConfigReadyTimer != null) {
                        // 就绪后停止计时，避免nextStep被重复调用
                        sWaitForRemoteConfigReadyTimer.cancel();
                        sWaitForRemoteConfigReadyTimer = null;
                    }

                    AppContext.runOnMainUiThread(nextStep);
                    gDebug.d("Remote config is ready");
                }
            }

            @Override
            public void onFinish() {
                // On timeout nextStep still runs, with whatever config is available, after the
                // error is logged.
                sWaitForRemoteConfigReadyTimer = null;
                AppContext.runOnMainUiThread(nextStep);
                gDebug.e("waitForRemoteConfigReady timeout");
            }
        };
        sWaitForRemoteConfigReadyTimer.start();
    }

    public static boolean isAdSceneDisabled(String scene) {
        return sDisabledScenes.contains(scene);
    }

    /**
     * When the id is cached, nextStep runs at once on the caller's thread; init passes null here
     * only while sGaid is still null.
     */
    private static void getGaid(Context context, Runnable nextStep) {
        if (sGaid != null) {
            nextStep.run();
            return;
        }

        // getAdvertisingIdInfo blocks and may not be called on the main thread, so it runs on the
        // AsyncTask executor and posts back.
        AsyncTask.execute(() -> {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                AppContext.runOnMainUiThread(() -> {
                    // Written on the main thread, the same thread the consent steps read it from.
                    sGaid = adInfo.getId();

                    gDebug.d("Gaid: " + sGaid);

                    if (nextStep != null) {
                        nextStep.run();
                    }
                });
            } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                // On failure sGaid stays null but nextStep still runs, so consent handling
                // continues without test data.
                gDebug.e(e);

                if (nextStep != null) {
                    AppContext.runOnMainUiThread(nextStep);
                }
            }
        });
    }

    /**
     * The helper can switch the interstitial unit id; either callback recomputes the full config
     * before refreshing.
     */
    private static void setupInterstitialFrequencyHelper(final Application application) {
        InterstitialFrequencyHelper.init(new InterstitialFrequencyHelper.Callback() {
            @Override
            public void onUseSpecificInterstitialUnitId(String interstitialUnitId) {
                gDebug.d("onUseSpecificInterstitialUnitId, interstitialUnitId: " + interstitialUnitId);
                AdsUnitIdsConfig adsUnitIdsConfig = getAdsUnitIdsConfig(application);
                // Only the interstitial id is overridden; every other unit comes from the freshly
                // resolved config.
                adsUnitIdsConfig.interstitial = interstitialUnitId;
                refreshAdUnits(adsUnitIdsConfig);
            }

            @Override
            public void onUseDefaultInterstitialUnitId() {
                gDebug.d("onUseDefaultInterstitialUnitId");
                refreshAdUnits(getAdsUnitIdsConfig(application));
            }
        });
    }

    /**
     * Skips the refresh when the mediation differs from the one at setup or when the new AdsConfig
     * equals the active one, so identical configs cause no SDK reload.
     */
    private static void refreshAdUnits(AdsUnitIdsConfig adsUnitIdsConfig) {
        // mediation与初始化时不一致时，忽略本次刷新
        if (sInitMediation == null || !sInitMediation.equalsIgnoreCase(getMediation(adsUnitIdsConfig))) {
            gDebug.w("Mediation not equals with initMediation, cancel refresh ad config");
        } else {
            AdsConfig newAdsConfig = buildAdsConfig(adsUnitIdsConfig);
            // 新的广告配置信息，与当前生效的配置完全一致
            if (newAdsConfig.equals(Ads.getInstance().getAdsConfig())) {
                gDebug.d("New ads config equals with the old one, no need to refresh");
                return;
            }

            Ads.getInstance().refreshAdsConfig(newAdsConfig);
            gDebug.d("Refresh ads config, new config: " + newAdsConfig);
        }
    }

    /**
     * Public variant of refreshAdUnits; here the mediation compare is case-sensitive, so "Max"
     * against an init value "max" cancels the refresh.
     */
    public static void refreshAdUnitIds(Context context) {
        if (sInitMediation == null) {
            gDebug.e("refreshAdUnitIds, sInitMediation is null, cancel refresh");
            return;
        }

        AdsUnitIdsConfig adsUnitIdsConfig = getAdsUnitIdsConfig(context);

        // 如果initMediation与adsUnitIdsConfig配置中不一致，
        // 此时应忽略本次refresh，不能允许中途改变mediation
        if (!sInitMediation.equals(getMediation(adsUnitIdsConfig))) {
            gDebug.e("refreshAdUnitIds, mediation not equals with the init one, cancel refresh. InitMediation: "
                    + sInitMediation + ", To be changed mediation:" + adsUnitIdsConfig.mediation);
            return;
        }

        // 新的广告配置信息，与当前生效的配置完全一致时不刷新
        AdsConfig newAdsConfig = buildAdsConfig(adsUnitIdsConfig);
        if (newAdsConfig.equals(Ads.getInstance().getAdsConfig())) {
            gDebug.d("refreshAdUnitIds, new ads config equals with the old one, no need to refresh");
            return;
        }

        gDebug.d("refreshAdUnitIds, adsUnitIdsConfig:" + adsUnitIdsConfig);
        Ads.getInstance().refreshAdsConfig(newAdsConfig);
    }

    /**
     * 初始化广告，已初始化时直接返回
     */
    private static void doSetupAd(final Application application) {
        // Returns early once the SDK is initialized, so the receiver, listener and factory are
        // registered only once.
        if (Ads.getInstance().isInitialized()) {
            return;
        }

        registerNetworkChanged(application);

        // Rules the SDK consults: whether to load globally, whether to show, and whether an
        // app-open ad may cover the top activity.
        DrasaRio drasaRio = new DrasaRio() {
            @Override
            public boolean shouldLoadAdGlobally(AdType adType) {
                // 判断1、配置 / 地区
                if (!AdConfigHost.isAdsEnabled(application)) {
                    gDebug.d("Ad is not enabled by config host, should not load");
                    return false;
                }

                if (!AdRemoteConfigHelper.isAdEnabled()) {
                    gDebug.d("Ad is not enabled by remote config globally, should not load");
                    return false;
                }

                if (AdRemoteConfigHelper.isVpnDisableAdsEnabled() && AndroidUtils.isUsingVPN(application)) {
                    gDebug.d("Is vpn, should not load ad");
                    return false;
                }

                String region = AndroidUtils.getRegion(application);
                if (AdRemoteConfigHelper.isAdsDisabledByRegion(region)) {
                    gDebug.d("Is vpn, should not load ad");
                    return false;
                }

                // 判断2、本地频次
                if (adType == AdType.Interstitial) {
                    // The frequency cap also stops loading, so no interstitial is fetched while it
                    // could not be shown.
                    if (!InterstitialFrequencyHelper.shouldShow()) {
                        gDebug.d("Interstitial frequency exceed, should not load");
                        return false;
                    }
                }

                // 判断3、外部判断 / 业务逻辑
                if (sParamsCallback.shouldDisableAd()) {
                    return false;
                }

                return AdConfigHost.isAdsEnabled(application);
            }

            @Override
            public boolean shouldShowAdGlobally(AdType adType, String adScene) {
                // Show decisions share shouldShowAd with the app-open path.
                return shouldShowAd(application, adType, adScene);
            }

            @Override
            public boolean shouldShowAppOpenAdBackToFrontActivity(Activity topActivity) {
                return shouldShowBackToFrontAppOpenAd(topActivity);
            }

            @Override
            public void onPreInitialize() {
                // 初始化 Audience Network
                AudienceNetworkAds.initialize(application);
            }
        };

        AdsUnitIdsConfig adsUnitIdsConfig = getAdsUnitIdsConfig(application);
        // A null mediation becomes "admob"; only a case-insensitive "max" selects the Max factory,
        // and any other value selects AdMob.
        String mediation = getMediation(adsUnitIdsConfig);

        AdMediationFactory adMediationFactory;
        if (mediation.equalsIgnoreCase("max")) {
            adMediationFactory = new MaxAdMediationFactory();
            gDebug.d("Set Max as mediation");
        } else {
            adMediationFactory = new AdmobAdMediationFactory();
            gDebug.d("Set Admob as mediation");
        }
        // Recorded here so later refreshes can refuse a mediation change.
        sInitMediation = mediation;

        gDebug.d("Init with ad units: " + adsUnitIdsConfig);

        Ads.getInstance().setLogEnabled(AdConfigHost.isAdLogEnabled(application));
        Ads.getInstance().setup(application, buildAdsConfig(adsUnitIdsConfig), adMediationFactory, drasaRio);

        Ads.getInstance().addAdsListener(new Ads.AdsListener() {

            @Override
            public void onInterstitialAdShowed(String scene) {
                gDebug.i("==> onInterstitialAdShowed, scene: " + scene);
                // Both the show and close callbacks stamp these times, so intervals run from the
                // last close; e.g. interval 60000 ms and close at 100000 ms means blocked until
                // 160000 ms.
                sLastInterstitialAdShowTime = SystemClock.elapsedRealtime();
                sLastInterstitialAdShowTimeByScene.put(scene, SystemClock.elapsedRealtime());
                EventBus.getDefault().post(
                        new AdEvent(AdEvent.AdEventType.Show, AdEvent.AdType.Interstitial, scene));
                sParamsCallback.onInterstitialAdShown(scene);

                // The frequency helper is told only about shows, not closes.
                InterstitialFrequencyHelper.onInterstitialAdShow();
            }

            @Override
            public void onInterstitialAdClosed(String scene) {
                gDebug.i("==> onInterstitialAdClosed, scene: " + scene);
                sLastInterstitialAdShowTime = SystemClock.elapsedRealtime();
                sLastInterstitialAdShowTimeByScene.put(scene, SystemClock.elapsedRealtime());
                EventBus.getDefault().post(
                        new AdEvent(AdEvent.AdEventType.Close, AdEvent.AdType.Interstitial, scene));
                sParamsCallback.onInterstitialAdClosed(scene);
            }

            @Override
            public void onNativeAdShowed(String scene) {
                gDebug.i("==> onNativeAdShowed, scene: " + scene);
            }

            @Override
            public void onBackToFrontAppOpenAdSkipped(Activity topActivity) {
                AppContext.runOnMainUiThread(() -> {
                    gDebug.d("onBackToFrontAppOpenAdSkipped, topActivity: " + topActivity);

                    // When an app-open ad is skipped, a blank held activity is started unless one
                    // is already held, so no duplicate is stacked.
                    if (ActivityTracker.getInstance().heldActivity != null) {
                        // 已存在HeldActivity时，不再start空Activity
                        return;
                    }

                    if (topActivity != null) {
                        // Started from the top activity with the transition disabled so the user
                        // sees no animation.
                        topActivity.startActivity(new Intent(topActivity, EmptyHeldActivity.class));
                        // 关闭转场动画
                        topActivity.overridePendingTransition(0, 0);
                    } else {
                        Intent intent = new Intent(application, EmptyHeldActivity.class);
                        // Starting an activity from the Application context requires
                        // FLAG_ACTIVITY_NEW_TASK on Android.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        application.startActivity(intent);
                    }
                });
            }

            @Override
            public void onILRDInfo(ILRDInfo ilrdInfo) {
                gDebug.i("==> onILRDInfo, ilrdInfo: " + ilrdInfo);

                // 1、上报ILRD数据
                ILRDReporter.getInstance().report(application, ilrdInfo);

                // 2、记录缺少第三方广告位ID的广告源的AdapterCredentials
                if (!"admob_native".equals(ilrdInfo.networkName)
                        && !"applovin_sdk".equals(ilrdInfo.networkName)
                        && TextUtils.isEmpty(ilrdInfo.thirdPartyAdPlacementId)
                        && ilrdInfo.adapterCredentials != null) {
                    if (AdRemoteConfigHelper.isTrackAdapterCredentialsEnabled()) {
                        ThinkCrashlytics.getInstance().logException(
                                new AdmobAdapterCredentialsLogException(
                                        ilrdInfo.networkName,
                                        ilrdInfo.adapterCredentials));
                    }
                }

                // 3、Show toast
                if (AdConfigHost.isShowToastWhenShowAdEnabled(application)) {
                    // Debug toast; e.g. currency "USD" and revenue 0.00123 show as "$0.001230",
                    // while other currencies print their code before the amount.
                    AppContext.runOnMainUiThread(() -> Toast.makeText(application,
                            String.format(Locale.US,
                                    "[%s] %s, %s%.6f, %s",
                                    ilrdInfo.adType.getShortName(),
                                    ilrdInfo.networkName,
                                    "USD".equalsIgnoreCase(ilrdInfo.currency) ? "$" : ilrdInfo.currency,
                                    ilrdInfo.revenue,
                                    ilrdInfo.scene), Toast.LENGTH_SHORT).show());
                }
            }
        });
    }


    /**
     * Only built to carry network name and credentials in the message for the crash reporter; it
     * is never thrown.
     */
    private static class AdmobAdapterCredentialsLogException extends Exception {
        public AdmobAdapterCredentialsLogException(String networkName, String adapterCredentials) {
            super("Network Name: " + networkName + ", Credential: " + adapterCredentials);
        }
    }

    /**
     * Retry interval and mute are read from remote config on every build, so they are part of each
     * new AdsConfig compared in the refresh paths.
     */
    private static AdsConfig buildAdsConfig(AdsUnitIdsConfig adsUnitIdsConfig) {
        return new AdsConfig.Builder()
                .interstitialAdUnitId(adsUnitIdsConfig.interstitial)
                .nativeAdUnitId(adsUnitIdsConfig.nativeAd)
                .rewardedAdUnitId(adsUnitIdsConfig.rewarded)
                .rewardedInterstitialAdUnitId(adsUnitIdsConfig.rewardedInterstitial)
                .bannerAdUnitId(adsUnitIdsConfig.banner)
                .appOpenAdUnitId(sParamsCallback.getBackToFrontAppOpenLandingActivityClass(), adsUnitIdsConfig.appOpen)
                .appOpenAdmobFallbackAdUnitId(stringArrayToJsonArrayString(
                        adsUnitIdsConfig.appOpenAdmobFallback), adsUnitIdsConfig.appOpenAdmobAlwaysFallback)
                .retryInterval(AdRemoteConfigHelper.getRetryInterval())
                .mute(AdRemoteConfigHelper.isMuteEnabled())
                .build();
    }

    /**
     * Null or empty input gives null; {"a","b"} gives ["a","b"].
     */
    private static String stringArrayToJsonArrayString(String[] strings) {
        if (strings == null || strings.length <= 0) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();
        for (String string : strings) {
            jsonArray.put(string);
        }
        return jsonArray.toString();
    }

    /**
     * Callback lists are added first, then remote lists, into the same sets; later calls only add
     * entries.
     */
    private static void refreshAppOpenConfig() {
        // 应用AppOpen广告白黑名单
        String[] whiteListWithInHouse = sParamsCallback.getBackTopFrontAppOpenAdTopActivityWhiteList();
        if (whiteListWithInHouse != null) {
            mBackToFrontActivitiesWhitelist.addAll(Arrays.asList(whiteListWithInHouse));
        }

        String[] blackListWithInHouse = sParamsCallback.getBackTopFrontAppOpenAdTopActivityBlackList();
        if (blackListWithInHouse != null) {
            mBackToFrontActivitiesBlackList.addAll(Arrays.asList(blackListWithInHouse));
        }

        String[] whiteList = AdRemoteConfigHelper.getAppOpenAdWhitelist();
        if (whiteList != null) {
            mBackToFrontActivitiesWhitelist.addAll(Arrays.asList(whiteList));
        }

        String[] blackList = AdRemoteConfigHelper.getAppOpenAdBlacklist();
        if (blackList != null) {
            mBackToFrontActivitiesBlackList.addAll(Arrays.asList(blackList));
        }
    }

    /**
     * Stamped when an app-open ad closes; checkIfInInterstitialAndAppOpenInterval measures from
     * here.
     */
    static void reportAppOpenClose() {
        sLastAppOpenAdShowTime = SystemClock.elapsedRealtime();
    }

    /**
     * Checks run from cheapest to most specific: remote switches, null activity, the shared show
     * rules, activity type, then whitelist and blacklist.
     */
    private static boolean shouldShowBackToFrontAppOpenAd(Activity topActivity) {
        if (!AdRemoteConfigHelper.isAppOpenAdEnabled()) {
            gDebug.d("App open ad is disabled by remote config, skip showing");
            return false;
        }

        if (!AdRemoteConfigHelper.isAppOpenAdForBackToFrontEnabled()) {
            gDebug.d("Back to front app open ad is disabled by remote config, skip showing");
            return false;
        }

        if (topActivity == null) {
            gDebug.d("TopActivity is null, skip showing app open ad");
            return false;
        }

        // 整体广告显示逻辑走一遍
        if (!shouldShowAd(topActivity, AdType.AppOpen, null)) {
            gDebug.d("Should not show app open ad, skip showing app open ad");
            return false;
        }

        String className = topActivity.getComponentName().getClassName();
        // Only ThinkActivity screens qualify; dialog-hosting screens and the app-open landing
        // screen are excluded.
        if (!(topActivity instanceof ThinkActivity)) {
            gDebug.d("The top activity is not instance of ThinkActivity, " +
                    "Skip showing back to front app open ad, className: " + className);
            return false;

        } else if (topActivity instanceof DialogFragmentActivity) {
            gDebug.d("The top activity is instance of DialogFragmentActivity, " +
                    "Skip showing back to front app open ad, className: " + className);
            return false;

        } else if (topActivity instanceof BaseAppOpenLandingActivity) {
            // App Open的落地Activity不接管
            gDebug.d("The top activity is instance of BaseAppOpenLandingActivity, " +
                    "Skip showing back to front app open ad, className: " + className);
            return false;
        }

        // With a non-empty whitelist the class name must end with some entry; e.g. entry
        // "MainActivity" matches "com.app.MainActivity" and also "com.app.OtherMainActivity".
        if (mBackToFrontActivitiesWhitelist.size() > 0) {
            gDebug.d("BackToFrontActivitiesWhitelist is not empty. use white list mode");
            boolean inWhiteList = false;
            for (String ignoreActivityName : mBackToFrontActivitiesWhitelist) {
                if (className.endsWith(ignoreActivityName)) {
                    inWhiteList = true;
                    break;
                }
            }
            if (!inWhiteList) {
                gDebug.d("Activity is not in whitelist, skip showing back to front app open ad. " +
                        " ClassName: " + className);
                return false;
            }
        }

        // The blacklist is checked after the whitelist, so an activity on both lists is rejected.
        if (mBackToFrontActivitiesBlackList.size() > 0) {
            boolean inBlackList = false;
            for (String ignoreActivityName : mBackToFrontActivitiesBlackList) {
                if (className.endsWith(ignoreActivityName)) {
                    inBlackList = true;
                    break;
                }
            }
            if (inBlackList) {
                gDebug.d("Activity is in black, skip showing back to front app open ad. " +
                        " ClassName: " + className);
                return false;
            }
        }

        gDebug.d("Should show AppOpen ads, activity class: " + className);
        return true;
    }

    /**
     * Global checks come first; the always-show flag then bypasses frequency, the app callback's
     * shouldShow and every interval, but not the enable, VPN, region or disable checks.
     */
    static boolean shouldShowAd(Context context, AdType adType, String scene) {
        if (!AdConfigHost.isAdsEnabled(context)) {
            return false;
        }

        if (!AdRemoteConfigHelper.isAdEnabled()) {
            gDebug.d("Ad is not enabled by remote config globally, should not show");
            return false;
        }

        if (AdRemoteConfigHelper.isVpnDisableAdsEnabled() && AndroidUtils.isUsingVPN(context)) {
            gDebug.d("Is vpn, should not show ad");
            return false;
        }

        String region = AndroidUtils.getRegion(context);
        if (AdRemoteConfigHelper.isAdsDisabledByRegion(region)) {
            gDebug.d("The ads is disable for the region, should not show ad. Region: " + region);
            return false;
        }

        if (sParamsCallback.shouldDisableAd()) {
            return false;
        }

        // Scene checks apply only to a non-null scene and are skipped when the config host enables
        // all scenes.
        if (scene != null && !AdConfigHost.isAllScenesEnabled(context)) {
            if (sParamsCallback.shouldDisableAdByScene(scene)) {
                return false;
            } else if (VelvoTraDirector.isAdSceneDisabled(scene)) {
                return false;
            }
        }

        if (AdConfigHost.isAlwaysShowAdsEnabled(context)) {
            return true;
        }

        if (adType == AdType.Interstitial) {
            if (!InterstitialFrequencyHelper.shouldShow()) {
                gDebug.d("Interstitial frequency exceed, should not show");
                return false;
            }
        }

        if (scene != null && !sParamsCallback.shouldShow(adType, scene)) {
            return false;
        }

        if (adType == AdType.Interstitial) {
            // A scene in the exclude set skips only this global check; a null scene is never
            // excluded.
            if ((scene == null || !sInterstitialGlobalShowIntervalExcludeScenes.contains(scene))
                    && checkIfInGlobalInterstitialInterval()) {
                return false;
            }

            if (scene != null && checkIfInSceneInterstitialInterval(scene)) {
                return false;
            }

            // Applies to every interstitial, with or without a scene.
            if (checkIfInInterstitialAndAppOpenInterval()) {
                return false;
            }
        }

        return true;
    }

    /**
     * 检查是否在插屏全局时间间隔内
     */
    private static boolean checkIfInGlobalInterstitialInterval() {
        // Zero means no interstitial has been shown or closed yet, so no interval applies; a
        // configured interval of zero or less also disables the check.
        if (sLastInterstitialAdShowTime <= 0) {
            return false;
        }

        long interstitialAdShowInterval = AdRemoteConfigHelper.getInterstitialAdShowInterval();
        if (interstitialAdShowInterval <= 0) {
            return false;
        }

        // elapsedRealtime does not go backwards; e.g. interval 30000 ms and a close 12000 ms ago
        // gives period 12000, so the ad is blocked.
        long period = SystemClock.elapsedRealtime() - sLastInterstitialAdShowTime;
        if (period > 0 && period < interstitialAdShowInterval) {
            gDebug.d("In global interstitial interval. Interval: " + interstitialAdShowInterval
                    + ", Period: " + period);
            return true;
        }

        return false;
    }

    /**
     * 检查是否在插屏单scene时间间隔内
     */
    private static boolean checkIfInSceneInterstitialInterval(String scene) {
        // A scene with no recorded show has no interval to respect.
        Long lastShowTime = sLastInterstitialAdShowTimeByScene.get(scene);
        if (lastShowTime == null) {
            return false;
        }

        long lastInterstitialAdShowTime = lastShowTime;
        if (lastInterstitialAdShowTime <= 0) {
            return false;
        }

        // Each scene has its own interval from remote config; zero or less disables it for that
        // scene.
        long interstitialAdShowIntervalByScene = AdRemoteConfigHelper.getInterstitialAdShowIntervalByScene(scene);
        if (interstitialAdShowIntervalByScene <= 0) {
            return false;
        }

        long period = SystemClock.elapsedRealtime() - lastInterstitialAdShowTime;
        if (period > 0 && period < interstitialAdShowIntervalByScene) {
            gDebug.d("In scene interstitial interval. Scene Interval: "
                    + interstitialAdShowIntervalByScene
                    + ", Period: " + period
                    + ", Scene: " + scene);

            return true;
        }

        return false;
    }

    /**
     * 检查是否在插屏和AppOpen互斥时间间隔内
     */
    private static boolean checkIfInInterstitialAndAppOpenInterval() {
        // Zero means no app-open ad has closed yet.
        if (sLastAppOpenAdShowTime <= 0) {
            return false;
        }

        long intervalBetweenAppOpen = AdRemoteConfigHelper.getInterstitialAdShowIntervalBetweenAppOpen();
        if (intervalBetweenAppOpen <= 0) {
            return false;
        }

        // e.g. interval 20000 ms and an app-open close 5000 ms ago blocks the interstitial for
        // about 15000 ms more.
        long period = SystemClock.elapsedRealtime() - sLastAppOpenAdShowTime;
        if (period > 0 && period < intervalBetweenAppOpen) {
            gDebug.d("In interstitial and AppOpen interval. Interval: "
                    + intervalBetweenAppOpen + ", Period: " + period);
            return true;
        }

        return false;
    }

    /**
     * Priority: test ids, VPN-specific ids, region ids, remote ids, the callback default, then an
     * empty config; it never returns null.
     */
    private static AdsUnitIdsConfig getAdsUnitIdsConfig(Context context) {
        if (AdConfigHost.isTestAdsEnabled(context)) {
            gDebug.d("Use test admob unit ids");

            AdsUnitIdsConfig adsUnitIdsConfig = new AdsUnitIdsConfig();
            adsUnitIdsConfig.mediation = "admob";
            // Native and interstitial test ids are picked at random on each call, so two calls can
            // give configs that are not equal.
            adsUnitIdsConfig.nativeAd = new Random().nextBoolean() ?
                    "ca-app-pub-3940256099942544/1044960115" : "ca-app-pub-3940256099942544/2247696110";
            adsUnitIdsConfig.interstitial = new Random().nextBoolean() ?
                    "ca-app-pub-3940256099942544/1033173712" :
                    "ca-app-pub-3940256099942544/8691691433";
            adsUnitIdsConfig.rewarded = "ca-app-pub-3940256099942544/5224354917";
            adsUnitIdsConfig.rewardedInterstitial = "ca-app-pub-3940256099942544/5354046379";
            adsUnitIdsConfig.banner = "ca-app-pub-3940256099942544/2014213617";
            // The app-open field holds a JSON array string with one id.
            adsUnitIdsConfig.appOpen = "[\"ca-app-pub-3940256099942544/9257395921\"]";
            return adsUnitIdsConfig;
        }

        if (AdRemoteConfigHelper.isVpnUserSpecificUnitIdsEnabled()
                && AndroidUtils.isUsingVPN(context)) {
            gDebug.d("Use vpn remote config");
            AdsUnitIdsConfig adsUnitIdsConfig = AdRemoteConfigHelper.getVpnUserUnitIds();
            // A missing VPN config falls through to the region and default lookups.
            if (adsUnitIdsConfig != null) {
                return adsUnitIdsConfig;
            }
        }

        String region = AndroidUtils.getRegion(context);
        AdsUnitIdsConfig regionUnitIds = AdRemoteConfigHelper.getRegionUnitIds(region);
        if (regionUnitIds != null) {
            gDebug.d("Get unit ids by the region:" + region);
            return regionUnitIds;
        }

        AdsUnitIdsConfig adsUnitIdsConfig = AdRemoteConfigHelper.getAdsUnitIdsConfig();
        if (adsUnitIdsConfig == null) {
            adsUnitIdsConfig = sParamsCallback.getDefaultAdsUnitIdsConfig();
        }

        if (adsUnitIdsConfig == null) {
            adsUnitIdsConfig = new AdsUnitIdsConfig();
        }

        return adsUnitIdsConfig;
    }

    private static void refreshDisabledScenes() {
        String[] disabledScenes = AdRemoteConfigHelper.getDisabledScenes();
        // Cleared before refilling, so scenes removed from remote config are re-enabled; null
        // leaves the set empty.
        sDisabledScenes.clear();
        if (disabledScenes != null) {
            sDisabledScenes.addAll(Arrays.asList(disabledScenes));
        }
    }

    private static void refreshInterstitialGlobalShowIntervalExcludeScenes() {
        String[] scenes = AdRemoteConfigHelper.getInterstitialAdShowIntervalExcludeScenes();
        // Replaced the same way as the disabled scenes.
        sInterstitialGlobalShowIntervalExcludeScenes.clear();
        if (scenes != null) {
            sInterstitialGlobalShowIntervalExcludeScenes.addAll(Arrays.asList(scenes));
        }
    }

    private static String getMediation(AdsUnitIdsConfig adsUnitIdsConfig) {
        String mediation = adsUnitIdsConfig.mediation;
        if (mediation == null) {
            // A missing mediation counts as "admob", the same branch doSetupAd takes for any
            // non-Max value.
            mediation = "admob";
        }
        gDebug.d("Mediation: " + mediation);

        return mediation;
    }

    private static void registerNetworkChanged(Context context) {
        // From Android 7.0, apps declared in the manifest no longer receive CONNECTIVITY_CHANGE,
        // so a receiver is registered at runtime there; earlier versions register nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

            BroadcastReceiver networkChangedReceiver = new AdsNetworkChangeReceiver();
            context.registerReceiver(networkChangedReceiver, intentFilter);
        }
    }
}
