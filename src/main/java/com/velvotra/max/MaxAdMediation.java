/*
 * Adapts the AppLovin MAX SDK to the AdMediation interface. It builds one provider per ad format
 * up front, and it wraps SDK startup along with privacy, logging, test-device and mute settings.
 * initialize starts the SDK and polls its state for at most five seconds, then runs
 * onSdkInitialized on the main thread. That step marks the mediation ready and applies any mute
 * requested earlier. Mute is the one setting that depends on call order: setMute before readiness
 * is only recorded, and it takes effect when initialization finishes.
 */
package com.velvotra.max;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvotra.core.AdMediation;
import com.velvotra.core.model.AdType;
import com.velvotra.core.Ads;
import com.velvotra.core.AdsListenerManager;
import com.velvotra.core.AdsUtils;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.welvelix.common.ThLog;

import java.util.Collections;
import java.util.List;

public class MaxAdMediation implements AdMediation {

    public static final String EXTRA_PARAM_KEY_SCENE = "scene";

    private static final ThLog gDebug = ThLog.fromClass(MaxAdMediation.class);

    private final Context mAppContext;
    private final AdsListenerManager mAdsListenerManager;
    /**
     * Bound to the main looper so the initialization callback reaches the listener on the main
     * thread, whichever thread runs the timer.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MaxInterstitialAdProvider mInterstitialAdProvider;
    private final MaxRewardedAdProvider mRewardedAdProvider;
    private final MaxRewardedInterstitialAdProvider mRewardedInterstitialAdProvider;
    private final MaxNativeAdProvider mNativeAdProvider;
    private final MaxBannerAdProvider mBannerAdProvider;
    private final MaxAppOpenAdProvider mAppOpenAdProvider;
    /**
     * Set when initialize starts; onSdkInitialized subtracts it from the current time to log how
     * long startup took.
     */
    private long mInitializeSdkTimestamp = 0;
    /**
     * Becomes true only in onSdkInitialized; setMute uses it to decide whether to apply mute now
     * or defer it.
     */
    private boolean mIsInitialized = false;
    private boolean mIsMute = false;

    public MaxAdMediation(@NonNull Context context, @NonNull AdsListenerManager adsListenerManager) {
        // Kept as the application context so it outlives any activity passed in; the native,
        // banner and app-open providers are given the caller's context as passed.
        mAppContext = context.getApplicationContext();
        mAdsListenerManager = adsListenerManager;
        mInterstitialAdProvider = new MaxInterstitialAdProvider(mAdsListenerManager);
        mRewardedAdProvider = new MaxRewardedAdProvider(mAdsListenerManager);
        mRewardedInterstitialAdProvider = new MaxRewardedInterstitialAdProvider(mAppContext, mAdsListenerManager);
        mNativeAdProvider = new MaxNativeAdProvider(context);
        mBannerAdProvider = new MaxBannerAdProvider(context, mAdsListenerManager);
        mAppOpenAdProvider = new MaxAppOpenAdProvider(context, mAdsListenerManager);
    }

