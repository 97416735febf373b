/*
 * Singleton front of the ads. setup stores the application, config, DrasaRio and the AdMediation
 * built by the factory, and startLoading marks that ads may load. Whichever of the two comes
 * second triggers initializeIfNeeded, which starts the mediation exactly once. When the mediation
 * reports ready, every full-screen and native provider loads and the native and banner requests
 * queued in PendingAds are replayed. Before that, interstitial and app-open show calls fail at
 * once, and native and banner calls get a pending presenter. An app-state listener pauses and
 * resumes provider loading across background and foreground once the mediation is initialized.
 */
package com.velvotra.core;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.velvotra.core.model.AdType;
import com.welvelix.common.ThLog;

import ads2.ActivityTracker;

/**
 * Entry to the ads of one mediation (AdMob or MAX, from the AdMediationFactory given to setup):
 * it initialises the mediation once setup and startLoading have both been called, hands ad
 * requests to the mediation's providers, and queues native and banner requests made before that
 * in PendingAds.
 */
public class Ads {

    private static final ThLog gDebug = ThLog.fromClass(Ads.class);

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile Ads gInstance;

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static Ads getInstance() {
        if (gInstance == null) {
            synchronized (Ads.class) {
                if (gInstance == null) {
                    gInstance = new Ads();
                }
            }
        }
        return gInstance;
    }

    /**
     * Passed to the mediation at setup, so provider events reach the listeners added through
     * addAdsListener.
     */
    private final AdsListenerManager mAdsListenerManager = new AdsListenerManager();
    /**
     * Holds native and banner requests made before initialization until the mediation's initialize
     * callback resumes them.
     */
    private final PendingAds mPendingAds = new PendingAds();
    /**
     * Main-thread handler that defers the native ad hand-off in loadNativeAd.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Application mApplication;
    private AdsConfig mAdsConfig;
    private DrasaRio mDrasaRio;
    private AdMediation mAdMediation;
    /**
     * Kept so that a value set through setLogEnabled before setup is applied when initialization
     * starts.
     */
    private boolean mLogEnabled = false;

    /**
     * These four flags only ever move from false to true. Initialization needs both setup and
     * loading started, and mIsInitializeStarted stops it from starting twice.
     */
    private volatile boolean mIsSetup = false;
    private volatile boolean mIsLoadingStarted = false;
    private volatile boolean mIsInitializeStarted = false;
    /**
     * Set inside the mediation's initialize callback; the show and load methods check it to choose
     * between the real providers and the fallback paths.
     */
    private volatile boolean mIsInitialized = false;

    private Ads() {
    }

    /**
     * Only the first call counts: later calls return without replacing the config or the
     * mediation, and refreshAdsConfig is the way to change the config. If startLoading already
     * ran, initialization starts from here.
     */
    public void setup(Application application, AdsConfig adsConfig, AdMediationFactory adMediationFactory, DrasaRio drasaRio) {
        gDebug.d("==> setup");
        if (mIsSetup) {
            return;
        }
        mApplication = application;
        mAdsConfig = adsConfig;
        mDrasaRio = drasaRio;
        mAdMediation = adMediationFactory.createAdMediation(application, mAdsListenerManager);
        // Set before initializeIfNeeded runs, because that method checks it.
        mIsSetup = true;
        initializeIfNeeded();
    }

    /**
     * Called once the consent step allows ad requests; the activity is held for ad loads unless one
     * is held already.
     */
    public void startLoading(Activity activity) {
        gDebug.d("==> startLoading, activity: " + activity.getClass().getSimpleName());
        if (mIsLoadingStarted) {
            return;
        }
        // Fills the slot only when it is empty, so an activity already tracked (for example by
        // AdsLifecycleWatcher on resume) is kept.
        if (ActivityTracker.getInstance().heldActivity == null) {
            ActivityTracker.getInstance().heldActivity = activity;
        }
        // As in setup, the flag must be set before initializeIfNeeded checks it.
        mIsLoadingStarted = true;
        initializeIfNeeded();
    }

