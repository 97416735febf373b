/*
 * Event object handed to each ad event listener. dispatch forwards the stored scene and impression
 * id as a click with the type fixed to Rewarded.
 */
package app.ads5;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

/**
 * A click on a shown rewarded ad, with the scene and the per-show id, for each ad event listener.
 */
public final class AdClickEvent implements AdConfig.AdConfigListener {
    public final String scene;
    public final String impressionId;

    public AdClickEvent(String scene, String impressionId) {
        this.scene = scene;
        this.impressionId = impressionId;
    }

    @Override
    public void dispatch(AdsManager.AdsEventListener listener) {
        listener.onAdClicked(AdType.Rewarded, scene, impressionId);
    }
}
