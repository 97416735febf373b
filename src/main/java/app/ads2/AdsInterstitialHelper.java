package app.ads2;

import android.app.Activity;
import android.content.Context;

import ads.AdsInitAgent;

import app.core.ThinkLog;

import com.velvotra.core.model.AdType;

import java.util.Objects;

public class AdsInterstitialHelper {
    public static final ThinkLog logger = new ThinkLog("AdsInterstitialHelper");

    /**
     * True only when both checks on the shared instance pass; either failing gives false.
     */
    public static boolean canShowInterstitial(Context context, String placementId){
        // Throws NullPointerException when no init agent exists for this context, before any check
        // runs.
        Objects.requireNonNull(AdsInitAgent.getInstance(context));

        if(com.velvotra.core.b.e().n(AdType.Interstitial, placementId)){
            if(com.velvotra.core.b.e().f()){
                return true;
            }
        }

        return false;
    }

    /**
     * callback may be null, and then events are only logged. A failed show reaches the callback as
     * onAdClosed(false), so callers continue on the same path either way.
     */
    public static void showInterstitial(Activity activity, String placementId, final InterstitialCallback callback) {
        com.velvotra.core.b.e().p(activity, placementId, new com.velvotra.core.b.r_2() {
            @Override
            public void onAdShowed() {
                logger.logDebugMessage("onAdShowed");
                if(callback != null){
                    callback.onAdShowed();
                }
            }

            @Override
            public void onAdFailedToShow(String errMessage) {
                logger.logDebugMessage("onAdFailedToShow");
                if(callback != null){
                    callback.onAdClosed(false);
                }
            }

            @Override
            public void onAdClosed() {
                logger.logDebugMessage("onAdClosed");
                if(callback != null){
                    callback.onAdClosed(true);
                }
            }
        });
    }

    /**
     * 插页广告关闭后会有一些动作
     */
    public interface InterstitialCallback {
        /**
         * Optional; the default does nothing.
         */
        default void onAdShowed(){
        }

        /**
         * interstitialShowed is true after a normal close and false when showing failed.
         */
        void onAdClosed(boolean interstitialShowed);
    }
}
