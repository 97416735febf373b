/*
 * Loads and shows AppLovin MAX rewarded ads through a single MaxRewardedAd field. doLoadAd passes
 * the same gates as the native provider, gets an instance for the unit id and attaches a load
 * listener. showAd then replaces that listener with a show listener, and two abstract adapters let
 * each listener ignore the other phase's events. Show results go both to the caller's
 * ShowRewardedAdCallback and to AdsListenerManager. When a shown ad closes or fails to display,
 * the field is cleared and a new load starts; mIsLoading blocks overlapping loads, and
 * AdRetryHelper retries after failures.
 */
package com.velvotra.max;

import android.app.Activity;
import android.text.TextUtils;

import com.velvotra.core.AdRetryHelper;
import com.velvotra.core.model.AdType;
import com.velvotra.core.Ads;
import com.velvotra.core.AdsAppStateController;
import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsListenerManager;
import ads2.ActivityTracker;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.welvelix.common.ThLog;

import java.util.concurrent.atomic.AtomicBoolean;

class MaxRewardedAdProvider implements Ads.RewardedAdProvider {
    private static final ThLog gDebug = ThLog.createCommonLogger("MaxRewardedAdProvider");

    private final AdRetryHelper mAdRetryHelper;
    private final AdsListenerManager mAdsListenerManager;

    private final Ads mAds;

    private MaxRewardedAd mMaxRewardedAd;

    /**
     * True from the start of a load until onAdLoaded or onAdLoadFailed; doLoadAd returns early
     * while it is set.
     */
    private boolean mIsLoading = false;

    MaxRewardedAdProvider(AdsListenerManager adsListenerManager) {
        mAdsListenerManager = adsListenerManager;
        mAds = Ads.getInstance();
        mAdRetryHelper = AdRetryHelper.newInstance();
    }

    @Override
    public void loadAd() {
        // An outside request restarts the retry count at zero.
        mAdRetryHelper.reset();
        doLoadAd(false);
    }

