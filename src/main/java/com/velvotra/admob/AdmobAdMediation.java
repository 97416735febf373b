/*
 * Adapts the Google Mobile Ads SDK to the core AdMediation contract. The constructor builds one
 * provider per ad format, and the accessor methods hand out those same instances for the life of
 * the object. initialize starts the SDK and, in its completion callback, marks the mediation
 * ready, applies any mute requested earlier, then notifies the caller. setMute works before or
 * after initialization because the flag is stored and replayed on completion. Test-device and
 * inspector settings go straight to the SDK's static configuration.
 */
package com.velvotra.admob;

import android.app.Activity;
import android.content.Context;

import com.velvotra.core.AdMediation;
import com.velvotra.core.Ads;
import com.velvotra.core.AdsListenerManager;
import com.velvotra.core.AdsUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.welvelix.common.ThLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AdmobAdMediation implements AdMediation {
    private static final ThLog gDebug = ThLog.fromClass(AdmobAdMediation.class);

    private final Context mAppContext;
    private final AdsListenerManager mAdsListenerManager;
    /**
     * Set only inside the SDK's initialization callback, so it stays false while
     * MobileAds.initialize is still running.
     */
    private boolean mIsInitialized;
    /**
     * Remembered so that a mute requested before initialization finishes can be applied once it
     * does.
     */
    private boolean mIsMute = false;

    public AdmobAdMediation(Context context, AdsListenerManager adsListenerManager) {
        mAppContext = context.getApplicationContext();
        mAdsListenerManager = adsListenerManager;
        // Providers are created eagerly with the passed context, and each one that takes a
        // listener manager gets this same instance, so all their events reach the same listeners.
        mInterstitialAdProvider = new AdmobInterstitialAdProvider(context, mAdsListenerManager);
        mRewardedAdProvider = new AdmobRewardedAdProvider(context, mAdsListenerManager);
        mRewardedInterstitialAdProvider = new AdmobRewardedInterstitialAdProvider(context, mAdsListenerManager);
        mNativeAdProvider = new AdmobNativeAdProvider();
        mBannerAdProvider = new AdmobBannerAdProvider(context, mAdsListenerManager);
        mAppOpenAdProvider = new AdmobAppOpenAdProvider(context, mAdsListenerManager);
    }

    @Override
    public void initialize(OnAdMediationInitializedListener onAdMediationInitializedListener) {
        gDebug.i("==> initialize");

        // The flag is set only on completion, so this stops repeat calls after the SDK has
        // reported back, and the listener passed to such a repeat call is never invoked.
        if (mIsInitialized) {
            return;
        }

        // The lambda runs when the SDK reports completion. Per-adapter status is only logged, so a
        // failed adapter does not stop the mediation from being marked initialized.
        MobileAds.initialize(mAppContext, initializationStatus -> {
            Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
            for (String adapterClass : statusMap.keySet()) {
                AdapterStatus status = statusMap.get(adapterClass);
                gDebug.d("Admob initialize complete, " + "adapterClass: " + adapterClass);
                if (status != null) {
                    gDebug.d(
                            "Description: " + status.getDescription() + ", " + "Latency: " + status.getLatency());
                }
            }

            mIsInitialized = true;
            // Replays a mute requested before completion, because setMute skips the SDK call until
            // the flag above is true.
            if (mIsMute) {
                MobileAds.setAppMuted(true);
            }

            onAdMediationInitializedListener.onInitialized();
        });
    }

    @Override
    public void openTestSuite(Activity activity) {
        // The error callback logs the inspector error, and passes null to the logger when there is
        // none.
        MobileAds.openAdInspector(activity,
                adInspectorError -> gDebug.e(adInspectorError != null ? adInspectorError.toString() : null));
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        gDebug.w("Admob does not support enable log programmatically");
    }

    @Override
    public void setTestAdsEnabled(boolean testAdsEnabled) {
        // The device id comes from AdsUtils for this app context and becomes the only entry,
        // replacing any earlier list.
        if (testAdsEnabled) {
            List<String> testDeviceIds =
                    Collections.singletonList(AdsUtils.getAdmobTestDeviceId(mAppContext));
            RequestConfiguration requestConfiguration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(requestConfiguration);
        } else {
            // An empty configuration clears the test device list set by an earlier call with true.
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        }
    }

    @Override
    public void setMute(boolean mute) {
        // Stored first so that initialize can apply it later if the SDK is not ready yet.
        mIsMute = mute;
        if (mIsInitialized) {
            MobileAds.setAppMuted(mute);
        }
    }

    @Override
    public void grantPrivacySettings() {
    }

    private final AdmobInterstitialAdProvider mInterstitialAdProvider;

    @Override
    public Ads.InterstitialAdProvider interstitialAdProvider() {
        return mInterstitialAdProvider;
    }

    private final AdmobRewardedAdProvider mRewardedAdProvider;

    @Override
    public Ads.RewardedAdProvider rewardedAdProvider() {
        return mRewardedAdProvider;
    }

    private final AdmobRewardedInterstitialAdProvider mRewardedInterstitialAdProvider;

    @Override
    public Ads.RewardedInterstitialAdProvider rewardedInterstitialAdProvider() {
        return mRewardedInterstitialAdProvider;
    }

    private final AdmobNativeAdProvider mNativeAdProvider;

    @Override
    public Ads.NativeAdProvider nativeAdProvider() {
        return mNativeAdProvider;
    }

    private final AdmobBannerAdProvider mBannerAdProvider;

    @Override
    public Ads.BannerAdProvider bannerAdProvider() {
        return mBannerAdProvider;
    }

    private final AdmobAppOpenAdProvider mAppOpenAdProvider;

    @Override
    public Ads.AppOpenAdProvider appOpenAdProvider() {
        return mAppOpenAdProvider;
    }

    @Override
    public Ads.BaseNativeAdPresenter<?, ?, ?> createNativeAdPresenter() {
        // Unlike the providers, a new presenter is built on every call, and each one is tied to
        // the shared listener manager.
        return new AdmobNativeAdPresenter(mAdsListenerManager);
    }
}
