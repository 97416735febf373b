/*
 * Loads, holds and shows one AdMob rewarded ad at a time for the ads core. Every load goes through
 * doLoadAd, which checks the config, the unit id, the load state, the foreground state and the
 * global policy before calling the SDK. The load callbacks store the ad in mRewardedAd, clear
 * mIsLoading, and then either reset the retry helper or schedule a retry. showAd plays the stored
 * ad and turns SDK events into calls on the caller's callback and on the shared listener manager.
 * On dismissal or show failure it drops the ad and starts the next load.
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
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.welvelix.common.ThLog;

import java.util.concurrent.atomic.AtomicBoolean;

class AdmobRewardedAdProvider implements Ads.RewardedAdProvider {
    private static final ThLog gDebug = ThLog.createCommonLogger("AdmobRewardedAdProvider");

    private final Context mAppContext;
    private final Ads mAds;
    private final AdRetryHelper mAdRetryHelper;
    private final AdsListenerManager mAdsListenerManager;

    /**
     * The loaded ad waiting to be shown; null means nothing is ready, which is the only test
     * isAdReady makes. It is set only in onAdLoaded and cleared on load failure, dismissal and
     * show failure.
     */
    private RewardedAd mRewardedAd;

    /**
     * True from the SDK load call until one of its two callbacks runs, so a second doLoadAd in
     * that window returns early instead of starting a parallel request.
     */
    private boolean mIsLoading = false;

    AdmobRewardedAdProvider(Context context, AdsListenerManager adsListenerManager) {
        mAppContext = context.getApplicationContext();
        mAdsListenerManager = adsListenerManager;
        mAds = Ads.getInstance();
        mAdRetryHelper = AdRetryHelper.newInstance();
    }

    @Override
    public void loadAd() {
        // An explicit load starts a fresh retry cycle, while internal retries call doLoadAd
        // directly and keep the count growing until a load succeeds.
        mAdRetryHelper.reset();
        doLoadAd(false);
    }

    /**
     * ignoreCheck true skips only the already-loaded test, and every other guard still applies.
     * Each guard returns without touching mIsLoading or the retry helper. For example, with
     * backgroundLoading false and the app in the background, nothing is requested and no retry is
     * scheduled until someone calls again.
     */
    private void doLoadAd(final boolean ignoreCheck) {
        gDebug.d("==> doLoadAd, retriedTimes: " + mAdRetryHelper.getLoadRetryTimes());

        AdsConfig adsConfig = mAds.getAdsConfig();
        if (adsConfig == null) {
            return;
        }

        String adUnitId = adsConfig.rewardedAdUnitId;
        if (TextUtils.isEmpty(adUnitId)) {
            gDebug.d("RewardedAdUnitId is empty, do not load");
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

        if (!adsConfig.backgroundLoading && !AdsAppStateController.isAppInForeground()) {
            gDebug.d("Skip loading, not foreground");
            return;
        }

        if (!mAds.getDrasaRio().shouldLoadAdGlobally(AdType.RewardedVideo)) {
            gDebug.d("Skip loading, should not load");
            return;
        }

        // The request is made with the tracker's held activity, so nothing loads while no activity
        // is held.
        Activity activity = ActivityTracker.getInstance().heldActivity;
        if (activity == null) {
            gDebug.d("HeldActivity is empty, do not load");
            return;
        }

        mIsLoading = true;
        RewardedAd.load(activity, adUnitId, new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        gDebug.e("==> onAdFailedToLoad, errorCode: " + loadAdError.getCode() + ", msg: " + loadAdError.getMessage());
                        mRewardedAd = null;
                        mIsLoading = false;

                        // The retry re-enters doLoadAd, so all guards are checked again before the
                        // next request.
                        mAdRetryHelper.retryAd(() -> doLoadAd(false));
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        gDebug.d("==> onAdLoaded");
                        mRewardedAd = rewardedAd;
                        // A success clears the retry state, so a later failure starts a new retry
                        // sequence.
                        mAdRetryHelper.reset();
                        mIsLoading = false;

                        mAdsListenerManager.trigger(Ads.AdsListener::onRewardedAdLoaded);
                    }
                });
    }

    @Override
    public boolean isAdReady() {
        return mRewardedAd != null;
    }

    @Override
    public void showAd(Activity activity, String scene, Ads.ShowRewardedAdCallback callback) {
        // call DrasaRio here, to check should show ad or not
        if (!mAds.getDrasaRio().shouldShowAdGlobally(AdType.RewardedVideo, scene)) {
            gDebug.d("Skip showAd, should not show");
            callback.onAdFailedToShow();
            return;
        }

        if (!isAdReady()) {
            gDebug.e("Rewarded Ad is not ready, fail to to show");
            callback.onAdFailedToShow();
            return;
        }

        // Keep a local reference, the field is cleared once the ad is dismissed
        RewardedAd rewardedAd = mRewardedAd;
        // Each paid event reports the ad's revenue value with its unit id, its response info and
        // the scene passed to this show.
        rewardedAd.setOnPaidEventListener(adValue -> AdmobILRDReportHelper.reportILRD(mAppContext, AdType.RewardedVideo, rewardedAd.getAdUnitId(),
                rewardedAd.getResponseInfo(), adValue, scene, mAdsListenerManager));

        // A new flag is made for each show, so a reward from one playback never carries into the
        // next. The reward listener sets it and the dismiss handler reads it, so the earned
        // callbacks fire only when the ad closes.
        final AtomicBoolean rewardEarned = new AtomicBoolean(false);
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                gDebug.d("The ad was dismissed.");

                if (rewardEarned.get()) {
                    callback.onUserEarnedReward();

                    mAdsListenerManager.trigger(listener -> listener.onRewardedAdEarned(scene));
                }

                // Both close overloads are called, the plain one first and then the one that
                // carries whether a reward was earned.
                callback.onAdClosed();
                callback.onAdClosed(rewardEarned.get());

                // Clearing the field before reloading makes isAdReady false, so doLoadAd passes
                // its already-loaded test and fetches a replacement.
                mRewardedAd = null;
                doLoadAd(false);

                mAdsListenerManager.trigger(listener -> listener.onRewardedAdClosed(scene));
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                gDebug.d("The ad failed to show.");
                callback.onAdFailedToShow();

                mRewardedAd = null;
                // After a failed show the ad is dropped and a replacement is requested at once.
                doLoadAd(true);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                gDebug.d("The ad was shown.");
                callback.onAdShowed();

                mAdsListenerManager.trigger(listener -> listener.onRewardedAdShowed(scene));
            }
        });
        rewardedAd.show(activity, rewardItem -> {
            // Handle the reward.
            gDebug.d("The user earned the reward.");

            rewardEarned.set(true);
        });
    }

    @Override
    public void resumeLoadAd() {
        gDebug.d("==> resumeLoadAd");
        // Loads only when no ad is held; loadAd also resets the retry state first.
        if (mRewardedAd == null) {
            loadAd();
        } else {
            gDebug.d("mRewardedAd exists, skip this time resumeLoadAd");
        }
    }

    @Override
    public void pauseLoadAd() {
        gDebug.d("==> pauseLoadAd");
        // Only the retry state is cleared: nothing here cancels a request already in flight, and
        // mIsLoading is left as it is.
        mAdRetryHelper.reset();
    }
}
