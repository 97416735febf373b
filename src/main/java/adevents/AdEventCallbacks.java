/*
 * Each constant tells an ad event listener that an ad of its type has loaded. It is an
 * AdConfig.AdConfigListener that stands for one ad type.
 */
package adevents;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

/**
 * "An ad of this type has loaded", told to each ad event listener.
 */
public enum AdEventCallbacks implements AdConfig.AdConfigListener {
    INTERSTITIAL_LOADED(AdType.Interstitial),
    REWARDED_LOADED(AdType.Rewarded),
    APP_OPEN_LOADED(AdType.AppOpen),
    REWARDED_INTERSTITIAL_LOADED(AdType.RewardedInterstitial);

    public final AdType adType;

    AdEventCallbacks(AdType adType) {
        this.adType = adType;
    }

    @Override
    public void dispatch(AdsManager.AdsEventListener listener) {
        // This is the only thing the constant does for a listener.
        listener.onAdLoaded(adType);
    }
}
