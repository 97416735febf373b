/*
 * A central singleton that owns one presenter per ad format, plus the SDK wrapper adLoader, the
 * AdsConfig and the event listener registry, and sends show and load requests to them. Setup needs
 * two gates: startLoading sets loadingStarted and calls initializeIfNeeded, which returns until
 * sdkInitialized is also true. Past both gates, it ties loading to app foreground and background,
 * listens for network availability, configures and initializes the mediation SDK, and loads the
 * app-open ad. Until initialized is true, banner and native requests get placeholder objects
 * queued in adViewManager.
 */
package com.velvotra.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.velvotra.core.model.AdType;
import com.velvotra.director.AdDirector;
import com.velvotra.director.AdLoadGuard;
import com.facebook.ads.AudienceNetworkAds;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import adrevenue.AdRevenueData;
import ads2.ActivityTracker;
import ads2.AdDirectorProvider;
import ads2.AdsConfig;
import ads2.LocalizedConfigKey;
import ads2.MediationInitCallback;
import ads2.TaskRunnable;
import app.core.ThinkLog;
import app.dispatch.RunnableDispatcher;

/**
 * Coordinating ad loading and showing.
 */
public class AdsManager {
    public static final ThinkLog log = ThinkLog.forClass(AdsManager.class);

    public static volatile AdsManager instance;