    /**
     * Its body runs once, on whichever of setup and startLoading completes the pair. For example,
     * if startLoading comes first, that call returns here because mIsSetup is false, and the later
     * setup call passes every check.
     */
    private void initializeIfNeeded() {
        if (!mIsSetup || !mIsLoadingStarted || mIsInitializeStarted) {
            return;
        }
        // Set before any work, so a re-entrant or later call returns at the check above.
        mIsInitializeStarted = true;

        // The listener is registered before initialization finishes, so both callbacks check
        // mIsInitialized and do nothing until the mediation is ready.
        AdsAppStateController.getInstance().listeners.add(new AdsAppStateController.AppStateListener() {
            @Override
            public void onAppForeground() {
                if (mIsInitialized) {
                    gDebug.d("Resume ads loading");
                    mAdMediation.appOpenAdProvider().resumeLoadAd();
                    mAdMediation.interstitialAdProvider().resumeLoadAd();
                    mAdMediation.rewardedAdProvider().resumeLoadAd();
                    mAdMediation.rewardedInterstitialAdProvider().resumeLoadAd();
                    mAdMediation.nativeAdProvider().resumeLoadAd();
                }
            }

            @Override
            public void onAppBackground() {
                if (mIsInitialized) {
                    gDebug.d("Pause ads loading");
                    mAdMediation.appOpenAdProvider().pauseLoadAd();
                    mAdMediation.interstitialAdProvider().pauseLoadAd();
                    mAdMediation.rewardedAdProvider().pauseLoadAd();
                    mAdMediation.rewardedInterstitialAdProvider().pauseLoadAd();
                    mAdMediation.nativeAdProvider().pauseLoadAd();
                }
            }
        });

        // DrasaRio is told before any mediation setting is applied, and again in the initialize
        // callback.
        mDrasaRio.onPreInitialize();
        // Logging, privacy consent and mute are pushed in this order before initialize is called;
        // mLogEnabled carries any setLogEnabled call made before setup.
        mAdMediation.setLogEnabled(mLogEnabled);
        mAdMediation.grantPrivacySettings();
        mAdMediation.setMute(mAdsConfig.mute);
        // The callback first marks the instance ready, then loads every format but banner, then
        // replays the pending requests. Setting mIsInitialized first means any call into this
        // class made during the replay sees the instance as ready.
        mAdMediation.initialize(() -> {
            gDebug.i("AdMediation initialized");
            mIsInitialized = true;
            mDrasaRio.onPostInitialize();
            loadAds();
            mPendingAds.resumePendingAds();
        });
    }

    /**
     * Starts a load for every format but banner, which only loads through showBannerAd.
     */
    private void loadAds() {
        mAdMediation.appOpenAdProvider().loadAd();
        mAdMediation.interstitialAdProvider().loadAd();
        mAdMediation.rewardedAdProvider().loadAd();
        mAdMediation.rewardedInterstitialAdProvider().loadAd();
        mAdMediation.nativeAdProvider().loadAd();
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    public AdsConfig getAdsConfig() {
        return mAdsConfig;
    }

    public DrasaRio getDrasaRio() {
        return mDrasaRio;
    }

    /**
     * Only the mute flag is pushed to the mediation; the unit ids are read from the config at each
     * load.
     */
    public void refreshAdsConfig(AdsConfig adsConfig) {
        mAdsConfig = adsConfig;
        // Before setup there is no mediation; the new mute flag then takes effect when
        // initialization pushes mAdsConfig.mute.
        if (mAdMediation != null) {
            mAdMediation.setMute(adsConfig.mute);
        }
    }

    /**
     * Stored for initialization and, once the mediation exists, pushed to it at once.
     */
    public void setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
        if (mAdMediation != null) {
            mAdMediation.setLogEnabled(enabled);
        }
    }

    /**
     * Replaces the tracked activity unconditionally, unlike startLoading, which only fills an
     * empty slot.
     */
    public void setHeldActivity(Activity activity) {
        ActivityTracker.getInstance().heldActivity = activity;
    }

    public void addAdsListener(AdsListener adsListener) {
        mAdsListenerManager.addAdsListener(adsListener);
    }

    /**
     * False before setup, when the format has no unit id, or when the app's global rule declines.
     */
    public boolean shouldShowAd(AdType adType, String scene) {
        if (mAdsConfig == null || mDrasaRio == null) {
            return false;
        }
        // A format with no unit id in the config is never shown, whatever DrasaRio says.
        if (TextUtils.isEmpty(mAdsConfig.getAdUnitId(adType))) {
            return false;
        }
        return mDrasaRio.shouldShowAdGlobally(adType, scene);
    }

    /**
     * The && keeps these two checks from reaching the providers before initialization.
     */
    public boolean isInterstitialAdReady() {
        return mIsInitialized && mAdMediation.interstitialAdProvider().isAdReady();
    }

    public boolean isAppOpenAdReady() {
        return mIsInitialized && mAdMediation.appOpenAdProvider().isAdReady();
    }

