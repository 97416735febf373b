/*
 * Wraps the Ads SDK singleton for interstitial ads: showing one with a callback, reading readiness
 * and initialization, and deciding whether a scene may show an ad. The show checks combine the pro
 * license from ProLicenseController with the SDK's own rule. The disabled-scene check reads a list
 * from AdRemoteConfigHelper.
 */
package com.welvelix.message.ads;

import android.app.Activity;
import android.content.Context;

import com.velvotra.core.model.AdType;
import com.velvotra.core.Ads;
import com.velvotra.director.AdRemoteConfigHelper;
import com.welvelix.common.ThLog;
import com.welvelix.message.business.ProLicenseController;

public class AdsInterstitialHelper {
    private static final ThLog gDebug = ThLog.createCommonLogger(AdsInterstitialHelper.class.getSimpleName());

    /**
     * Three SDK outcomes map onto two callbacks. A failed show also ends in onAdClosed(false), so
     * the caller always gets exactly one onAdClosed. drasaRio may be null.
     */
    public static void showAds(Activity activity, String sceneTrigger, final InterstitialDrasaRio drasaRio) {
        Ads.getInstance().showInterstitialAd(activity, sceneTrigger, new Ads.ShowInterstitialAdCallback() {
            @Override
            public void onAdShowed() {
                gDebug.d("onAdShowed");

                if (drasaRio != null) {
                    drasaRio.onAdShowed();
                }
            }

            @Override
            public void onAdFailedToShow() {
                gDebug.d("onAdFailedToShow");

                // The failure arrives as onAdClosed(false) rather than through a separate
                // callback; onAdShowed is not called on this path.
                if (drasaRio != null) {
                    drasaRio.onAdClosed(false);
                }
            }

            @Override
            public void onAdClosed() {
                gDebug.d("onAdClosed");

                if (drasaRio != null) {
                    drasaRio.onAdClosed(true);
                }
            }
        });
    }

    public static boolean isAdLoaded() {
        return Ads.getInstance().isInterstitialAdReady();
    }

    public static boolean isAdInitialized() {
        return Ads.getInstance().isInitialized();
    }

    /**
     * A null scene returns false; otherwise the scene is matched case-insensitively against the
     * remote disabled list, so "Home" matches "home". A null list means no scene is disabled.
     */
    public static boolean isAdSceneDisabled(String scene) {
        if (scene == null) {
            return false;
        }

        String[] disabledScenes = AdRemoteConfigHelper.getDisabledScenes();
        if (disabledScenes != null) {
            for (String s : disabledScenes) {
                if (s.equalsIgnoreCase(scene)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean shouldShowAds(Context context, String scene) {
        // && short-circuits: a pro user gets false without the SDK being asked.
        return !ProLicenseController.getInstance(context).isPro()
                && Ads.getInstance().shouldShowAd(AdType.Interstitial, scene);
    }

    public static boolean shouldShowAdAndAdLoaded(Context context, String scene) {
        // Same as shouldShowAds with readiness added, which is checked last.
        return !ProLicenseController.getInstance(context).isPro()
                && Ads.getInstance().shouldShowAd(AdType.Interstitial, scene)
                && Ads.getInstance().isInterstitialAdReady();
    }

    public interface InterstitialDrasaRio {
        /**
         * No-op default, so implementors only need to write onAdClosed.
         */
        default void onAdShowed() {
        }

        /**
         * @param isShowAdSuccess 广告展示成功时,isShowAdSuccess 为 true
         * 广告展示失败时，isShowAdSuccess 为 false
         */
        void onAdClosed(boolean isShowAdSuccess);
    }
}
