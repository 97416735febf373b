// Stand-in for the AppLovin MAX SDK, which no registry here serves: no ad service is reached; loads
// answer through the caller's listeners and ads show a plain placeholder with the ad unit id.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.StandInAd;

import java.util.HashMap;
import java.util.Map;

/** Loads placeholder native ads and renders them into the app's MaxNativeAdView. */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private final Map<String, Object> extraParameters = new HashMap<>();
    private MaxNativeAdListener listener;
    /**
     * Stored but never called in this stub, whereas the SDK reports each native ad's revenue
     * through it.
     */
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public String getAdUnitId() { return adUnitId; }
    public void setNativeAdListener(MaxNativeAdListener listener) { this.listener = listener; }
    public void setRevenueListener(MaxAdRevenueListener listener) { this.revenueListener = listener; }
    public void setLocalExtraParameter(String key, Object value) { extraParameters.put(key, value); }
    public void setExtraParameter(String key, String value) { extraParameters.put(key, value); }

    public void loadAd() {
        loadAd(null);
    }

    /** With a view, the ad is rendered into it before the listener hears of it. */
    public void loadAd(MaxNativeAdView nativeAdView) {
        StandInAd.post(() -> {
            MaxError error = StandInAd.checkUnitId(adUnitId);
            if (error != null) {
                if (listener != null) listener.onNativeAdLoadFailed(adUnitId, error);
                return;
            }
            MaxAd ad = new StandInAd(MaxAdFormat.NATIVE, adUnitId);
            if (nativeAdView != null) render(nativeAdView, ad);
            if (listener != null) listener.onNativeAdLoaded(nativeAdView, ad);
        });
    }

    public boolean render(MaxNativeAdView nativeAdView, MaxAd ad) {
        if (nativeAdView == null || ad == null) return false;
        nativeAdView.render(ad, v -> {
            if (listener != null) listener.onNativeAdClicked(ad);
        });
        return true;
    }

    /**
     * Does nothing here, whereas the SDK releases the given native ad when this is called.
     */
    public void destroy(MaxAd ad) {}

    public void destroy() {
        listener = null;
        revenueListener = null;
    }
}
