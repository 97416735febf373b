/*
 * Receives MAX banner callbacks for one ad view and turns them into debug log lines, notices to
 * the caller's BannerCallback, and fan-out to the event listeners registered on the provider's
 * AdConfig. On every successful load it mints a new session id and writes it to the provider and
 * to the view as its impression_id. Later display and click events report whatever id the provider
 * holds at that moment, so the provider's adSessionId is the state these callbacks share. A load
 * failure and a display failure both reach the caller as onAdFailedToShow; expand, collapse and
 * hide are only logged.
 */
package app.ads;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import app.core.ThinkLog;

import java.util.UUID;

public class BannerAdListener implements MaxAdViewAdListener {
    public final MaxAdView adView;
    public final AdsManager.BannerCallback callback;
    public final BannerAdProvider provider;
    /**
     * Scene label given to showAd; it is only echoed into log lines and listener events.
     */
    public final String scene;

    public BannerAdListener(BannerAdProvider bannerAdProvider, String str, MaxAdView maxAdView, AdsManager.BannerCallback bannerCallback) {
        this.provider = bannerAdProvider;
        this.scene = str;
        this.adView = maxAdView;
        this.callback = bannerCallback;
    }

    @Override // com.applovin.mediation.MaxAdViewAdListener
    public void onAdExpanded(MaxAd maxAd) {
        BannerAdProvider.logger.logDebugMessage("==> onAdExpanded");
    }

    @Override // com.applovin.mediation.MaxAdViewAdListener
    public void onAdCollapsed(MaxAd maxAd) {
        BannerAdProvider.logger.logDebugMessage("==> onAdCollapsed");
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdLoaded(MaxAd maxAd) {
        BannerAdProvider.logger.logDebugMessage(android.support.v4.media.c.k("==> onAdLoaded, scene: ").append(this.scene).append(", revenue: ").append(maxAd.getRevenue()).toString());
        // The id lives on the provider rather than on this listener, so every listener created by
        // the same provider reads and overwrites this one value.
        this.provider.adSessionId = UUID.randomUUID().toString();
        this.adView.setLocalExtraParameter("impression_id", this.provider.adSessionId);
        AdConfig adConfig = this.provider.adConfig;
        // The isEmpty check only skips creating an iterator; an empty list would loop zero times
        // anyway.
        if (!adConfig.listeners.isEmpty()) {
            for (AdsManager.AdsEventListener adsEventListener : adConfig.listeners) {
                adsEventListener.onAdLoaded(AdType.Banner);
            }
        }
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdLoadFailed(String str, MaxError maxError) {
        ThinkLog log = BannerAdProvider.logger;
        android.support.v4.media.a_2.l(android.support.v4.media.c.k("==> onAdLoadFailed, errCode: ").append(maxError.getCode()).append(", errMsg: ").append(maxError.getMessage()).append(", scene: "), this.scene, log);
        AdsManager.BannerCallback bannerCallback = this.callback;
        if (bannerCallback != null) {
            // The caller hears of a load failure as a failed show, the same signal that
            // onAdDisplayFailed sends.
            bannerCallback.onAdFailedToShow();
        }
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdDisplayed(MaxAd maxAd) {
        ThinkLog log = BannerAdProvider.logger;
        android.support.v4.media.a_2.l(android.support.v4.media.c.k("==> onAdDisplayed, scene: "), this.scene, log);
        AdsManager.BannerCallback bannerCallback = this.callback;
        if (bannerCallback != null) {
            // The caller's callback runs first, then each AdConfig listener, all tagged with the
            // id set in onAdLoaded.
            bannerCallback.onAdShowed();
        }
        AdConfig adConfig = this.provider.adConfig;
        String str = this.scene;
        if (!adConfig.listeners.isEmpty()) {
            for (AdsManager.AdsEventListener adsEventListener : adConfig.listeners) {
                adsEventListener.onAdShowed(AdType.Banner, str, this.provider.adSessionId);
            }
        }
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        ThinkLog log = BannerAdProvider.logger;
        android.support.v4.media.a_2.l(android.support.v4.media.c.k("==> onAdDisplayFailed, errCode: ").append(maxError.getCode()).append(", errMsg: ").append(maxError.getMessage()).append(", scene: "), this.scene, log);
        AdsManager.BannerCallback bannerCallback = this.callback;
        if (bannerCallback != null) {
            bannerCallback.onAdFailedToShow();
        }
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdHidden(MaxAd maxAd) {
        ThinkLog log = BannerAdProvider.logger;
        android.support.v4.media.a_2.l(android.support.v4.media.c.k("==> onAdHidden, scene: "), this.scene, log);
    }

    @Override // com.applovin.mediation.MaxAdListener
    public void onAdClicked(MaxAd maxAd) {
        ThinkLog log = BannerAdProvider.logger;
        android.support.v4.media.a_2.l(android.support.v4.media.c.k("==> onAdClicked, scene: "), this.scene, log);
        AdConfig adConfig = this.provider.adConfig;
        String str = this.scene;
        if (!adConfig.listeners.isEmpty()) {
            for (AdsManager.AdsEventListener adsEventListener : adConfig.listeners) {
                adsEventListener.onAdClicked(AdType.Banner, str, this.provider.adSessionId);
            }
        }
    }
}