    /**
     * Before initialization the callback, if there is one, gets only onAdFailedToShow. After
     * initialization the callback is handed to the provider.
     */
    public void showInterstitialAd(Activity activity, String scene, ShowInterstitialAdCallback callback) {
        if (!mIsInitialized) {
            gDebug.d("Ads is not initialized, fail to show interstitial");
            if (callback != null) {
                callback.onAdFailedToShow();
            }
            return;
        }
        mAdMediation.interstitialAdProvider().showAd(activity, scene, callback);
    }

    public void showAppOpenAd(Activity activity, String scene, AdsManager.AdCallback callback) {
        if (!mIsInitialized) {
            gDebug.d("Ads is not initialized, fail to show app open");
            if (callback != null) {
                callback.onAdFailedToShow();
            }
            return;
        }
        mAdMediation.appOpenAdProvider().showAd(activity, scene, callback);
    }

    /**
     * Before initialization a placeholder is returned and the request replayed later. Null when no
     * native unit id is set or native ads may not load. The callback runs once the returned
     * presenter holds an ad: at once when the provider has one cached, else at the next load.
     */
    public NativeAdPresenter loadNativeAd(AdsManager.NativeAdLoadedCallback loadNativeAdCallback) {
        if (!mIsInitialized) {
            gDebug.d("Ads is not initialized, create PendingNativeAdPresenter");
            return mPendingAds.newPendingNativeAdPresenter(loadNativeAdCallback);
        }
        // These checks run only on the initialized path; the pending path above returns before
        // them.
        if (TextUtils.isEmpty(mAdsConfig.nativeAdUnitId) || !mDrasaRio.shouldLoadAdGlobally(AdType.Native)) {
            return null;
        }

        // A new presenter is made for each call. The callback is attached before the presenter
        // reaches the provider, so onAdLoaded can report to it.
        BaseNativeAdPresenter<?, ?, ?> nativeAdPresenter = mAdMediation.createNativeAdPresenter();
        nativeAdPresenter.mLoadNativeAdCallback = loadNativeAdCallback;
        NativeAdProvider nativeAdProvider = mAdMediation.nativeAdProvider();
        // Posted, so the caller holds the returned presenter before its callback runs.
        mMainHandler.post(() -> {
            // consumeAd hands over the cached ad, if the provider has one. Otherwise the presenter
            // is queued and a fresh load is started for it.
            nativeAdProvider.consumeAd(nativeAdPresenter);
            if (!nativeAdPresenter.isAdReady()) {
                // Waits for the provider's next loaded ad.
                NativeAdPresenterManager.getInstance().push(nativeAdPresenter);
                nativeAdProvider.loadAd();
            }
        });
        return nativeAdPresenter;
    }

    public AdsManager.BannerAdPresenter showBannerAd(Activity activity, ViewGroup adContainer, String scene,
                                                     AdsManager.BannerCallback showBannerAdCallback) {
        if (!mIsInitialized) {
            gDebug.d("Ads is not initialized, create PendingBannerAdPresenter");
            return mPendingAds.newPendingBannerAdPresenter(activity, adContainer, scene, showBannerAdCallback);
        }
        // bannerOptions stays null unless the callback asks for a collapsible banner, so a null
        // callback gives a plain banner.
        BannerOptions bannerOptions = null;
        if (showBannerAdCallback != null && showBannerAdCallback.isCollapsible()) {
            bannerOptions = new BannerOptions();
            bannerOptions.isCollapsible = true;
        }
        return mAdMediation.bannerAdProvider().showBannerAd(activity, adContainer, scene, showBannerAdCallback, bannerOptions);
    }

    /**
     * Ad events of all formats; each method defaults to doing nothing.
     */
    public interface AdsListener {
        default void onInterstitialAdShowed(String scene) {
        }

        default void onInterstitialAdClosed(String scene) {
        }

        default void onRewardedAdLoaded() {
        }

        default void onRewardedAdShowed(String scene) {
        }

        default void onRewardedAdEarned(String scene) {
        }

        default void onRewardedAdClosed(String scene) {
        }

        default void onRewardedInterstitialAdLoaded() {
        }

        default void onRewardedInterstitialAdShowed(String scene) {
        }

        default void onRewardedInterstitialAdEarned(String scene) {
        }

        default void onRewardedInterstitialAdClosed(String scene) {
        }

        default void onAppOpenAdShowed(String scene) {
        }

        default void onAppOpenAdClosed(String scene) {
        }

        default void onNativeAdShowed(String scene) {
        }

        default void onBannerAdShowed(String scene) {
        }

        default void onBackToFrontAppOpenAdSkipped(Activity topActivity) {
        }

        default void onILRDInfo(ILRDInfo ilrdInfo) {
        }
    }