    public static AdsManager getInstance() {
        if (instance == null) {
            synchronized (AdsManager.class) {
                if (instance == null) {
                    instance = new AdsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Resumes all five loading presenters in a fixed order. Each field must already be set, since
     * any null one throws NullPointerException.
     */
    public static void resumeLoadAds(AdsManager adManager) {
        log.logDebugMessage("==> resumeLoadAds");
        adManager.appOpenAd.resumeLoad();
        adManager.interstitialAd.resumeLoad();
        adManager.rewardedAd.resumeLoad();
        adManager.rewardedInterstitialAd.resumeLoad();
        adManager.nativeAd.resumeLoad();
    }

    /**
     * Holds the AdsEventListener list that addListener fills and that the notify methods iterate
     * in registration order.
     */
    public final AdConfig listeners;

    public void addListener(AdsEventListener adsEventListener) {
        // contains uses equals, so a listener equal to one already present is not added again.
        if (!listeners.listeners.contains(adsEventListener)) {
            listeners.listeners.add(adsEventListener);
        }
    }

    public final void initializeIfNeeded() {
        log.logDebugMessage("==> doInitializeIfNeeded");

        // Both sdkInitialized and loadingStarted must be true. startLoading sets loadingStarted
        // before calling here, so while the SDK flag is still false this returns without doing
        // anything.
        if (!sdkInitialized) {
            return;
        }

        if (!loadingStarted) {
            return;
        }

        AdsAppStateController stateController = AdsAppStateController.getInstance();
        // When initialized is true, all five presenters, the app-open one included, are paused or
        // resumed. The app-open ad is then paused or resumed again unconditionally, so it follows
        // the app state even before initialized is set.
        AdsAppStateController.AppStateListener stateListener = new AdsAppStateController.AppStateListener() {
            @Override
            public void onAppForeground() {
                log.logDebugMessage("==> onAppGoForeground");
                if (initialized) {
                    ThinkLog logger = log;
                    logger.logInfo("Resume ads loading");
                    resumeLoadAds(AdsManager.this);
                }
                appOpenAd.resumeLoad();
            }

            @Override
            public void onAppBackground() {
                log.logDebugMessage("==> onAppGoBackground");
                if (initialized) {
                    ThinkLog logger = log;
                    logger.logInfo("Pause ads loading");
                    AdsManager adsManager = AdsManager.this;
                    logger.logDebugMessage("==> pauseLoadAds");
                    adsManager.appOpenAd.pauseLoad();
                    adsManager.interstitialAd.pauseLoad();
                    adsManager.rewardedAd.pauseLoad();
                    adsManager.rewardedInterstitialAd.pauseLoad();
                    adsManager.nativeAd.pauseLoad();
                }
                appOpenAd.pauseLoad();
            }
        };
        stateController.listeners.add(stateListener);

        ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .build();
        try {
            // registerNetworkCallback can throw, for example without the network-state permission.
            // The error is logged and setup continues without the callback.
            connectivityManager.registerNetworkCallback(networkRequest, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    log.logDebugMessage("==> onNetworkAvailable");
                    // Network callbacks arrive on a ConnectivityManager thread, so the follow-up
                    // work is posted to the main-thread handler.
                    mainHandler.post(new RunnableDispatcher(AdsManager.this, 1));
                }
            });
        } catch (Exception exception) {
            log.logError(null, exception);
        }

        // A monotonic start time, unaffected by wall-clock changes, handed to
        // MediationInitCallback together with this manager.
        long startTime = SystemClock.elapsedRealtime();
        // configProvider must be an AdLoadGuard here, as in the other methods, or the cast throws
        // ClassCastException.
        AudienceNetworkAds.initialize(((AdLoadGuard) configProvider).application);
        // Settings are applied before initialize so the SDK starts with them. config must be
        // non-null at this point, and setConfig later pushes only the mute and backup-ad changes.
        this.adLoader.setTestMode(personalized);
        this.adLoader.grantPrivacyConsent();
        this.adLoader.setVerboseLogging(logEnabled);
        this.adLoader.setMuted(config.mute);
        this.adLoader.setBackupAdsDisabled(config.disableBackupAdLoading);
        this.adLoader.initialize(config.mediationAppId, new MediationInitCallback(this, startTime));
        // The app-open load is requested right after initialize is called, without waiting for
        // MediationInitCallback.
        appOpenAd.loadAd();
    }

    public void notifyAdEvent(AdType adType, String str) {
        // Listeners are called in registration order, and one that throws stops the rest from
        // being notified.
        if (!listeners.listeners.isEmpty()) {
            Iterator<AdsEventListener> it = listeners.listeners.iterator();

            while (it.hasNext()) {
                it.next().onAdEvent(adType, str);
            }
        }
        switch (adType) {
            case Banner:
                BannerAdFactory bannerAdFactory = this.bannerAd;
                if (bannerAdFactory != null) {
                    Objects.requireNonNull(bannerAdFactory);
                }
                break;
            case Native:
                NativeAdDisplay nativeAdDisplay = this.nativeAd;
                if (nativeAdDisplay != null) {
                    Objects.requireNonNull(nativeAdDisplay);
                }
                break;
            case Interstitial:
                InterstitialAd2 interstitialAd = this.interstitialAd;
                if (interstitialAd != null) {
                    Objects.requireNonNull(interstitialAd);
                }
                break;
            case Rewarded:
                RewardedAd2 rewardedAd = this.rewardedAd;
                if (rewardedAd != null) {
                    Objects.requireNonNull(rewardedAd);
                }
                break;
            case RewardedInterstitial:
                RewardedInterstitialAd2 rewardedInterstitialAd = this.rewardedInterstitialAd;
                if (rewardedInterstitialAd != null) {
                    Objects.requireNonNull(rewardedInterstitialAd);
                }
                break;
            case AppOpen:
                AppOpenAd2 appOpenAd = this.appOpenAd;
                if (appOpenAd != null) {
                    Objects.requireNonNull(appOpenAd);
                }
                break;
            default:
                break;
        }
    }

    public boolean isInterstitialReady() {
        AdPresenter interstitialAd = this.interstitialAd;
        // Returns false when the presenter has not been assigned, otherwise whatever the presenter
        // reports. isRewardedReady follows the same rule.
        return interstitialAd != null && interstitialAd.isReady();
    }

    public boolean isRewardedReady() {
        AdPresenter rewardedAd = this.rewardedAd;
        return rewardedAd != null && rewardedAd.isReady();
    }

    /**
     * Requests a load for every format except banner. Like resumeLoadAds, it needs all five
     * presenters to be set.
     */
    public final void loadAds() {
        log.logDebugMessage("==> loadAds");
        appOpenAd.loadAd();
        interstitialAd.loadAd();
        rewardedAd.loadAd();
        rewardedInterstitialAd.loadAd();
        nativeAd.loadAd();
    }

    /**
     * These flags are volatile so that a write on one thread is seen by the lifecycle, network and
     * UI code that reads them on another. initialized decides whether banner and native requests
     * are served directly or queued as placeholders.
     */
    public volatile boolean initialized = false;
    public volatile boolean sdkInitialized = false;
    public volatile boolean loadingStarted = false;
    /**
     * Bound to the main looper in the constructor, so anything posted runs on the main thread
     * whichever thread posts it.
     */
    public final Handler mainHandler;
    public NativeAdDisplay nativeAd;
    public BannerAdFactory bannerAd;
    public InterstitialAd2 interstitialAd;
    public RewardedAd2 rewardedAd;
    public RewardedInterstitialAd2 rewardedInterstitialAd;
    public AppOpenAd2 appOpenAd;
    public AdDirectorProvider configProvider;
    public AdsConfig config;
    public AdCore adLoader;
    /**
     * Collects the placeholder banner and native presenters handed out before initialization.
     */
    public final AdViewManager adViewManager;
    public boolean personalized = false;
    public boolean logEnabled = false;

    public Application application;

    /**
     * Has three outcomes: a queued placeholder before initialization, null when no native unit id
     * is configured or the guard refuses a native load, and otherwise an SDK presenter. The
     * presenter's loadedCallback is set before the TaskRunnable is posted, so it is in place when
     * the posted work runs.
     */
    public NativeAdPresenter2 createNativeAdPresenter(NativeAdLoadedCallback nativeAdLoadedCallback) {
        if (!initialized) {
            log.logDebugMessage("Ads is not initialized, create PendingNativeAdPresenter");
            AdViewManager adViewManager = this.adViewManager;
            Objects.requireNonNull(adViewManager);
            AdViewManager.ManagedBannerAd managedBannerAd = new AdViewManager.ManagedBannerAd(adViewManager, nativeAdLoadedCallback);
            adViewManager.ads.add(managedBannerAd);
            return managedBannerAd;
        }

        if (TextUtils.isEmpty(config.nativeAdUnitId)) {
            return null;
        }

        if (!((AdLoadGuard) configProvider).canLoad(AdType.Native)) {
            return null;
        }

        BaseNativeAdPresenter baseNativeAdPresenter = adLoader.createNativeAdPresenter();
        baseNativeAdPresenter.loadedCallback = nativeAdLoadedCallback;
        mainHandler.post(new TaskRunnable(this, baseNativeAdPresenter, 0));
        return baseNativeAdPresenter;
    }

    public void recordAdShowTime() {
        BackToFrontAppOpenAdController controller = BackToFrontAppOpenAdController.getInstance();
        Objects.requireNonNull(controller);
        // Stores the current monotonic time in the controller's lastBackgroundTime, using the same
        // clock as the other timing in this class.
        controller.lastBackgroundTime = SystemClock.elapsedRealtime();
    }

    public void notifyAdEventWithExtra(AdType adType, String str, String str2) {
        // Fans out to listeners only, in registration order. An empty list means nothing happens.
        if (!listeners.listeners.isEmpty()) {
            Iterator<AdsEventListener> it = listeners.listeners.iterator();
            while (it.hasNext()) {
                AdsEventListener adsEventListener = it.next();
                adsEventListener.onAdEventWithExtra(adType, str, str2);
            }
        }
    }

    public void destroyActivityAds(Activity activity) {
        AdCore adCore = this.adLoader;
        // Returns silently before adLoader exists; otherwise it hands the activity to
        // adLoader.showMediationDebugger.
        if (adCore == null) {
            return;
        }
        adCore.showMediationDebugger(activity);
    }

    public void setConfig(AdsConfig adsConfig) {
        // The new config replaces the old one at once. Mute and backup-loading settings reach
        // adLoader immediately only if it already exists; otherwise initializeIfNeeded applies
        // them. A null config with adLoader set throws here.
        this.config = adsConfig;
        if (this.adLoader != null) {
            this.adLoader.setMuted(this.config.mute);
            this.adLoader.setBackupAdsDisabled(this.config.disableBackupAdLoading);
        }
    }

    public boolean isAdAvailable(AdType adType, String str) {
        // Short-circuit order matters. Without a provider this returns false, and
        // AdDirector.canShowAd is consulted before config is checked. A null config or an empty
        // unit id for the type also gives false.
        if (((AdLoadGuard) configProvider) == null) {
            return false;
        }

        Context context = ((AdLoadGuard) configProvider).application;

        return AdDirector.canShowAd(context, adType, str)
                && config != null && !TextUtils.isEmpty(config.getAdUnitId(adType));
    }

    public BannerAdPresenter createBannerAdPresenter(Activity activity, ViewGroup viewGroup, String str, BannerCallback bannerCallback) {
        // Before initialization, a ManagedAdView placeholder is queued and returned instead of a
        // real banner.
        if (!initialized) {
            log.logDebugMessage("Ads is not initialized, create PendingBannerAdPresenter");
            AdViewManager adViewManager = this.adViewManager;
            Objects.requireNonNull(adViewManager);
            AdViewManager.ManagedAdView managedAdView = new AdViewManager.ManagedAdView(adViewManager, activity, viewGroup, str, bannerCallback);
            adViewManager.adViews.add(managedAdView);
            return managedAdView;
        }

        // Checks run in order: a configured banner unit id, permission to load, then permission to
        // show for this placement. Any failure reports onAdFailedToShow when a callback is given
        // and returns null.
        if (TextUtils.isEmpty(config.bannerAdUnitId) ||
                !((AdLoadGuard) configProvider).canLoad(AdType.Banner) ||
                !((AdLoadGuard) configProvider).canShow(AdType.Banner, str)) {
            if (bannerCallback != null) {
                bannerCallback.onAdFailedToShow();
            }
            return null;
        }

        return bannerAd.showAd(activity, viewGroup, str, bannerCallback);
    }

    public void showInterstitialAd(Activity activity, String str, InterstitialCallback interstitialCallback) {
        // Failure is reported with a null reason and without a null check on the callback, so
        // interstitialCallback must be non-null. showRewardedAd below has the same rule for its
        // callback.
        if (config == null || interstitialAd == null) {
            interstitialCallback.onAdFailedToShow(null);
            return;
        }
        interstitialAd.showAd(activity, str, interstitialCallback);
    }

    public void showRewardedAd(Activity activity, String str, RewardedCallback rewardedCallback) {
        if (config == null || rewardedAd == null) {
            rewardedCallback.onAdFailedToShow();
            return;
        }
        rewardedAd.showAd(activity, str, rewardedCallback);
    }

    public void startLoading(Activity activity) {
        // activity must be non-null, because its class name is read for logging before the
        // loadingStarted check.
        log.logDebugMessage(android.support.v4.media.c.k("==> startLoading, heldActivity: ").append(activity.getClass().getSimpleName()).toString());
        // Only the first call proceeds. Later calls, even with another activity, return here.
        if (loadingStarted) {
            return;
        }

        // The tracker keeps the first activity it sees, and a held activity is not overwritten.
        if (ActivityTracker.getInstance().heldActivity == null) {
            ActivityTracker.getInstance().heldActivity = activity;
        }

        // Set before initializeIfNeeded so that the method's loadingStarted gate passes.
        loadingStarted = true;
        initializeIfNeeded();
    }

    /**
     * Common load control shared by the interstitial, rewarded, rewarded interstitial, app-open
     * and native presenters. Pause and resume are driven by app foreground and background.
     */
    public interface AdPresenter {
        void loadAd();

        void pauseLoad();

        void resumeLoad();

        boolean isReady();
    }

    /**
     * NativeAd, NativeAdLoader and NativeAdListener here are the class's own generic type
     * parameters, not SDK classes of the same names.
     */
    public abstract static class BaseNativeAdPresenter<NativeAd, NativeAdLoader, NativeAdListener> implements NativeAdPresenter2 {
        public boolean destroyed = false;
        public String requestId;
        public NativeAd ad;
        public NativeAdLoader adLoader;
        public NativeAdListener adListener;
        public NativeAdLoadedCallback loadedCallback;

        /**
         * loadedCallback must be set before a load completes, as createNativeAdPresenter does.
         * Otherwise this throws NullPointerException after the loaded objects are stored.
         */
        public void onAdLoaded(NativeAd nativeAd, NativeAdLoader nativeAdLoader, NativeAdListener nativeAdListener) {
            // requestId becomes a fresh random UUID on every load.
            this.requestId = UUID.randomUUID().toString();
            this.ad = nativeAd;
            this.adLoader = nativeAdLoader;
            this.adListener = nativeAdListener;
            this.loadedCallback.onNativeAdLoaded();
        }

        public abstract void renderAd(ViewGroup viewGroup, LocalizedConfigKey localizedConfigKey, String str, NativeAdCallback nativeAdCallback);

        @Override
        public final void show(ViewGroup viewGroup, LocalizedConfigKey localizedConfigKey, String str, NativeAdCallback nativeAdCallback) {
            renderAd(viewGroup, localizedConfigKey, str, nativeAdCallback);
        }

        public abstract void releaseAd();

        @Override
        public void destroy() {
            // destroyed is set only after releaseAd returns, so if releaseAd throws the flag stays
            // false.
            releaseAd();
            this.destroyed = true;
        }
    }

    /**
     * Every method has an empty default, so an implementation overrides only the events it needs.
     */
    public interface AdsEventListener {

        default void onAdLoaded(AdType adType) {
        }

        default void onAdShowed(AdType adType, String scene, String impressionId) {
        }

        default void onAdClicked(AdType adType, String scene, String impressionId) {
        }

        default void onAdClosed(AdType adType, String scene, String impressionId) {
        }

        default void onAdRewarded(AdType adType, String scene) {
        }

        default void onAdRequested(AdType adType, String adUnitId, String scene) {
        }

        default void onAdUnitEvent(AdType adType, String unitId) {
        }

        default void onAdDetailEvent(AdType adType, String str, String str2) {
        }

        default void onAdEvent(AdType adType, String str) {
        }

        default void onSdkAdEvent(AdType adType, String sdkName, String unitId) {
        }

        default void onAdFailed(AdType adType, String failReason, String scene) {
        }

        default void onAdEventWithExtra(AdType adType, String sdkName, String unitId) {
        }

        default void onActivity(Activity activity) {
        }

        default void onAdRevenue(AdRevenueData adRevenueData) {
        }

        default void onIlrdInfo(ILRDInfo ilrdInfo) {
        }
    }

    public interface NativeAdCallback {
        default void onAdShowed() {
        }

        default void onAdFailedToShow() {
        }
    }

    public interface NativeAdLoadedCallback {
        void onNativeAdLoaded();
    }

    public interface NativeAdPresenter2 {
        void destroy();

        boolean isReady();

        void show(ViewGroup viewGroup, LocalizedConfigKey localizedConfigKey, String str, NativeAdCallback nativeAdCallback);
    }

    public interface NativeAdDisplay extends AdPresenter {
        void attachPresenter(NativeAdPresenter2 natch);
    }

    public interface AdCallback {

        default void onAdShowed() {
        }

        default void onAdFailedToShow() {
        }

        default void onAdClosed() {
        }

        default void onAdClicked() {
        }
    }

    public interface BannerAdPresenter {

        void pause();

        void resume();

        void destroy();
    }

    public interface BannerAdFactory {
        BannerAdPresenter showAd(Activity activity, ViewGroup viewGroup, String str, BannerCallback bannerCallback);
    }

    public interface InterstitialAd2 extends AdPresenter {
        void showAd(Activity activity, String triggerTag, InterstitialCallback interstitialCallback);
    }

    public interface BannerCallback {
        default void onAdShowed() {
        }

        default void onAdFailedToShow() {
        }

        /**
         * By default a banner is not collapsible and supplies no extra parameter map.
         */
        default boolean isCollapsible() {
            return false;
        }

        default Map<String, Object> getLocalExtraParameters() {
            return null;
        }
    }

    public interface RewardedAd2 extends AdPresenter {
        void showAd(Activity activity, String str, RewardedCallback rewardedCallback);
    }

    public interface AppOpenAd2 extends AdPresenter {
        void showAd(Activity activity, String triggerTag, AdCallback adCallback);
    }

    public interface InterstitialCallback {
        default void onAdShowed() {
        }

        default void onAdFailedToShow(String reason) {
        }

        default void onAdClosed() {
        }
    }

    public interface RewardedCallback {
        default void onAdShowed() {
        }

        default void onAdFailedToShow() {
        }

        default void onAdClosed() {
        }

        default void onAdClosed(boolean z) {
        }

        default void onRewarded() {
        }
    }

    public interface RewardedInterstitialAd2 extends AdPresenter {
    }

    public AdsManager() {
        // The handler is built on the main looper explicitly, so the manager can be constructed on
        // any thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.listeners = new AdConfig();
        this.adViewManager = new AdViewManager();
    }
}
