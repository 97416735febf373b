/*
 * Shows a loaded AppLovin MAX native ad in a container for a scene. The loader, ad and view come
 * from the base presenter. doShowAd checks the scene gate and readiness, and sets revenue
 * reporting and the scene extra on the loader. It then adapts template views, moves the ad view
 * into the container and reports the show. destroy frees the ad through its loader and unregisters
 * this presenter from the shared presenter manager.
 */
package com.velvotra.max;

import android.view.ViewGroup;

import com.velvotra.core.model.AdType;
import com.velvotra.core.Ads;
import com.velvotra.core.AdsManager;
import com.velvotra.core.AdsListenerManager;
import com.velvotra.core.NativeAdPresenterManager;
import com.velvotra.core.NativeAdViewIds;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.welvelix.common.ThLog;

class MaxNativeAdPresenter extends Ads.BaseNativeAdPresenter<MaxAd, MaxNativeAdLoader, MaxNativeAdView> {

    private static final ThLog gDebug = ThLog.createCommonLogger("MaxNativeAdPresenter");

    private final Ads mAds;
    private final AdsListenerManager mAdsListenerManager;

    MaxNativeAdPresenter(AdsListenerManager adsListenerManager) {
        mAdsListenerManager = adsListenerManager;
        mAds = Ads.getInstance();
    }

    @Override
    public boolean isAdReady() {
        // Ready means only that a native ad object is held; doShowAd also uses the loader and view
        // without checking them.
        return mNativeAd != null;
    }


    @Override
    protected void doShowAd(final ViewGroup adContainer, NativeAdViewIds nativeAdViewIds, final String scene, AdsManager.NativeAdCallback callback) {
        // Not show ads if should not show
        if (!mAds.getDrasaRio().shouldShowAdGlobally(AdType.Native, scene)) {
            gDebug.d("Skip showAd, should not show");

            if (callback != null) {
                callback.onAdFailedToShow();
            }
            return;
        }

        if (!isAdReady()) {
            gDebug.e("Native Ad is not ready, fail to show");
            if (callback != null) {
                callback.onAdFailedToShow();
            }
            return;
        }

        // The revenue listener and scene extra are set on the loader at show time, so each show
        // replaces the previous scene.
        mNativeAdLoader.setRevenueListener(ad -> MaxILRDReportHelper.reportILRD(adContainer.getContext(), AdType.Native, ad, scene, mAdsListenerManager));
        mNativeAdLoader.setLocalExtraParameter("scene", scene);

        // Hack for certain type of template MaxNativeAdView
        ViewGroup root = mNativeAdView.findViewById(R.id.v_root_max_template);
        if (root != null) {
            MaxNativeAdViewHacker.replaceNativeAdView(adContainer.getContext(), root, mNativeAdView, nativeAdViewIds);
        }

        // The container is cleared and the ad view is detached from any earlier parent, because a
        // view can have only one parent and addView would throw otherwise; this lets the same ad
        // move between containers.
        adContainer.removeAllViews();

        ViewGroup adViewParent = (ViewGroup) mNativeAdView.getParent();
        if (adViewParent != null) {
            adViewParent.removeView(mNativeAdView);
        }

        // The ad view copies the container's own width and height values, such as MATCH_PARENT or
        // WRAP_CONTENT, instead of always filling it.
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        adContainer.addView(mNativeAdView, new ViewGroup.LayoutParams(layoutParams.width, layoutParams.height));

        if (callback != null) {
            callback.onAdShowed();
        }

        mAdsListenerManager.trigger(adsListener -> adsListener.onNativeAdShowed(scene));
    }

    @Override
    public void destroy() {
        // This presenter is unregistered even when no loader exists.
        if (mNativeAdLoader != null) {
            mNativeAdLoader.destroy(mNativeAd);
        }
        NativeAdPresenterManager.getInstance().remove(this);
    }
}
