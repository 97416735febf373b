// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: no ad service is
// reached; loads answer through the caller's callbacks and ads show a plain placeholder with the unit id.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/** Loads native ads: each loadAd hands one placeholder NativeAd to the listener. */
public class AdLoader {
    private final Context context;
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;
    private boolean loading;

    AdLoader(Builder builder) {
        this.context = builder.context;
        this.adUnitId = builder.adUnitId;
        this.nativeAdListener = builder.nativeAdListener;
        this.adListener = builder.adListener;
    }

    public boolean isLoading() { return loading; }

    /**
     * The request is not read here, whereas the SDK sends it to the ad server to fetch a native
     * ad.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        AdActivity.post(() -> {
            loading = false;
            LoadAdError error = AdActivity.checkUnitId(adUnitId);
            if (error != null) {
                if (adListener != null) adListener.onAdFailedToLoad(error);
                return;
            }
            if (nativeAdListener != null) nativeAdListener.onNativeAdLoaded(NativeAd.placeholder(context, adUnitId, adListener));
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public static class Builder {
        final Context context;
        final String adUnitId;
        NativeAd.OnNativeAdLoadedListener nativeAdListener;
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /**
         * The options are ignored in this stub, unlike the SDK, which applies them to the native
         * ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
