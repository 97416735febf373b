/*
 * Wraps the shared AdsManager singleton for interstitial ads. canShowInterstitial asks whether an
 * ad exists for the placement and the interstitial is ready, and showInterstitial forwards the
 * manager's show events to a caller's callback. A failure to show and a normal close both reach
 * onAdClosed, with a flag telling whether the ad was actually shown, so callers can run their
 * follow-up action either way.
 */
package app.ads2;

import com.velvotra.core.AdsManager;
import android.app.Activity;
import android.content.Context;


import app.core.ThinkLog;

import com.velvotra.core.model.AdType;

import java.util.Objects;

public class AdsInterstitialHelper {
    public static final ThinkLog logger = new ThinkLog("AdsInterstitialHelper");

    /**
     * Returns true only when the placement has an ad available and the interstitial is also ready.
     */
    public static boolean canShowInterstitial(Context context, String placementId){
        // Throws NullPointerException when no ads manager exists, before any check runs.
        Objects.requireNonNull(AdsManager.getInstance());

        if(AdsManager.getInstance().isAdAvailable(AdType.Interstitial, placementId)){
            if(AdsManager.getInstance().isInterstitialReady()){
                return true;
            }
        }

        return false;
    }

    public static void showInterstitial(Activity activity, String placementId, final InterstitialCallback callback) {
        AdsManager.getInstance().showInterstitialAd(activity, placementId, new AdsManager.InterstitialCallback() {
            @Override
            public void onAdShowed() {
                logger.logDebugMessage("onAdShowed");
                // The callback may be null, in which case each event is only logged.
                if(callback != null){
                    callback.onAdShowed();
                }
            }

            @Override
            public void onAdFailedToShow(String errMessage) {
                logger.logDebugMessage("onAdFailedToShow");
                // A failed show is reported as a close with false, so the caller goes on without
                // an ad having been seen.
                if(callback != null){
                    callback.onAdClosed(false);
                }
            }

            @Override
            public void onAdClosed() {
                logger.logDebugMessage("onAdClosed");
                if(callback != null){
                    // True marks a close that came after the ad was shown.
                    callback.onAdClosed(true);
                }
            }
        });
    }

    /**
     * 插页广告关闭后会有一些动作
     */
    public interface InterstitialCallback {
        default void onAdShowed(){
        }

        void onAdClosed(boolean interstitialShowed);
    }
}
