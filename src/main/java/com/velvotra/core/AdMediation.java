/*
 * Contract that each mediation backend implements: initialize with a completion callback, global
 * switches for logging, test ads, privacy consent and mute, and accessors returning one provider
 * per ad format, plus a factory for native ad presenters.
 */
package com.velvotra.core;

import android.app.Activity;

public interface AdMediation {

    void initialize(OnAdMediationInitializedListener listener);

    void setLogEnabled(boolean enabled);

    void setTestAdsEnabled(boolean enabled);

    void grantPrivacySettings();

    void setMute(boolean mute);

    void openTestSuite(Activity activity);

    Ads.InterstitialAdProvider interstitialAdProvider();

    Ads.RewardedAdProvider rewardedAdProvider();

    Ads.RewardedInterstitialAdProvider rewardedInterstitialAdProvider();

    Ads.BannerAdProvider bannerAdProvider();

    Ads.NativeAdProvider nativeAdProvider();

    Ads.AppOpenAdProvider appOpenAdProvider();

    Ads.BaseNativeAdPresenter<?, ?, ?> createNativeAdPresenter();

    interface OnAdMediationInitializedListener {

        void onInitialized();

    }

}
