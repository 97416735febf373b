/*
 * Creates an AppLovin MAX banner for a scene and wires it into a container. showBannerAd runs four
 * guards in order: config present, banner unit id non-empty, the global load gate, and the global
 * show gate for the scene. At the first guard that fails it calls onAdFailedToShow and returns
 * null. Otherwise it builds the MaxAdView and a presenter at once and returns the presenter;
 * listener wiring, sizing, revenue reporting, extras, attachment and the load run later in a task
 * posted to the container. Callers use the presenter to pause, resume or destroy the view.
 */
package com.velvotra.max;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velvotra.core.model.AdType;
import com.velvotra.core.Ads;
import com.velvotra.core.AdsManager;
import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsListenerManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.welvelix.common.ThLog;

import java.util.Map;

class MaxBannerAdProvider implements Ads.BannerAdProvider {

    private static final ThLog gDebug = ThLog.createCommonLogger("MaxBannerAdProvider");

    private final Ads mAds;
    private final Context mAppContext;
    private final AdsListenerManager mAdsListenerManager;

    MaxBannerAdProvider(Context context, AdsListenerManager adsListenerManager) {
        // The application context, not the caller's activity, backs the MaxAdView and the dp
        // conversion.
        mAppContext = context.getApplicationContext();
        mAdsListenerManager = adsListenerManager;
        mAds = Ads.getInstance();
    }

    @Override
    public AdsManager.BannerAdPresenter showBannerAd(Activity activity,
                                          ViewGroup adContainer,
                                          String scene,
                                          AdsManager.BannerCallback showBannerAdCallback,
                                          Ads.BannerOptions bannerOptions) {
        // Each early exit below calls onAdFailedToShow when a callback is given and returns null,
        // so callers must accept a null presenter.
        AdsConfig adsConfig = mAds.getAdsConfig();
        if (adsConfig == null) {
            if (showBannerAdCallback != null) {
                showBannerAdCallback.onAdFailedToShow();
            }
            return null;
        }

        String adUnitId = adsConfig.bannerAdUnitId;
        if (TextUtils.isEmpty(adUnitId)) {
            gDebug.d("BannerAdUnitId is empty, do not load");
            if (showBannerAdCallback != null) {
                showBannerAdCallback.onAdFailedToShow();
            }
            return null;
        }

        // The load gate is checked before the scene-specific show gate, and both must pass because
        // this one call both loads and shows the banner.
        if (!mAds.getDrasaRio().shouldLoadAdGlobally(AdType.Banner)) {
            gDebug.d("Skip showAd, should not load");
            if (showBannerAdCallback != null) {
                showBannerAdCallback.onAdFailedToShow();
            }
            return null;
        }

        if (!mAds.getDrasaRio().shouldShowAdGlobally(AdType.Banner, scene)) {
            gDebug.d("Skip showAd, should not show");
            if (showBannerAdCallback != null) {
                showBannerAdCallback.onAdFailedToShow();
            }
            return null;
        }

        // The view and presenter exist before the posted task runs, so a caller can pause or
        // destroy the presenter before the view is attached or loaded.
        MaxAdView maxAdView = new MaxAdView(adUnitId, mAppContext);
        MaxBannerAdPresenter maxBannerAdPresenter = new MaxBannerAdPresenter(scene, maxAdView);

        // Setup runs later on the container's message queue, not inside this call; the container's
        // layout params are read there and must be non-null by then.
        adContainer.post(() -> {
            maxAdView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd ad) {
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    gDebug.d("==> onAdLoaded, scene: " + scene);
                }

                // Success is reported on display, not on load: first the caller's onAdShowed, then
                // each registered listener's onBannerAdShowed for this scene.
                @Override
                public void onAdDisplayed(MaxAd ad) {
                    gDebug.d("==> onAdDisplayed, scene: " + scene);

                    if (showBannerAdCallback != null) {
                        showBannerAdCallback.onAdShowed();
                    }

                    mAdsListenerManager.trigger(adsListener -> adsListener.onBannerAdShowed(scene));
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    gDebug.d("==> onAdHidden, scene: " + scene);
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    gDebug.d("==> onAdClicked, scene: " + scene);
                }

                // Load and display failures both map to onAdFailedToShow, and no retry is
                // scheduled here.
                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    gDebug.d("==> onAdLoadFailed, errCode: " + error.getCode() + ", errMsg: " + error.getMessage() + ", scene: " + scene);

                    if (showBannerAdCallback != null) {
                        showBannerAdCallback.onAdFailedToShow();
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    gDebug.d("==> onAdDisplayFailed, errCode: " + error.getCode() + ", errMsg: " + error.getMessage() + ", scene: " + scene);

                    if (showBannerAdCallback != null) {
                        showBannerAdCallback.onAdFailedToShow();
                    }
                }
            });

