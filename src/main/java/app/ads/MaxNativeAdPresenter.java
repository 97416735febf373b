/*
 * Renders a native ad that was handed over earlier into a caller's container, then reports the
 * show and any later click. The provider passes the ad and its loader in through the inherited
 * onAdLoaded, which sets ad and adLoader. renderAd checks the show gate and readiness, puts its
 * own click and revenue listeners on that loader, builds a view from the caller's layout ids, and
 * renders into it. It then swaps the view into the container and notifies the callback before the
 * listeners. releaseAd destroys the ad and unregisters this presenter from PresenterRegistry.
 */
package app.ads;

import com.velvotra.director.AdLoadGuard;
import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import android.content.Context;
import android.view.ViewGroup;

import app.core.ThinkLog;
import ads2.LocalizedConfigKey;
import app.ads5.AdRevenueListener;
import com.velvotra.core.model.AdType;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

/**
 * Renders a MAX native ad into a caller's container, then reports the show and any later click to
 * every listener in adManager.listeners.
 */
public class MaxNativeAdPresenter extends AdsManager.BaseNativeAdPresenter<MaxAd, MaxNativeAdLoader, Void> {
    public static final ThinkLog logger = new ThinkLog("MaxNativeAdPresenter");

    /**
     * Its listeners list is read on every show and click; it is separate from manager, which
     * supplies the show gate.
     */
    public final AdConfig adManager;
    /**
     * Captured once at construction from AdsManager.getInstance(); renderAd casts its
     * configProvider to AdLoadGuard.
     */
    public final AdsManager manager;

    public MaxNativeAdPresenter(AdConfig adManager) {
        this.adManager = adManager;
        this.manager = AdsManager.getInstance();
    }

    @Override
    public boolean isReady() {
        // Ready means only that the inherited field ad is non-null.
        return this.ad != null;
    }

    @Override
    public void renderAd(final ViewGroup adContainerView, LocalizedConfigKey nativeAdViewKeys, final String scene, final AdsManager.NativeAdCallback adCallback) {
        // The show gate runs before the readiness check, so a scene that canShow rejects fails
        // even when an ad is loaded; configProvider must be an AdLoadGuard or the cast throws
        // ClassCastException.
        if (!((AdLoadGuard) this.manager.configProvider).canShow(AdType.Native, scene)) {
            logger.logDebugMessage("Skip showAd, should not show");
            if (adCallback != null) {
                adCallback.onAdFailedToShow();
            }
            return;
        }

        if (!isReady()) {
            logger.logError("Native Ad is not ready, fail to show", null);
            if (adCallback != null) {
                adCallback.onAdFailedToShow();
            }
            return;
        }

        // The inherited requestId serves as the impression id and as the unit id reported to
        // listeners; it is captured in a final local so the anonymous listener can use it.
        final String adUnitId = this.requestId;

        // Replaces the listener the provider set on this loader at load time, so clicks on the
        // shown ad now report through this presenter with its scene and id.
        this.adLoader.setNativeAdListener(new MaxNativeAdListener() {

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                logger.logDebugMessage("==> onNativeAdClicked");

                AdConfig adManager = MaxNativeAdPresenter.this.adManager;
                // The empty check only skips the loop; with no listeners a click is just logged.
                if (!adManager.listeners.isEmpty()) {
                    for (AdsManager.AdsEventListener listener : adManager.listeners) {
                        listener.onAdClicked(AdType.Native, scene, adUnitId);
                    }
                }
            }
        });
        // Revenue callbacks for this render get this presenter, the container, the scene and the
        // id.
        this.adLoader.setRevenueListener(new AdRevenueListener(this, adContainerView, scene, adUnitId));

        // Both extras are set before render, so the loader carries this scene and impression id
        // for the show that follows.
        this.adLoader.setLocalExtraParameter("scene", scene);
        this.adLoader.setLocalExtraParameter("impression_id", adUnitId);

        final Context context = adContainerView.getContext();
        // Each view id comes from nativeAdViewKeys; the layout must contain views with those ids.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(nativeAdViewKeys.layoutResId)
                .setTitleTextViewId(nativeAdViewKeys.headlineId)
                .setBodyTextViewId(nativeAdViewKeys.bodyId)
                .setIconImageViewId(nativeAdViewKeys.iconId)
                .setMediaContentViewGroupId(nativeAdViewKeys.mediaContainerId)
                .setOptionsContentViewGroupId(nativeAdViewKeys.optionsId)
                .setCallToActionButtonId(nativeAdViewKeys.ctaId)
                .build();

        final MaxNativeAdView nativeAdView = new MaxNativeAdView(binder, context);
        // Renders into the new view before it is attached; the container's old children are still
        // in place at this point.
        this.adLoader.render(nativeAdView, this.ad);

        // Add Ad View into the container
        adContainerView.removeAllViews();
        // The container must already have layout params, or getLayoutParams returns null and the
        // next line throws. Width and height pass through as they are, so MATCH_PARENT (-1) or a
        // fixed pixel size on the container is copied to the ad view.
        ViewGroup.LayoutParams layoutParams = adContainerView.getLayoutParams();
        adContainerView.addView(nativeAdView, new ViewGroup.LayoutParams(layoutParams.width, layoutParams.height));

        // Runs only after the view is in the container, and before the listeners are told.
        if (adCallback != null) {
            adCallback.onAdShowed();
        }

        AdConfig adManager = this.adManager;
        if (!adManager.listeners.isEmpty()) {
            for (AdsManager.AdsEventListener listener : adManager.listeners) {
                listener.onAdShowed(AdType.Native, scene, adUnitId);
            }
        }
    }

    @Override
    public void releaseAd() {
        // Destroys through the loader only if one was handed over, then removes this presenter
        // from PresenterRegistry.getInstance().presenters.
        if (this.adLoader != null) {
            // Without a loader the ad is not destroyed, but the presenter is still removed from
            // the registry below.
            this.adLoader.destroy(this.ad);
        }

        // Runs in every case, so a released presenter is no longer held in the registry.
        com.velvotra.core.PresenterRegistry.getInstance().presenters.remove(this);
    }
}
