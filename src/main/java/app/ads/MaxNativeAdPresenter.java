package app.ads;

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
 * every listener in adManager.a.
 */
public class MaxNativeAdPresenter extends com.velvotra.core.b.h_2<MaxAd, MaxNativeAdLoader, Void> {
    public static final ThinkLog logger = new ThinkLog("MaxNativeAdPresenter");

    public final com.velvotra.core.c adManager;
    public final com.velvotra.core.b manager;

    public MaxNativeAdPresenter(com.velvotra.core.c adManager) {
        this.adManager = adManager;
        this.manager = com.velvotra.core.b.e();
    }

    @Override
    public boolean a() {
        // Ready means only that the inherited field a is non-null.
        return this.a != null;
    }

    @Override
    public void c(final ViewGroup adContainerView, LocalizedConfigKey nativeAdViewKeys, final String scene, final com.velvotra.core.b.s_2 adCallback) {
        // Both early exits still call onAdFailedToShow, so a caller waiting on the callback always
        // gets an answer. adCallback may be null.
        if (!((com.velvotra.director.c) this.manager.b_4).b(AdType.Native, scene)) {
            logger.logDebugMessage("Skip showAd, should not show");
            if (adCallback != null) {
                adCallback.onAdFailedToShow();
            }
            return;
        }

        if (!a()) {
            logger.logError("Native Ad is not ready, fail to show", null);
            if (adCallback != null) {
                adCallback.onAdFailedToShow();
            }
            return;
        }

        // Kept in a final local so the anonymous click listener can capture it. The same value
        // goes to listeners and into the impression_id extra.
        final String adUnitId = this.f;

        // Replacing the loader's listener here ties every later click to the scene of this call.
        this.b_4.setNativeAdListener(new MaxNativeAdListener() {

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                logger.logDebugMessage("==> onNativeAdClicked");

                com.velvotra.core.c adManager = MaxNativeAdPresenter.this.adManager;
                if (!adManager.a.isEmpty()) {
                    for (com.velvotra.core.b.d_2 listener : adManager.a) {
                        listener.b(AdType.Native, scene, adUnitId);
                    }
                }
            }
        });
        this.b_4.setRevenueListener(new AdRevenueListener(this, adContainerView, scene, adUnitId));

        this.b_4.setLocalExtraParameter("scene", scene);
        this.b_4.setLocalExtraParameter("impression_id", adUnitId);

        final Context context = adContainerView.getContext();
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(nativeAdViewKeys.layoutId)
                .setTitleTextViewId(nativeAdViewKeys.titleTextViewId)
                .setBodyTextViewId(nativeAdViewKeys.bodyTextViewId)
                .setIconImageViewId(nativeAdViewKeys.iconImageViewId)
                .setMediaContentViewGroupId(nativeAdViewKeys.mediaContentViewId)
                .setOptionsContentViewGroupId(nativeAdViewKeys.optionsContentViewId)
                .setCallToActionButtonId(nativeAdViewKeys.callToActionButtonId)
                .build();

        final MaxNativeAdView nativeAdView = new MaxNativeAdView(binder, context);
        // The view is built from a binder whose ids come from nativeAdViewKeys, so those ids must
        // belong to its layoutId layout.
        this.b_4.render(nativeAdView, this.a);

        // Add Ad View into the container
        adContainerView.removeAllViews();
        // The container must already have layout params; its width and height are copied onto the
        // ad view.
        ViewGroup.LayoutParams layoutParams = adContainerView.getLayoutParams();
        adContainerView.addView(nativeAdView, new ViewGroup.LayoutParams(layoutParams.width, layoutParams.height));

        // onAdShowed fires only after the view is in the container, and before the listener loop.
        if (adCallback != null) {
            adCallback.onAdShowed();
        }

        com.velvotra.core.c adManager = this.adManager;
        if (!adManager.a.isEmpty()) {
            for (com.velvotra.core.b.d_2 listener : adManager.a) {
                listener.c(AdType.Native, scene, adUnitId);
            }
        }
    }

    @Override
    public void e() {
        // Destroys through the loader only if one was handed over, then removes this presenter
        // from e_2.a().a.
        if (this.b_4 != null) {
            this.b_4.destroy(this.a);
        }

        com.velvotra.core.e_2.a().a.remove(this);
    }
}