            // A container height of WRAP_CONTENT selects an adaptive banner: the SDK's adaptive
            // height for the activity, in dp, is converted to pixels (for example 50dp at density
            // 2.0 gives 100px), and the width fills the container. Any other height, fixed or
            // MATCH_PARENT, makes the view fill the container and turns adaptive sizing off.
            int adaptiveBannerHeight = adContainer.getLayoutParams().height;
            if (adaptiveBannerHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
                int heightPx = AppLovinSdkUtils.dpToPx(mAppContext, heightDp);
                maxAdView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));

                maxAdView.setExtraParameter("adaptive_banner", "true");
            } else {
                maxAdView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                maxAdView.setExtraParameter("adaptive_banner", "false");
            }

            // Revenue events go to the ILRD helper with the container's context and this scene.
            Context context = adContainer.getContext();
            maxAdView.setRevenueListener(ad -> MaxILRDReportHelper.reportILRD(context, AdType.Banner, ad, scene, mAdsListenerManager));
            // The scene is set first, so a caller extra keyed "scene" in the loop below overwrites
            // it.
            maxAdView.setLocalExtraParameter("scene", scene);

            adContainer.addView(maxAdView);

            // Caller extras are optional; a null callback or a null map adds none.
            Map<String, Object> extraParameters = null;
            if (showBannerAdCallback != null) {
                extraParameters = showBannerAdCallback.getLocalExtraParameters();
            }

            if (extraParameters != null) {
                for (Map.Entry<String, Object> entry : extraParameters.entrySet()) {
                    maxAdView.setLocalExtraParameter(entry.getKey(), entry.getValue());
                }
            }

            // Loading starts last, after the listener, size, extras and parent are all in place,
            // so callbacks from this load see the full setup.
            maxAdView.loadAd();
        });

        return maxBannerAdPresenter;
    }

    /**
     * Wraps one MaxAdView for the caller; pause and resume only stop and start auto refresh and
     * leave the container alone.
     */
    private static class MaxBannerAdPresenter implements AdsManager.BannerAdPresenter {

        private final String mScene;
        private final MaxAdView mAdView;
        boolean destroyed = false;

        MaxBannerAdPresenter(String scene, MaxAdView adView) {
            mScene = scene;
            mAdView = adView;
        }

        @Override
        public void pause() {
            gDebug.d("==> pause, scene: " + mScene);
            // Sets the allow_pause_auto_refresh_immediately extra just before stopping auto
            // refresh; keep that order when changing pause.
            mAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            mAdView.stopAutoRefresh();
        }

        @Override
        public void resume() {
            gDebug.d("==> resume, scene: " + mScene);
            mAdView.startAutoRefresh();
        }

        /**
         * Releases the SDK view but does not remove it from its container; the flag records that
         * destroy ran.
         */
        @Override
        public void destroy() {
            gDebug.d("==> destroy, scene: " + mScene);
            mAdView.destroy();
            destroyed = true;
        }
    }
}
