/*
 * Loads, holds and shows one AdMob rewarded interstitial ad at a time, following the same steps as
 * the rewarded provider. doLoadAd runs a chain of guards and then asks the SDK for an ad. The load
 * callbacks either store the ad and reset the retry helper, or clear it and schedule a retry
 * through the same guarded path. showAd checks the global policy and readiness, then wires
 * paid-event reporting and full-screen callbacks. Those callbacks forward events to the caller and
 * to every registered listener, and after dismissal or a show failure they clear the ad and
 * request a new one.
 */
package com.velvotra.admob;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velvotra.core.AdRetryHelper;
import com.velvotra.core.model.AdType;
import com.velvotra.core.Ads;
import com.velvotra.core.AdsAppStateController;
import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsListenerManager;
import ads2.ActivityTracker;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.welvelix.common.ThLog;

import java.util.concurrent.atomic.AtomicBoolean;

class AdmobRewardedInterstitialAdProvider implements Ads.RewardedInterstitialAdProvider {
    private static final ThLog gDebug = ThLog.createCommonLogger("AdmobRewardedInterstitialAdProvider");

    private final Context mAppContext;
    private final Ads mAds;
    private final AdRetryHelper mAdRetryHelper;
    private final AdsListenerManager mAdsListenerManager;

    /**
     * The ready ad, or null when none is loaded; isAdReady and resumeLoadAd both test only this
     * field.
     */
    private RewardedInterstitialAd mRewardedInterstitialAd;

    /**
     * Guards against overlapping requests. It is set just before the SDK load and cleared in
     * whichever load callback runs.
     */
    private boolean mIsLoading = false;

    AdmobRewardedInterstitialAdProvider(Context context, AdsListenerManager adsListenerManager) {
        mAppContext = context.getApplicationContext();
        mAdsListenerManager = adsListenerManager;
        mAds = Ads.getInstance();
        mAdRetryHelper = AdRetryHelper.newInstance();
    }

    @Override
    public void loadAd() {
        // Starting from loadAd resets the retry count, while failures call doLoadAd directly so
        // the count carries on across retries.
        mAdRetryHelper.reset();
        doLoadAd(false);
    }

    /**
     * The guards run in a fixed order and each one just returns. A missing config or an empty
     * rewardedInterstitialAdUnitId stops the load before any state changes. With ignoreCheck
     * false, a held ad also stops it, which keeps one loaded ad from being replaced by another.
     */
    private void doLoadAd(final boolean ignoreCheck) {
        gDebug.d("==> doLoadAd, retriedTimes: " + mAdRetryHelper.getLoadRetryTimes());

        AdsConfig adsConfig = mAds.getAdsConfig();
        if (adsConfig == null) {
            return;
        }

        String adUnitId = adsConfig.rewardedInterstitialAdUnitId;
        if (TextUtils.isEmpty(adUnitId)) {
            gDebug.d("RewardedInterstitialAdUnitId is empty, do not load");
            return;
        }

        if (!ignoreCheck && isAdReady()) {
            gDebug.d("Skip loading, already loaded");
            return;
        }

        if (mIsLoading) {
            gDebug.d("Skip loading, already loading");
            return;
        }

        // Background loading is allowed only when the config says so. Otherwise a load attempted
        // while the app is not in the foreground is dropped, not queued.
        if (!adsConfig.backgroundLoading && !AdsAppStateController.isAppInForeground()) {
            gDebug.d("Skip loading, not foreground");
            return;
        }

        if (!mAds.getDrasaRio().shouldLoadAdGlobally(AdType.RewardedInterstitial)) {
            gDebug.d("Skip loading, should not load");
            return;
        }

        // Loading needs a held activity; if the tracker holds none, the attempt ends with
        // mIsLoading still false.
        Activity activity = ActivityTracker.getInstance().heldActivity;
        if (activity == null) {
            gDebug.d("HeldActivity is empty, do not load");
            return;
        }

        mIsLoading = true;
        RewardedInterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(),
                new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        gDebug.e("==> onAdFailedToLoad, errorCode: " + loadAdError.getCode() + ", msg: " + loadAdError.getMessage());
                        // The field is cleared and the loading flag dropped before the retry, so
                        // the retried doLoadAd is not stopped by the already-loading guard.
                        mRewardedInterstitialAd = null;
                        mIsLoading = false;

                        mAdRetryHelper.retryAd(() -> doLoadAd(false));
                    }

