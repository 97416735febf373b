// Stand-in for the AppLovin MAX SDK, which no registry here serves: no ad service is reached; loads
// answer through the caller's listeners and ads show a plain placeholder with the ad unit id.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;
import com.applovin.mediation.StandInAd;

import java.util.HashMap;
import java.util.Map;

/** What the full-screen formats share: one placeholder ad, loaded and shown over an activity. */
public abstract class FullscreenAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Context context;
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private StandInAd loadedAd;

    FullscreenAd(String adUnitId, MaxAdFormat format, Context context) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.context = context;
    }

    public String getAdUnitId() { return adUnitId; }

    public void setListener(MaxAdListener listener) { this.listener = listener; }

    /**
     * The revenue listener is stored but never called, unlike the public SDK, which reports paid
     * revenue to it.
     */
    public void setRevenueListener(MaxAdRevenueListener listener) { this.revenueListener = listener; }

    /**
     * Extras go into a map that nothing reads, so they never affect a load, unlike the public SDK.
     */
    public void setLocalExtraParameter(String key, Object value) { localExtraParameters.put(key, value); }

    public void setExtraParameter(String key, String value) { localExtraParameters.put(key, value); }

    public boolean isReady() { return loadedAd != null; }

    public void loadAd() {
        // Any non-empty unit id loads on the next main-loop pass, where the public SDK may instead
        // report no fill.
        StandInAd.post(() -> {
            MaxError error = StandInAd.checkUnitId(adUnitId);
            if (error != null) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, error);
                return;
            }
            loadedAd = new StandInAd(format, adUnitId);
            if (listener != null) listener.onAdLoaded(loadedAd);
        });
    }

    /** Runs when the user closes the placeholder, before onAdHidden. */
    void onClosed(MaxAd ad) {}

    public void showAd() {
        showAd(context instanceof Activity ? (Activity) context : null);
    }

    public void showAd(Activity activity) {
        final StandInAd ad = loadedAd;
        if (ad == null) {
            if (listener != null) listener.onAdDisplayFailed(new StandInAd(format, adUnitId),
                    StandInAd.error(MaxErrorCode.FULLSCREEN_AD_NOT_READY, "Ad is not ready"));
            return;
        }
        loadedAd = null;
        boolean shown = AppLovinFullscreenActivity.show(activity, adUnitId, new AppLovinFullscreenActivity.Session() {
            @Override
            public void onShown() {
                if (listener != null) listener.onAdDisplayed(ad);
            }

            @Override
            public void onClicked() {
                if (listener != null) listener.onAdClicked(ad);
            }

            @Override
            public void onClosed() {
                FullscreenAd.this.onClosed(ad);
                if (listener != null) listener.onAdHidden(ad);
            }
        });
        if (!shown && listener != null) {
            listener.onAdDisplayFailed(ad, StandInAd.error(MaxErrorCode.UNSPECIFIED, "No activity to show the ad over"));
        }
    }

    public void destroy() {
        loadedAd = null;
        listener = null;
        revenueListener = null;
    }
}
