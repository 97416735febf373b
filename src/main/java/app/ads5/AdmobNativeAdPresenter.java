/*
 * Shows a loaded Google Mobile Ads native ad inside a container view supplied by the caller. The
 * ad, its listener and the request id come from the base presenter. isReady only checks that an ad
 * has been handed over. renderAd first asks the ads manager's config provider whether a native ad
 * may be shown for the unit. It then tags the listener, attaches a paid-event listener, inflates
 * the layout named by the LocalizedConfigKey into a new NativeAdView, binds the asset views and
 * swaps that view into the container. releaseAd destroys the ad and drops this presenter from the
 * PresenterRegistry.
 */
package app.ads5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ads2.LocalizedConfigKey;
import app.core.ThinkLog;
import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.PresenterRegistry;
import com.velvotra.core.model.AdType;
import com.velvotra.director.AdLoadGuard;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * The type arguments pair the native ad with a Void extra and the provider's listener type. The
 * ad, adListener and requestId used below are not declared here, so they come from the base
 * presenter.
 */
public class AdmobNativeAdPresenter extends AdsManager.BaseNativeAdPresenter<NativeAd, Void, AdmobNativeAdProvider.NativeAdListener> {

    public static final ThinkLog logger = new ThinkLog("AdmobNativeAdPresenter");
    public final AdConfig adHost;
    public final AdsManager adManager;

    public AdmobNativeAdPresenter(AdConfig adHost) {
        this.adHost = adHost;
        // The ads manager is taken from the singleton once, at construction. renderAd reads its
        // configProvider again on every call.
        adManager = AdsManager.getInstance();
    }

    @Override
    public boolean isReady() {
        return ad != null;
    }

    @Override
    public void renderAd(ViewGroup container, LocalizedConfigKey localizedConfigKey, String adUnitId, AdsManager.NativeAdCallback showAdCallback) {
        // The show gate is checked before readiness. When it refuses, the callback gets
        // onAdFailedToShow and the ad stays held for a later attempt. The cast requires the
        // manager's config provider to be an AdLoadGuard.
        if (!((AdLoadGuard) adManager.configProvider).canShow(AdType.Native, adUnitId)) {
            logger.logDebugMessage("Skip showAd, should not show");
            if (showAdCallback != null) {
                showAdCallback.onAdFailedToShow();
            }
            return;
        }
        if (!isReady()) {
            logger.logError("Native Ad is not ready, fail to show", null);
            if (showAdCallback != null) {
                showAdCallback.onAdFailedToShow();
            }
            return;
        }
        // The listener is stamped with this showing's unit and request id before any view work.
        // Dispatchers such as BoundCallback2 and TwoArgCallback read requestId from it when they
        // report shows and clicks.
        adListener.adUnitId = adUnitId;
        adListener.requestId = requestId;
        // A new paid-event listener is set on every render and replaces any earlier one on the
        // same ad. It carries the container, the ad, the unit id and the request id.
        ad.setOnPaidEventListener(new NativePaidEventListener(this, container, ad, adUnitId, requestId));

        LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
        // The inflater and the NativeAdView both use the container's context. The layout is
        // inflated with nativeAdView as its attached root, so inflateLayout is nativeAdView
        // itself.
        NativeAdView nativeAdView = new NativeAdView(container.getContext());

        // Set Content View
        View inflateLayout = layoutInflater.inflate(localizedConfigKey.layoutResId, nativeAdView);

        // Set MediaView or MediaContent
        ViewGroup mediaContainer = inflateLayout.findViewById(localizedConfigKey.mediaContainerId);
        // The media slot is optional. A layout without the mediaContainerId view simply shows no
        // media.
        if (mediaContainer != null) {
            MediaView mediaView = new MediaView(container.getContext());
            mediaContainer.addView(mediaView);
            nativeAdView.setMediaView(mediaView);
        }

        // Set Icon
        NativeAd.Image icon = ad.getIcon();
        // The icon is bound only when the ad supplies one. Otherwise the layout's icon view is
        // left as inflated and is not registered.
        if (icon != null) {
            ImageView iconImageView = inflateLayout.findViewById(localizedConfigKey.iconId);
            iconImageView.setImageDrawable(icon.getDrawable());
            nativeAdView.setIconView(iconImageView);
        }

        // Set HeadLine
        TextView headlineView = inflateLayout.findViewById(localizedConfigKey.headlineId);
        // Unlike media and icon, the headline, body and call-to-action views are used without a
        // null check. The layout must therefore contain all three ids.
        headlineView.setText(ad.getHeadline());
        nativeAdView.setHeadlineView(headlineView);

        // Set Body
        TextView bodyView = inflateLayout.findViewById(localizedConfigKey.bodyId);
        bodyView.setText(ad.getBody());
        nativeAdView.setBodyView(bodyView);

        // Set CallToAction
        Button callToActionButton = inflateLayout.findViewById(localizedConfigKey.ctaId);
        callToActionButton.setText(ad.getCallToAction());
        nativeAdView.setCallToActionView(callToActionButton);

        // setNativeAd runs only after every asset view has been registered on nativeAdView.
        nativeAdView.setNativeAd(ad);

        // Add the NativeAdView to the view hierarchy
        container.removeAllViews();
        ViewGroup.LayoutParams containerParams = container.getLayoutParams();
        // Earlier content of the container is removed first. The ad view copies the container's
        // own width and height values, so for example MATCH_PARENT and WRAP_CONTENT carry over
        // unchanged.
        container.addView(nativeAdView, new ViewGroup.LayoutParams(containerParams.width, containerParams.height));

        if (showAdCallback != null) {
            // onAdShowed is reported as soon as the view is in the container.
            showAdCallback.onAdShowed();
        }
    }

    @Override
    public void releaseAd() {
        if (ad != null) {
            ad.destroy();
        }
        // The presenter removes itself from the registry whether or not it held an ad.
        PresenterRegistry.getInstance().presenters.remove(this);
    }
}