                    @Override
                    public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
                        gDebug.d("==> onAdLoaded");
                        // The stored ad makes isAdReady true, and the loaded event then reaches
                        // every listener in the manager.
                        mRewardedInterstitialAd = rewardedInterstitialAd;
                        mAdRetryHelper.reset();
                        mIsLoading = false;

                        mAdsListenerManager.trigger(Ads.AdsListener::onRewardedInterstitialAdLoaded);
                    }
                });
    }

    @Override
    public boolean isAdReady() {
        return mRewardedInterstitialAd != null;
    }

    @Override
    public void showAd(Activity activity, String scene, Ads.ShowRewardedInterstitialAdCallback callback) {
        // call DrasaRio here, to check should show ad or not
        if (!mAds.getDrasaRio().shouldShowAdGlobally(AdType.RewardedInterstitial, scene)) {
            gDebug.d("Skip showAd, should not show");
            callback.onAdFailedToShow();
            return;
        }

        if (!isAdReady()) {
            gDebug.e("Rewarded Ad is not ready, fail to to show");
            callback.onAdFailedToShow();
            return;
        }

        // Revenue events are reported with the unit id, the response info and this show's scene.
        mRewardedInterstitialAd.setOnPaidEventListener(adValue -> AdmobILRDReportHelper.reportILRD(mAppContext, AdType.RewardedInterstitial,
                mRewardedInterstitialAd.getAdUnitId(),
                mRewardedInterstitialAd.getResponseInfo(), adValue, scene, mAdsListenerManager));

        // A separate flag for each show records whether the reward listener fired. The dismiss
        // handler reads it, so the earn callbacks and the onRewardedInterstitialAdEarned broadcast
        // come just before close, and only when a reward was granted.
        final AtomicBoolean rewardEarned = new AtomicBoolean(false);
        mRewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                gDebug.d("The ad was dismissed.");

                if (rewardEarned.get()) {
                    callback.onUserEarnedReward();

                    mAdsListenerManager.trigger(listener -> listener.onRewardedInterstitialAdEarned(scene));
                }
                callback.onAdClosed();

                // Dropping the ad before doLoadAd lets the already-loaded guard pass, so a
                // replacement is requested right after the close. The listener broadcast of the
                // close follows that request.
                mRewardedInterstitialAd = null;
                doLoadAd(false);

                mAdsListenerManager.trigger(listener -> listener.onRewardedInterstitialAdClosed(scene));
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                gDebug.d("The ad failed to show.");
                callback.onAdFailedToShow();

                // The failed ad is discarded, and doLoadAd is called with the ready test skipped
                // so a new load begins at once.
                mRewardedInterstitialAd = null;

                doLoadAd(true);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                gDebug.d("The ad was shown.");
                callback.onAdShowed();

                mAdsListenerManager.trigger(listener -> listener.onRewardedInterstitialAdShowed(scene));
            }
        });
        mRewardedInterstitialAd.show(activity, rewardItem -> {
            // Handle the reward.
            gDebug.d("The user earned the reward.");

            // Setting the flag only records the reward; the caller is told in
            // onAdDismissedFullScreenContent.
            rewardEarned.set(true);
        });
    }

    @Override
    public void resumeLoadAd() {
        gDebug.d("==> resumeLoadAd");
        // Nothing is loaded while an ad is already held, and loadAd also resets the retry state.
        if (mRewardedInterstitialAd == null) {
            loadAd();
        } else {
            gDebug.d("mRewardedInterstitialAd exists, skip this time resumeLoadAd");
        }
    }

    @Override
    public void pauseLoadAd() {
        gDebug.d("==> pauseLoadAd");
        // Pausing just resets the retry helper; it neither clears the held ad nor changes
        // mIsLoading.
        mAdRetryHelper.reset();
    }
}