    @Override
    public void initialize(@NonNull OnAdMediationInitializedListener onInitializedListener) {
        // The mediation provider is set before initializeSdk so the SDK starts up as MAX.
        AppLovinSdk.getInstance(mAppContext).setMediationProvider("max");

        gDebug.d("Max do initialize");

        mInitializeSdkTimestamp = SystemClock.elapsedRealtime();
        // A null completion listener is passed, so readiness is learned only through the polling
        // timer below.
        AppLovinSdk.initializeSdk(mAppContext, null);

        // Poll for up to 5s until the SDK reports it is initialized, then continue either way
        new CountDownTimer(5000, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Checked every 200 ms; cancel stops further ticks and also onFinish, so on
                // success the listener is called once.
                if (AppLovinSdk.getInstance(mAppContext).isInitialized()) {
                    cancel();
                    mHandler.post(() -> onSdkInitialized(onInitializedListener));
                }
            }

            @Override
            public void onFinish() {
                // After 5 s the listener runs even if the SDK is still not ready; mIsInitialized
                // becomes true regardless, and the log line shows the SDK's real state.
                mHandler.post(() -> onSdkInitialized(onInitializedListener));
            }
        }.start();
    }

    private void onSdkInitialized(OnAdMediationInitializedListener onInitializedListener) {
        // Example: initialize at 10000 ms elapsed and readiness seen on the tick near 10600 ms
        // logs a latency of about 600 ms.
        long initializeLatency = SystemClock.elapsedRealtime() - mInitializeSdkTimestamp;
        gDebug.d("==> onSdkInitialized, latency: " + initializeLatency + "ms"
                + ", AppLovinSdk.initialized: " + AppLovinSdk.getInstance(mAppContext).isInitialized());

        mIsInitialized = true;
        // Applies a mute that setMute recorded before startup finished; with no mute requested,
        // the SDK setting is left as is.
        if (mIsMute) {
            AppLovinSdk.getInstance(mAppContext).getSettings().setMuted(mIsMute);
        }

        onInitializedListener.onInitialized();
    }

    @Override
    public void grantPrivacySettings() {
        // Grants consent, marks the user as not age-restricted and clears do-not-sell, all on the
        // application context.
        AppLovinPrivacySettings.setHasUserConsent(true, mAppContext);

        AppLovinPrivacySettings.setIsAgeRestrictedUser(false, mAppContext);

        AppLovinPrivacySettings.setDoNotSell(false, mAppContext);
    }

    @Override
    public void openTestSuite(@NonNull Activity activity) {
        // Uses the activity passed in rather than the stored application context.
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        AppLovinSdk.getInstance(mAppContext).getSettings().setVerboseLogging(enabled);
    }

    @Override
    public void setTestAdsEnabled(boolean testAdsEnabled) {
        // Test device ids go to the Google Mobile Ads request configuration, not to AppLovin;
        // disabling installs an empty configuration, which replaces any earlier test device list.
        if (testAdsEnabled) {
            String testDeviceId = AdsUtils.getAdmobTestDeviceId(mAppContext);
            List<String> testDeviceList = Collections.singletonList(testDeviceId);
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceList).build());
        } else {
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        }
    }

    @Override
    public void setMute(boolean mute) {
        // The flag is stored first so that onSdkInitialized can apply it later if the SDK is not
        // ready yet.
        mIsMute = mute;
        if (mIsInitialized) {
            AppLovinSdk.getInstance(mAppContext).getSettings().setMuted(mIsMute);
        }
    }

    /**
     * Each provider getter returns the single instance built in the constructor, so all callers
     * share its state.
     */
    @Override
    public Ads.InterstitialAdProvider interstitialAdProvider() {
        return mInterstitialAdProvider;
    }

    @Override
    public Ads.RewardedAdProvider rewardedAdProvider() {
        return mRewardedAdProvider;
    }

    @Override
    public Ads.RewardedInterstitialAdProvider rewardedInterstitialAdProvider() {
        return mRewardedInterstitialAdProvider;
    }

    @Override
    public Ads.NativeAdProvider nativeAdProvider() {
        return mNativeAdProvider;
    }

    @Override
    public Ads.BannerAdProvider bannerAdProvider() {
        return mBannerAdProvider;
    }

    @Override
    public Ads.AppOpenAdProvider appOpenAdProvider() {
        return mAppOpenAdProvider;
    }

    @Override
    public Ads.BaseNativeAdPresenter<?, ?, ?> createNativeAdPresenter() {
        // Unlike the providers, a new presenter is created on every call.
        return new MaxNativeAdPresenter(mAdsListenerManager);
    }

    /**
     * Forwards to MaxILRDReportHelper with the stored application context and listener manager, so
     * callers reporting AdMob revenue need to hold neither.
     */
    public void reportAdmobILRD(@NonNull AdType adType, @NonNull String adUnitId, @Nullable String adUnitName, @NonNull String adNetworkName, double revenue, @NonNull String thirdPartyAdPlacementId, @NonNull String scene) {
        MaxILRDReportHelper.reportAdmobILRD(mAppContext, adType, adUnitId, adUnitName, adNetworkName, revenue, thirdPartyAdPlacementId, scene, mAdsListenerManager);
    }
}
