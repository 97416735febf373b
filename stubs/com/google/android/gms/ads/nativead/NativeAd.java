// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: no ad service is
// reached; loads answer through the caller's callbacks and ads show a plain placeholder with the unit id.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

/** A native ad: the placeholder's headline is "Test Ad", its body the unit id. */
public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
        public abstract Uri getUri();
        public abstract double getScale();
    }

    public abstract String getHeadline();
    public abstract String getBody();
    public abstract String getCallToAction();
    public abstract Image getIcon();
    public abstract List<Image> getImages();
    public abstract String getPrice();
    public abstract String getStore();
    public abstract Double getStarRating();
    public abstract String getAdvertiser();
    public abstract MediaContent getMediaContent();
    public abstract ResponseInfo getResponseInfo();
    public abstract void setOnPaidEventListener(OnPaidEventListener listener);
    public abstract void destroy();

    /** Called by NativeAdView when the ad is bound and when the user taps it. */
    abstract void recordImpression();
    abstract void performClick();

    public static NativeAd placeholder(Context context, String adUnitId, AdListener adListener) {
        return new Placeholder(adUnitId, adListener);
    }

    private static final class Placeholder extends NativeAd {
        private final String adUnitId;
        private final AdListener adListener;
        private final ResponseInfo responseInfo = new ResponseInfo();
        private final VideoController videoController = new VideoController();
        private final Image image = new Image() {
            private final Drawable drawable = new ColorDrawable(Color.LTGRAY);

            @Override
            public Drawable getDrawable() { return drawable; }

            @Override
            public Uri getUri() { return null; }

            @Override
            public double getScale() { return 1; }
        };
        private boolean impressionRecorded;

        Placeholder(String adUnitId, AdListener adListener) {
            this.adUnitId = adUnitId;
            this.adListener = adListener;
        }

        @Override public String getHeadline() { return "Test Ad"; }
        @Override public String getBody() { return adUnitId; }
        @Override public String getCallToAction() { return "Open"; }
        @Override public Image getIcon() { return image; }
        @Override public List<Image> getImages() { return Collections.singletonList(image); }
        @Override public String getPrice() { return null; }
        @Override public String getStore() { return null; }
        @Override public Double getStarRating() { return null; }
        @Override public String getAdvertiser() { return null; }
        @Override public ResponseInfo getResponseInfo() { return responseInfo; }
        /**
         * The listener is dropped in this stub, while the SDK keeps it and reports the ad's
         * revenue through it.
         */
        @Override public void setOnPaidEventListener(OnPaidEventListener listener) {}
        /**
         * Nothing is released here, unlike the SDK, which frees the ad's resources and stops its
         * media.
         */
        @Override public void destroy() {}

        @Override
        public MediaContent getMediaContent() {
            return new MediaContent() {
                @Override public boolean hasVideoContent() { return false; }
                @Override public VideoController getVideoController() { return videoController; }
                // The ratio is fixed at 16:9 here, while the SDK gives the ratio of the media it
                // served.
                @Override public float getAspectRatio() { return 16f / 9f; }
                @Override public Drawable getMainImage() { return image.getDrawable(); }
            };
        }

        @Override
        void recordImpression() {
            if (!impressionRecorded && adListener != null) {
                impressionRecorded = true;
                adListener.onAdImpression();
            }
        }

        @Override
        void performClick() {
            if (adListener != null) {
                adListener.onAdClicked();
                adListener.onAdOpened();
            }
        }
    }
}
