/*
 * Carries two untyped values and a kind, and replays them as an ad event on each listener passed
 * to dispatch. The casts in dispatch decide what first and second must hold.
 */
package callbacks;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

import app.ads5.BannerAdListener;

/**
 * An ad event about a pair of values, for each ad event listener; kind 0 is "an AdMob banner was
 * shown in this scene".
 */
public final class TypedPairCallback implements AdConfig.AdConfigListener {
    public final Object first;
    public final Object second;
    public final int kind;

    public TypedPairCallback(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void dispatch(AdsManager.AdsEventListener listener) {
        // Any kind, known or not, falls into the banner branch. first must therefore be a
        // BannerAdListener and second a String, or the casts throw ClassCastException inside
        // dispatch.
        switch (kind) {
            case 0:
            default: {
                BannerAdListener bannerAdListener = (BannerAdListener) first;
                // The request id is read when the event is delivered, so it is the latest load's.
                listener.onAdShowed(AdType.Banner, (String) second, bannerAdListener.provider.requestId);
            }
        }
    }
}
