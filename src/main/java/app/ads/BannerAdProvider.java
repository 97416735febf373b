/*
 * Builds MAX banner ads on request. showAd checks, in order, the config, the ad unit id, the load
 * gate and the scene's show gate, and on any refusal it reports onAdFailedToShow and returns null.
 * When every check passes it creates the MaxAdView and returns a BannerAd2 presenter at once.
 * Wiring and loading are deferred to a ViewTask posted to the container, so later results arrive
 * through the BannerAdListener that the task installs. The presenter can only pause, resume or
 * destroy that view.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.velvotra.director.AdLoadGuard;
import com.applovin.mediation.ads.MaxAdView;
import ads2.AdDirectorProvider;
import ads2.AdsConfig;
import app.core.ThinkLog;

import java.util.UUID;

public class BannerAdProvider implements AdsManager.BannerAdFactory {
    public final AdConfig adConfig;
    public final AdsManager adManager;
    public final Context appContext;
    /**
     * Replaced by BannerAdListener on every load and shared by all banners that come from this
     * provider.
     */
    public String adSessionId = UUID.randomUUID().toString();
    /**
     * Static, so the listener and presenter classes write under the same log tag.
     */
    public static final ThinkLog logger = new ThinkLog("MaxBannerAdProvider");

    public static class BannerAd2 implements AdsManager.BannerAdPresenter {
        public final MaxAdView adView;
        public final String scene;

        public BannerAd2(String str, MaxAdView maxAdView) {
            this.scene = str;
            this.adView = maxAdView;
        }

        @Override // com.velvotra.core.AdsManager.BannerAdPresenter
        public void destroy() {
            ThinkLog log = BannerAdProvider.logger;
            android.support.v4.media.a_2.l(android.support.v4.media.c.k("==> destroy, scene: "), this.scene, log);
            this.adView.destroy();
        }

        @Override // com.velvotra.core.AdsManager.BannerAdPresenter
        public void pause() {
            ThinkLog log = BannerAdProvider.logger;
            android.support.v4.media.a_2.l(android.support.v4.media.c.k("==> pause, scene: "), this.scene, log);
            this.adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            this.adView.stopAutoRefresh();
        }

        @Override // com.velvotra.core.AdsManager.BannerAdPresenter
        public void resume() {
            ThinkLog log = BannerAdProvider.logger;
            android.support.v4.media.a_2.l(android.support.v4.media.c.k("==> resume, scene: "), this.scene, log);
            this.adView.startAutoRefresh();
        }
    }

    public BannerAdProvider(Context context, AdConfig adConfig) {
        // Keeps the application context rather than the caller's, so holding the provider does not
        // keep an Activity alive.
        this.appContext = context.getApplicationContext();
        this.adConfig = adConfig;
        this.adManager = AdsManager.getInstance();
    }

    @Override // com.velvotra.core.AdsManager.BannerAdFactory
    public AdsManager.BannerAdPresenter showAd(Activity activity, ViewGroup viewGroup, String str, AdsManager.BannerCallback bannerCallback) {
        AdsConfig adsConfig = this.adManager.config;
        if (adsConfig == null) {
            if (bannerCallback != null) {
                bannerCallback.onAdFailedToShow();
            }
            // A null return means nothing was created; the callback, when present, has already
            // been told of the failure.
            return null;
        }
        String str3 = adsConfig.bannerAdUnitId;
        if (TextUtils.isEmpty(str3)) {
            logger.logDebugMessage("BannerAdUnitId is empty, do not load");
            if (bannerCallback != null) {
                bannerCallback.onAdFailedToShow();
            }
            return null;
        }
        AdDirectorProvider adDirectorProvider = this.adManager.configProvider;
        AdType adType = AdType.Banner;
        // The cast throws ClassCastException if configProvider is not an AdLoadGuard. The general
        // load gate is tested before the scene-specific show gate.
        if (!((AdLoadGuard) adDirectorProvider).canLoad(adType)) {
            logger.logDebugMessage("Skip showAd, should not load");
            if (bannerCallback != null) {
                bannerCallback.onAdFailedToShow();
            }
            return null;
        } else if (!((AdLoadGuard) this.adManager.configProvider).canShow(adType, str)) {
            logger.logDebugMessage("Skip showAd, should not show");
            if (bannerCallback != null) {
                bannerCallback.onAdFailedToShow();
            }
            return null;
        } else {
            // The view is built with the application context; the activity is used later only to
            // work out the adaptive height.
            MaxAdView maxAdView = new MaxAdView(str3, this.appContext);
            BannerAd2 bannerAd2 = new BannerAd2(str, maxAdView);
            // Layout and loadAd run later from the container's message queue, so the returned
            // presenter can exist before its view is attached or loaded.
            viewGroup.post(new ViewTask(this, maxAdView, str, bannerCallback, viewGroup, activity));
            return bannerAd2;
        }
    }
}
