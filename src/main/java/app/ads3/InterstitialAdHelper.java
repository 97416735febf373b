/*
 * Static helpers for interstitial ads: a readiness check, a combined can-show check, and a show
 * entry point. showInterstitial either hands the ad straight to AdsManager with an
 * InterstitialAdListener or, when a remote config flag is on, first shows a loading dialog and
 * posts further work one second later. The caller's callback is passed along on each path to
 * receive the outcome.
 */
package app.ads3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import app.account.ProRestoreChecker;
import app.core.ThinkLog;
import com.velvotra.director.LoadingDialogFragment;
import app.remoteconfig.RemoteConfigManager;
import app.service.AppUtils;

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.applovin.impl.mediation.k_2;

import xyz.fenvaria.messenger.R;

public class InterstitialAdHelper {
    public static final ThinkLog logger = new ThinkLog("AdsInterstitialHelper");

    /**
     * onAdClosed(true) means an ad was shown and then closed; false means none was shown.
     * onAdShowed is optional, with an empty default.
     */
    public interface InterstitialShowCallback {
        void onAdClosed(boolean shown);

        default void onAdShowed() {
        }
    }

    public static boolean isAdReady() {
        return AdsManager.getInstance().isInterstitialReady();
    }

    /**
     * All three conditions must hold: no active pro restore, an ad allowed for this scene by
     * AdsManager, and a loaded interstitial. Evaluation stops at the first false.
     */
    public static boolean canShowAd(Context context, String scene) {
        return !ProRestoreChecker.getInstance(context).isProRestoreActive() && AdsManager.getInstance().isAdAvailable(AdType.Interstitial, scene) && AdsManager.getInstance().isInterstitialReady();
    }

    public static void showInterstitial(FragmentActivity activity, String scene, InterstitialShowCallback callback) {
        // A missing or closing activity ends at once with onAdClosed(false), so callback must not
        // be null here.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            callback.onAdClosed(false);
            return;
        }
        RemoteConfigManager remoteConfig = RemoteConfigManager.getInstance();
        LoadingDialogFragment loadingAdsDialogFragment = null;
        if (remoteConfig.getBoolean(remoteConfig.buildKeyWithPrefix("ads", "ShowLoadingBeforeOpenInterstitialAd"), false)) {
            logger.logDebugMessage("bugs: showAds loading");
            // The dialog is made only while the app is in the foreground; otherwise null is passed
            // on and the delayed task is still posted.
            if (AppUtils.isInForeground()) {
                String loadingMessage = activity.getString(R.string.loading_sponsor_content);
                LoadingDialogFragment dialogFragment = new LoadingDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("loading_message", loadingMessage);
                dialogFragment.setArguments(bundle);
                dialogFragment.setCancelable(false);
                // The tag lookup prevents a second loading dialog. The isStateSaved check avoids
                // showing a fragment after state is saved, which FragmentManager rejects with an
                // IllegalStateException.
                if (!activity.isFinishing() && !activity.isDestroyed() && activity.getSupportFragmentManager().findFragmentByTag("LoadingAdsProgressDialogFragment") == null && !dialogFragment.isAdded() && !activity.getSupportFragmentManager().isStateSaved()) {
                    dialogFragment.show(activity.getSupportFragmentManager(), "LoadingAdsProgressDialogFragment");
                }
                loadingAdsDialogFragment = dialogFragment;
            }
            // Handler() binds to the calling thread's Looper, so this method must run on a thread
            // that has one, such as the main thread. The task runs after 1000 ms.
            new Handler().postDelayed(new k_2(activity, callback, loadingAdsDialogFragment, scene, null, 1), 1000);
            return;
        }
        // No AdSceneTracker is attached on this path, so no show-success event is reported.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener(callback, scene, null);
        AdsManager.getInstance().showInterstitialAd(activity, scene, interstitialAdListener);
    }
}