    public interface ShowInterstitialAdCallback {
        void onAdShowed();

        void onAdFailedToShow();

        void onAdClosed();
    }

    public interface ShowRewardedAdCallback {
        void onAdShowed();

        void onAdFailedToShow();

        void onUserEarnedReward();

        void onAdClosed();

        /** Also told whether the reward was earned before the ad closed. */
        default void onAdClosed(boolean rewardEarned) {
        }
    }

    public interface ShowRewardedInterstitialAdCallback {
        void onAdShowed();

        void onAdFailedToShow();

        void onUserEarnedReward();

        void onAdClosed();
    }

    /**
     * Created by showBannerAd only when the callback asks for a collapsible banner.
     */
    public static class BannerOptions {
        public boolean isCollapsible;
    }

    /**
     * Each full-screen provider follows one pattern. loadAd starts a load, and isAdReady tells
     * whether an ad is ready for showAd. The app-state listener in initializeIfNeeded calls
     * pauseLoadAd in the background and resumeLoadAd in the foreground.
     */
    public interface InterstitialAdProvider {
        void loadAd();

        boolean isAdReady();

        void showAd(Activity activity, String scene, ShowInterstitialAdCallback callback);

        void resumeLoadAd();

        void pauseLoadAd();
    }

    public interface RewardedAdProvider {
        void loadAd();

        boolean isAdReady();

        void showAd(Activity activity, String scene, ShowRewardedAdCallback callback);

        void resumeLoadAd();

        void pauseLoadAd();
    }

    public interface RewardedInterstitialAdProvider {
        void loadAd();

        boolean isAdReady();

        void showAd(Activity activity, String scene, ShowRewardedInterstitialAdCallback callback);

        void resumeLoadAd();

        void pauseLoadAd();
    }

    public interface AppOpenAdProvider {
        void loadAd();

        boolean isAdReady();

        void showAd(Activity activity, String scene, AdsManager.AdCallback callback);

        void resumeLoadAd();

        void pauseLoadAd();
    }

    public interface NativeAdProvider {
        void loadAd();

        boolean isAdReady();

        /** Hands the cached ad, if any, to the presenter. */
        void consumeAd(NativeAdPresenter nativeAdPresenter);

        void resumeLoadAd();

        void pauseLoadAd();
    }

    public interface BannerAdProvider {
        AdsManager.BannerAdPresenter showBannerAd(Activity activity, ViewGroup adContainer, String scene,
                                                  AdsManager.BannerCallback showBannerAdCallback, BannerOptions bannerOptions);
    }

    /**
     * What loadNativeAd hands back: a pending presenter before initialization or a mediation's
     * presenter after it, both behind this interface.
     */
    public interface NativeAdPresenter {
        boolean isAdReady();

        void showAd(ViewGroup adContainer, NativeAdViewIds nativeAdViewIds, String scene, AdsManager.NativeAdCallback callback);

        void destroy();
    }

    /**
     * A native presenter of one mediation: it receives its ad through onAdLoaded and tells the
     * requester through the load callback.
     */
    public abstract static class BaseNativeAdPresenter<NativeAd, NativeAdLoader, NativeAdView> implements NativeAdPresenter {
        /**
         * These three fields are set together by onAdLoaded; each mediation fixes their types
         * through the type parameters.
         */
        protected NativeAd mNativeAd;
        protected NativeAdLoader mNativeAdLoader;
        protected NativeAdView mNativeAdView;
        /**
         * Package-private so that loadNativeAd can attach the requester's callback; when it is
         * null, nobody is told when the ad loads.
         */
        AdsManager.NativeAdLoadedCallback mLoadNativeAdCallback;

        /**
         * Stores the ad before calling back, so the callback can already show it.
         */
        public void onAdLoaded(NativeAd nativeAd, NativeAdLoader nativeAdLoader, NativeAdView nativeAdView) {
            mNativeAd = nativeAd;
            mNativeAdLoader = nativeAdLoader;
            mNativeAdView = nativeAdView;
            if (mLoadNativeAdCallback != null) {
                mLoadNativeAdCallback.onNativeAdLoaded();
            }
        }

        @Override
        public final void showAd(ViewGroup adContainer, NativeAdViewIds nativeAdViewIds, String scene, AdsManager.NativeAdCallback callback) {
            doShowAd(adContainer, nativeAdViewIds, scene, callback);
        }

        protected abstract void doShowAd(ViewGroup adContainer, NativeAdViewIds nativeAdViewIds, String scene, AdsManager.NativeAdCallback callback);
    }
}
