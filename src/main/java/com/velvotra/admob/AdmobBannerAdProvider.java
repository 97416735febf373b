/*
 * Shows an AdMob adaptive banner inside a container supplied by the caller and returns a presenter
 * that passes pause, resume and destroy on to the banner view. showBannerAd first checks the
 * config, the banner unit id and the global load and show rules, reporting failure through the
 * callback and returning null if any check fails. Otherwise it creates the AdView at once but
 * posts the sizing, listener setup and request to the container. Impressions and load failures
 * reach the caller's callback, impressions also reach the global listeners, and paid events are
 * reported with the scene.
 */
package com.velvotra.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvotra.core.model.AdType;
import com.velvotra.core.Ads;
import com.velvotra.core.AdsManager;
import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsListenerManager;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.welvelix.common.ThLog;

class AdmobBannerAdProvider implements Ads.BannerAdProvider {
    private static final ThLog gDebug = ThLog.createCommonLogger("AdmobBannerAdProvider");

    private final Context mAppContext;
    private final AdsListenerManager mAdsListenerManager;
    private final Ads mAds;

    AdmobBannerAdProvider(@NonNull Context context, @NonNull AdsListenerManager adsListenerManager) {
        mAppContext = context.getApplicationContext();
        mAdsListenerManager = adsListenerManager;
        mAds = Ads.getInstance();
    }

    @Override
    public @Nullable AdsManager.BannerAdPresenter showBannerAd(@NonNull Activity activity, @NonNull ViewGroup adContainer,
                                                        @NonNull String scene,
                                                        @Nullable AdsManager.BannerCallback callback,
                                                        @Nullable Ads.BannerOptions bannerOptions) {
        // Every failed check below reports failure through the callback, if one is given, and
        // returns null instead of a presenter, so callers must handle a null result.
        AdsConfig adsConfig = mAds.getAdsConfig();
        if (adsConfig == null) {
            if (callback != null) {
                callback.onAdFailedToShow();
            }
            return null;
        }

        String bannerAdUnitId = adsConfig.bannerAdUnitId;
        if (TextUtils.isEmpty(bannerAdUnitId)) {
            gDebug.d("BannerAdUnitId is empty, do not load");
            if (callback != null) {
                callback.onAdFailedToShow();
            }
            return null;
        }

        if (!mAds.getDrasaRio().shouldLoadAdGlobally(AdType.Banner)) {
            gDebug.d("Skip showAd, should not load");
            if (callback != null) {
                callback.onAdFailedToShow();
            }
            return null;
        }

        if (!mAds.getDrasaRio().shouldShowAdGlobally(AdType.Banner, scene)) {
            gDebug.d("Skip showAd, should not show");
            if (callback != null) {
                callback.onAdFailedToShow();
            }
            return null;
        }

        // The view and presenter exist before the ad is requested, so the caller can pause or
        // destroy a banner whose load is still pending.
        AdView adView = new AdView(activity);
        AdmobBannerAdPresenter presenter = new AdmobBannerAdPresenter(scene, adView);

        // Posting runs the setup later on the view's UI thread queue, so the width read in
        // getAdSize is taken then rather than during this call.
        adContainer.post(() -> {
            // The unit id and size are set before loadAd, and the view is added to the container
            // before it is sized.
            adView.setAdUnitId(bannerAdUnitId);
            adContainer.addView(adView);

            AdSize adSize = getAdSize(adContainer, activity);

            gDebug.d("adContainer.width: " + adContainer.getWidth() + ", adSize: " + adSize);
            adView.setAdSize(adSize);

            // onAdShowed fires on impression rather than on load, and a failed load is reported as
            // a failure to show. A successful load on its own is not reported.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdImpression() {
                    gDebug.d("==> onAdImpression, scene: " + scene);

                    if (callback != null) {
                        callback.onAdShowed();
                    }
                    mAdsListenerManager.trigger(listener -> listener.onBannerAdShowed(scene));
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    gDebug.e("==> onAdFailedToLoad, errorCode: " + loadAdError.getCode() + ", msg: " +
                            loadAdError.getMessage() + ", scene: " + scene);

                    if (callback != null) {
                        callback.onAdFailedToShow();
                    }
                }
            });
            adView.setOnPaidEventListener(adValue -> AdmobILRDReportHelper.reportILRD(mAppContext, AdType.Banner,
                    adView.getAdUnitId(), adView.getResponseInfo(), adValue, scene, mAdsListenerManager));

            // Collapsible banners are requested through network extras
            Bundle extras = new Bundle();
            // With no options, or with isCollapsible false, the extras bundle stays empty and a
            // standard banner is requested.
            if (bannerOptions != null) {
                if (bannerOptions.isCollapsible) {
                    extras.putString("collapsible", "bottom");
                }
            }
            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

            adView.loadAd(adRequest);
        });

        return presenter;
    }

    private static AdSize getAdSize(@NonNull ViewGroup adContainer, @NonNull Activity activity) {
        // Converts the container's pixel width to density-independent units, truncating the
        // result. For example, 1080 px at density 2.625 gives 411 dp, and an anchored adaptive
        // size is then requested for that width in the current orientation.
        float density = adContainer.getResources().getDisplayMetrics().density;
        int adWidth = (int) (adContainer.getWidth() / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Holds the scene only for logging. Each call goes straight to the AdView, and the presenter
     * keeps no state of its own.
     */
    private static class AdmobBannerAdPresenter implements AdsManager.BannerAdPresenter {
        @NonNull
        private final String mScene;
        private final AdView mAdView;

        AdmobBannerAdPresenter(@NonNull String scene, @NonNull AdView adView) {
            mScene = scene;
            mAdView = adView;
        }

        @Override
        public void pause() {
            gDebug.d("==> pause, scene: " + mScene);
            mAdView.pause();
        }

        @Override
        public void resume() {
            gDebug.d("==> resume, scene: " + mScene);
            mAdView.resume();
        }

        @Override
        public void destroy() {
            gDebug.d("==> destroy, scene: " + mScene);
            mAdView.destroy();
        }
    }
}
