// Stand-in for the AppLovin MAX SDK, which no registry here serves: no ad service is reached; loads
// answer through the caller's listeners and ads show a plain placeholder with the ad unit id.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.StandInAd;

import java.util.HashMap;
import java.util.Map;

/** A banner: loadAd puts a placeholder with the ad unit id in it. */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final Map<String, Object> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    /**
     * Stored but never called in this stub, whereas the SDK reports each shown ad's revenue
     * through onAdRevenuePaid.
     */
    private MaxAdRevenueListener revenueListener;
    private boolean autoRefresh = true;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() { return adUnitId; }
    public void setListener(MaxAdViewAdListener listener) { this.listener = listener; }
    public void setRevenueListener(MaxAdRevenueListener listener) { this.revenueListener = listener; }
    public void setExtraParameter(String key, String value) { extraParameters.put(key, value); }
    public void setLocalExtraParameter(String key, Object value) { extraParameters.put(key, value); }
    /**
     * Only the flag changes and nothing reads it, so a loaded banner is never reloaded on its own,
     * whereas the MAX SDK keeps refreshing a banner while auto-refresh is on.
     */
    public void startAutoRefresh() { autoRefresh = true; }
    public void stopAutoRefresh() { autoRefresh = false; }

    public void loadAd() {
        StandInAd.post(() -> {
            if (destroyed) return;
            MaxError error = StandInAd.checkUnitId(adUnitId);
            if (error != null) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, error);
                return;
            }
            StandInAd ad = new StandInAd(MaxAdFormat.BANNER, adUnitId);
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText("Test Ad  " + adUnitId);
            text.setGravity(Gravity.CENTER);
            text.setBackgroundColor(Color.LTGRAY);
            text.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(ad);
            });
            addView(text, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onAdLoaded(ad);
                listener.onAdDisplayed(ad);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        revenueListener = null;
        removeAllViews();
    }
}
