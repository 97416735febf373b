/*
 * Renders a native ad that a provider has handed over through onAdLoaded into a caller's
 * container, and releases it on destroy. mNativeAd is inherited from the base presenter and marks
 * readiness. doShowAd first checks the global show rule and readiness, then inflates the caller's
 * layout inside a NativeAdView, fills and registers the asset views, binds the ad, and swaps the
 * result into the container. On success it notifies the callback and the listener manager.
 */
package com.velvotra.admob;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvotra.core.model.AdType;
import com.velvotra.core.Ads;
import com.velvotra.core.AdsManager;
import com.velvotra.core.AdsListenerManager;
import com.velvotra.core.NativeAdPresenterManager;
import com.velvotra.core.NativeAdViewIds;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.welvelix.common.ThLog;

class AdmobNativeAdPresenter extends Ads.BaseNativeAdPresenter<NativeAd, Void, Void> {

    private static final ThLog gDebug = ThLog.createCommonLogger("AdmobNativeAdPresenter");
    private final AdsListenerManager mAdsListenerManager;
    private final Ads mAds;

    AdmobNativeAdPresenter(AdsListenerManager adsListenerManager) {
        mAdsListenerManager = adsListenerManager;
        mAds = Ads.getInstance();
    }

    @Override
    public boolean isAdReady() {
        return mNativeAd != null;
    }

    @Override
    protected void doShowAd(ViewGroup containerView, NativeAdViewIds nativeAdViewIds, String scene, AdsManager.NativeAdCallback callback) {
        // Both refusal paths report onAdFailedToShow to a non-null callback and return without
        // touching the container.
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

        final NativeAd nativeAd = mNativeAd;
        // Revenue is reported with the configured native unit id and the scene of this show.
        nativeAd.setOnPaidEventListener(value -> AdmobILRDReportHelper.reportILRD(containerView.getContext(), AdType.Native,
                mAds.getAdsConfig().nativeAdUnitId, nativeAd.getResponseInfo(), value, scene, mAdsListenerManager));

        LayoutInflater inflater = LayoutInflater.from(containerView.getContext());

        NativeAdView nativeAdView = new NativeAdView(containerView.getContext());
        // With nativeAdView as the root, the layout is attached to it and the root is returned, so
        // the lookups below search the whole inflated tree.
        View adLayout = inflater.inflate(nativeAdViewIds.layoutResId, nativeAdView);

        // Video view
        ViewGroup mainImageViewContainer = adLayout.findViewById(nativeAdViewIds.mainImageViewContainerId);
        // The media container is optional; without it, no MediaView is registered with the ad
        // view.
        if (mainImageViewContainer != null) {
            MediaView videoView = new MediaView(containerView.getContext());
            mainImageViewContainer.addView(videoView);
            nativeAdView.setMediaView(videoView);
        }

        // Icon
        NativeAd.Image iconImage = nativeAd.getIcon();
        // The icon view is looked up and registered only when the ad has an icon; otherwise it
        // keeps its layout content.
        if (iconImage != null) {
            ImageView iconImageView = adLayout.findViewById(nativeAdViewIds.iconImageViewId);
            iconImageView.setImageDrawable(iconImage.getDrawable());
            nativeAdView.setIconView(iconImageView);
        }

        // Title
        TextView titleTextView = adLayout.findViewById(nativeAdViewIds.titleTextViewId);
        titleTextView.setText(nativeAd.getHeadline());
        nativeAdView.setHeadlineView(titleTextView);
        // Text
        TextView bodyTextView = adLayout.findViewById(nativeAdViewIds.bodyTextViewId);
        bodyTextView.setText(nativeAd.getBody());
        nativeAdView.setBodyView(bodyTextView);
        // CTA
        Button callToActionButton = adLayout.findViewById(nativeAdViewIds.ctaButtonId);
        callToActionButton.setText(nativeAd.getCallToAction());
        nativeAdView.setCallToActionView(callToActionButton);

        // Binding happens after every asset view is registered, so the ad is tied to the views set
        // above.
        nativeAdView.setNativeAd(nativeAd);

        // Any previous content is removed first, and the ad view copies the container's own width
        // and height settings, for example MATCH_PARENT by WRAP_CONTENT.
        containerView.removeAllViews();
        ViewGroup.LayoutParams containerLayoutParams = containerView.getLayoutParams();
        containerView.addView(nativeAdView, new ViewGroup.LayoutParams(containerLayoutParams.width, containerLayoutParams.height));

        if (callback != null) {
            callback.onAdShowed();
        }

        mAdsListenerManager.trigger(adsListener -> adsListener.onNativeAdShowed(scene));
    }

    @Override
    public void destroy() {
        // Releases the SDK ad if one was handed over, and drops this presenter from the manager so
        // a later load cannot pop it.
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }

        NativeAdPresenterManager.getInstance().remove(this);
    }
}