    /**
     * isRetry bypasses only the already-loaded check; every other gate still applies.
     */
    private void doLoadAd(boolean isRetry) {
        gDebug.d("==> doLoadAd, retriedTimes: " + mAdRetryHelper.getLoadRetryTimes());

        AdsConfig adsConfig = mAds.getAdsConfig();
        if (adsConfig == null) {
            return;
        }

        String rewardedAdUnitId = adsConfig.rewardedAdUnitId;

        if (TextUtils.isEmpty(rewardedAdUnitId)) {
            gDebug.d("RewardedAdUnitId is empty, do not load");
            return;
        }

        if (!isRetry && isAdReady()) {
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

        Activity activity = ActivityTracker.getInstance().heldActivity;
        if (activity == null) {
            gDebug.d("HeldActivity is empty, do not load");
            return;
        }

        mIsLoading = true;

        mMaxRewardedAd = MaxRewardedAd.getInstance(rewardedAdUnitId, activity);

        // This load listener stays attached until showAd replaces it with the show listener.
        mMaxRewardedAd.setListener(new LoadMaxRewardedAdListener() {
            public void onAdLoaded(MaxAd maxAd) {
                gDebug.d("==> onRewardedAdLoadSuccess");

                mAdRetryHelper.reset();

                mIsLoading = false;
                // The loaded ad stays in mMaxRewardedAd, and isAdReady asks the SDK directly, so
                // no separate ready flag is kept.
                mAdsListenerManager.trigger(Ads.AdsListener::onRewardedAdLoaded);
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                gDebug.d("==> onRewardedAdLoadFailure, errorCode: " + maxError.getCode() + ", msg: " + maxError.getMessage());

                mIsLoading = false;
                // Dropping the failed instance lets resumeLoadAd start a new load, because it
                // loads only when the field is null.
                mMaxRewardedAd = null;

                mAdRetryHelper.retryAd(() -> doLoadAd(false));
            }
        });

        mMaxRewardedAd.loadAd();
    }

    @Override
    public boolean isAdReady() {
        // Both an instance and SDK readiness are needed, so an instance that is still loading
        // reports false.
        return mMaxRewardedAd != null && mMaxRewardedAd.isReady();
    }

    @Override
    public void showAd(Activity activity, String scene, Ads.ShowRewardedAdCallback callback) {
        // Both early exits report onAdFailedToShow, so the caller gets an answer even when nothing
        // is shown.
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

        // onUserRewarded only sets this flag, and onAdHidden acts on it, so the reward is reported
        // at close. A watched ad gives onUserEarnedReward, onAdClosed() and onAdClosed(true); a
        // skipped one gives onAdClosed() and onAdClosed(false).
        AtomicBoolean rewardEarned = new AtomicBoolean(false);

        mMaxRewardedAd.setListener(new ShowMaxRewardedAdListener() {
            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                gDebug.d("==> onAdDisplayed, scene: " + scene);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                gDebug.d("==> onAdHidden, scene: " + scene);
                if (rewardEarned.get()) {
                    callback.onUserEarnedReward();
                    mAdsListenerManager.trigger((Ads.AdsListener l) -> l.onRewardedAdEarned(scene));
                }
                // Both onAdClosed overloads are called, and the second also carries whether a
                // reward was earned.
                callback.onAdClosed();
                callback.onAdClosed(rewardEarned.get());

                // The field is cleared before doLoadAd so the already-loaded check sees no ad and
                // the next load starts.
                mMaxRewardedAd = null;
                doLoadAd(false);
                mAdsListenerManager.trigger((Ads.AdsListener l) -> l.onRewardedAdClosed(scene));
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                gDebug.d("==> onAdClicked, scene: " + scene);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                gDebug.d("==> onAdDisplayFailed, scene: " + scene + ", errorCode: " + maxError.getCode() + ", msg: " + maxError.getMessage());
                callback.onAdFailedToShow();

                mMaxRewardedAd = null;
                // The failed instance is dropped and a load starts at once, with no delay from the
                // retry helper.
                doLoadAd(true);
            }

            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {
                gDebug.d("==> onRewardedVideoStarted, scene: " + scene);
                // The caller's onAdShowed is tied to the video starting, not to onAdDisplayed.
                callback.onAdShowed();
                mAdsListenerManager.trigger((Ads.AdsListener l) -> l.onRewardedAdShowed(scene));
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {
                gDebug.d("==> onRewardedVideoCompleted, scene: " + scene);

            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                gDebug.d("==> onUserRewarded, scene: " + scene);
                rewardEarned.set(true);
            }
        });

        // Revenue events for this showing go to MaxILRDReportHelper, tagged with the show activity
        // and the scene.
        mMaxRewardedAd.setRevenueListener(
                maxAd -> MaxILRDReportHelper.reportILRD(activity, AdType.RewardedVideo, maxAd, scene, mAdsListenerManager)
        );

        // The scene is attached to the SDK ad as a local extra parameter before it is shown.
        mMaxRewardedAd.setLocalExtraParameter("scene", scene);
        mMaxRewardedAd.showAd();
    }

    @Override
    public void resumeLoadAd() {
        gDebug.d("==> resumeLoadAd");
        // The load is skipped while any instance exists, even one not yet ready, since it holds an
        // ad or is still loading.
        if (mMaxRewardedAd == null) {
            loadAd();
        } else {
            gDebug.d("mMaxRewardedAd exists, skip this time resumeLoadAd");
        }
    }

    @Override
    public void pauseLoadAd() {
        gDebug.d("==> pauseLoadAd");
        mAdRetryHelper.reset();
    }

    /**
     * Load-phase adapter: display and reward callbacks do nothing, so the anonymous load listener
     * implements only onAdLoaded and onAdLoadFailed.
     */
    private abstract static class LoadMaxRewardedAdListener implements MaxRewardedAdListener {
        @Override
        public void onAdDisplayed(MaxAd maxAd) {
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        }

        @Override
        public void onRewardedVideoStarted(MaxAd maxAd) {
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd maxAd) {
        }

        @Override
        public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        }
    }

    /**
     * Show-phase adapter: load callbacks do nothing, so a load result that arrives while this
     * listener is attached is ignored.
     */
    private abstract static class ShowMaxRewardedAdListener implements MaxRewardedAdListener {
        @Override
        public void onAdLoaded(MaxAd maxAd) {
        }

        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {
        }
    }
}
