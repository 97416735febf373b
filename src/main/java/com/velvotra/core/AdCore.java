/*
 * Contract for one mediation back end. initialize takes the app id and reports through AdCallback
 * when the SDK is ready, and the setters push the test, consent, logging, mute and backup flags to
 * it. The getters hand out the provider of each ad format, a factory for banners and, from
 * createNativeAdPresenter, a presenter for native ads.
 */
package com.velvotra.core;

import android.app.Activity;

/**
 * One mediation back end (AdMob or AppLovin MAX): it initialises its SDK and hands out one
 * provider per ad format.
 */
public interface AdCore {

    /** Told once the mediation SDK has finished initialising. */
    interface AdCallback {
        void onInitialized();
    }

    String getName();

    void initialize(String appId, AdCallback callback);

    void setTestMode(boolean testMode);

    void grantPrivacyConsent();

    void setVerboseLogging(boolean enabled);

    void setMuted(boolean muted);

    void showMediationDebugger(Activity activity);

    void setBackupAdsDisabled(boolean disabled);

    AdsManager.InterstitialAd2 getInterstitialAd();

    AdsManager.BannerAdFactory getBannerAdFactory();

    AdsManager.RewardedAd2 getRewardedAd();

    AdsManager.RewardedInterstitialAd2 getRewardedInterstitialAd();

    AdsManager.AppOpenAd2 getAppOpenAd();

    AdsManager.NativeAdDisplay getNativeAd();

    AdsManager.BaseNativeAdPresenter<?, ?, ?> createNativeAdPresenter();
}
