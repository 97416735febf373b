/*
 * Adapts AdsManager interstitial callbacks to an InterstitialShowCallback, optionally reporting to
 * an AdSceneTracker. Both the callback and the tracker may be null, and each is checked before
 * use.
 */
package app.ads3;

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

import app.core.ThinkLog;

public class InterstitialAdListener implements AdsManager.InterstitialCallback {
    public final InterstitialAdHelper.InterstitialShowCallback callback;
    public final String scene;
    public final AdSceneTracker tracker;

    public InterstitialAdListener(InterstitialAdHelper.InterstitialShowCallback interstitialShowCallback, String str, AdSceneTracker adSceneTracker) {
        this.callback = interstitialShowCallback;
        this.scene = str;
        this.tracker = adSceneTracker;
    }

    /**
     * A close counts as a successful show: the tracker logs success before the caller receives
     * onAdClosed(true).
     */
    @Override
    // com.velvotra.core.AdsManager.InterstitialCallback
    public void onAdClosed() {
        ThinkLog thinkLog = InterstitialAdHelper.logger;
        thinkLog.logDebugMessage("onAdClosed");
        AdSceneTracker adSceneTracker = this.tracker;
        if (adSceneTracker != null) {
            adSceneTracker.reportShowSuccess(this.scene);
        }
        InterstitialAdHelper.InterstitialShowCallback interstitialShowCallback = this.callback;
        if (interstitialShowCallback != null) {
            interstitialShowCallback.onAdClosed(true);
        }
    }

    /**
     * The failure is reported to AdsManager under this scene with the extra failed_to_show, and
     * the caller gets onAdClosed(false). The tracker is not told.
     */
    @Override
    // com.velvotra.core.AdsManager.InterstitialCallback
    public void onAdFailedToShow(String str) {
        InterstitialAdHelper.logger.logDebugMessage("onAdFailedToShow");
        AdsManager.getInstance().notifyAdEventWithExtra(AdType.Interstitial, this.scene, "failed_to_show");
        InterstitialAdHelper.InterstitialShowCallback interstitialShowCallback = this.callback;
        if (interstitialShowCallback != null) {
            interstitialShowCallback.onAdClosed(false);
        }
    }

    @Override
    // com.velvotra.core.AdsManager.InterstitialCallback
    public void onAdShowed() {
        InterstitialAdHelper.logger.logDebugMessage("onAdShowed");
        InterstitialAdHelper.InterstitialShowCallback interstitialShowCallback = this.callback;
        if (interstitialShowCallback != null) {
            interstitialShowCallback.onAdShowed();
        }
    }
}
