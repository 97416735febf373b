// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: no ad service is
// reached; loads answer through the caller's callbacks and ads show a plain placeholder with the unit id.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Holds the asset views that the app fills; binding the ad records its impression, a tap on an asset its click. */
public final class NativeAdView extends FrameLayout {
    private View headlineView, bodyView, callToActionView, iconView, priceView, storeView, starRatingView, advertiserView, imageView;
    private MediaView mediaView;
    private AdChoicesView adChoicesView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View track(View view) {
        if (view != null) {
            view.setOnClickListener(v -> {
                if (nativeAd != null) nativeAd.performClick();
            });
        }
        return view;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        if (nativeAd != null) {
            if (mediaView != null) mediaView.setMediaContent(nativeAd.getMediaContent());
            // The impression is recorded as soon as an ad is bound, whether or not the view is
            // ever shown; the real SDK records it on its own once the ad view appears on screen.
            nativeAd.recordImpression();
        }
    }

    public void destroy() { nativeAd = null; }

    public View getHeadlineView() { return headlineView; }
    public void setHeadlineView(View v) { headlineView = track(v); }
    public View getBodyView() { return bodyView; }
    public void setBodyView(View v) { bodyView = track(v); }
    public View getCallToActionView() { return callToActionView; }
    public void setCallToActionView(View v) { callToActionView = track(v); }
    public View getIconView() { return iconView; }
    public void setIconView(View v) { iconView = track(v); }
    public View getPriceView() { return priceView; }
    public void setPriceView(View v) { priceView = track(v); }
    public View getStoreView() { return storeView; }
    public void setStoreView(View v) { storeView = track(v); }
    public View getStarRatingView() { return starRatingView; }
    public void setStarRatingView(View v) { starRatingView = track(v); }
    public View getAdvertiserView() { return advertiserView; }
    public void setAdvertiserView(View v) { advertiserView = track(v); }
    public View getImageView() { return imageView; }
    public void setImageView(View v) { imageView = track(v); }
    public MediaView getMediaView() { return mediaView; }
    public void setMediaView(MediaView v) { mediaView = v; track(v); }
    public AdChoicesView getAdChoicesView() { return adChoicesView; }
    public void setAdChoicesView(AdChoicesView v) { adChoicesView = v; }
}
