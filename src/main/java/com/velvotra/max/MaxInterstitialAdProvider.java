/*
 * Loads and shows one AppLovin MAX interstitial at a time, built on the activity the tracker
 * holds. loadAd resets the retry count and calls doLoadAd, which passes a series of guards before
 * creating a new ad with a load listener; a failed load re-enters doLoadAd through the retry
 * helper. showAd swaps in a show listener, and when the ad is hidden or fails to display it drops
 * the ad and starts the next load at once. mInterstitialAd and mIsLoading are the shared state
 * that these guards and callbacks read.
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
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.welvelix.common.ThLog;

class MaxInterstitialAdProvider implements Ads.InterstitialAdProvider {

    private static final ThLog gDebug = ThLog.createCommonLogger("MaxInterstitialAdProvider");
    private final Ads mAds;
    private final AdRetryHelper mAdRetryHelper;
    private final AdsListenerManager mAdsListenerManager;

    /**
     * Set to null once a shown ad is hidden or fails to display, which makes isAdReady false.
     */
    private MaxInterstitialAd mInterstitialAd;
    /**
     * Prevents overlapping loads; set before loadAd and cleared by either load callback.
     */
    private boolean mIsLoading = false;

    MaxInterstitialAdProvider(AdsListenerManager adsListenerManager) {
        mAdsListenerManager = adsListenerManager;
        mAds = Ads.getInstance();
        mAdRetryHelper = AdRetryHelper.newInstance();
    }

    @Override
    public void loadAd() {
        // Public loads start from a zero retry count, while retries after a failure call doLoadAd
        // directly so the count keeps growing.
        mAdRetryHelper.reset();
        doLoadAd();
    }

    private void doLoadAd() {
        gDebug.d("==> doLoadAd, retriedTimes: " + mAdRetryHelper.getLoadRetryTimes());

        AdsConfig adsConfig = mAds.getAdsConfig();
        if (adsConfig == null) {
            return;
        }
        String adUnitId = adsConfig.interstitialAdUnitId;
        if (TextUtils.isEmpty(adUnitId)) {
            gDebug.d("InterstitialAdUnitId is empty, do not load");
            return;
        }

        gDebug.d("UnitId: " + adUnitId);

        if (isAdReady()) {
            gDebug.d("Skip loading, already loaded");
            return;
        }

        if (mIsLoading) {
            gDebug.d("Skip loading, already loading");
            return;
        }

        // With backgroundLoading off, loads start only while the app is in the foreground; a load
        // skipped here is not rescheduled by this class.
        if (!adsConfig.backgroundLoading && !AdsAppStateController.isAppInForeground()) {
            gDebug.d("Skip loading, not foreground");
            return;
        }


        if (!Ads.getInstance().getDrasaRio().shouldLoadAdGlobally(AdType.Interstitial)) {
            gDebug.d("Skip loading, should not load");
            return;
        }

        // The ad is built on the activity the tracker currently holds, not on one passed in, so no
        // load happens until some activity is held.
        Activity activity = ActivityTracker.getInstance().heldActivity;
        if (activity == null) {
            gDebug.d("HeldActivity is empty, do not load");
            return;
        }

        // Each pass that reaches here replaces mInterstitialAd with a new ad, so the ready and
        // loading checks above must come first.
        mIsLoading = true;
        mInterstitialAd = new MaxInterstitialAd(adUnitId, activity);
        // The load listener ignores display events; showAd replaces it before showing.
        mInterstitialAd.setListener(new LoadMaxInterstitialCallback() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                gDebug.d("==> onInterstitialLoaded");
                mAdRetryHelper.reset();
                mIsLoading = false;
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                gDebug.e("==> onInterstitialFailed, errorCode: " + error.getCode() + ", message: " + error.getMessage() + ", retried: " + mAdRetryHelper.getLoadRetryTimes());

                mIsLoading = false;
                // The retry helper decides when and whether to call doLoadAd again, and that call
                // repeats every guard, so a retry stops if the app went to the background or an ad
                // became ready.
                mAdRetryHelper.retryAd(() -> doLoadAd());
            }
        });
        mInterstitialAd.loadAd();
    }

    @Override
    public boolean isAdReady() {
        return mInterstitialAd != null && mInterstitialAd.isReady();
    }

    @Override
    public void showAd(final Activity activity, final String scene, final Ads.ShowInterstitialAdCallback callback) {
        // Checks run in order: scene show gate, readiness, then a null ad. Any failure calls
        // onAdFailedToShow and does not start a load.
        if (!mAds.getDrasaRio().shouldShowAdGlobally(AdType.Interstitial, scene)) {
            gDebug.d("Skip showAd, should not show");

            if (callback != null) {
                callback.onAdFailedToShow();
            }
            return;
        }

        if (!isAdReady()) {
            gDebug.e("Interstitial Ad is not ready, fail to to show");
            if (callback != null) {
                callback.onAdFailedToShow();
            }

            return;
        }

        if (mInterstitialAd == null) {
            gDebug.e("mInterstitialAd is null, should not be here");
            if (callback != null) {
                callback.onAdFailedToShow();
            }
            return;
        }

        // Replacing the listener drops the load callbacks, so this ad no longer touches mIsLoading
        // or the retry count.
        mInterstitialAd.setListener(new ShowMaxInterstitialCallback() {
            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                gDebug.d("The ad was shown.");

                if (callback != null) {
                    callback.onAdShowed();
                }

                mAdsListenerManager.trigger(adsListener -> adsListener.onInterstitialAdShowed(scene));
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                gDebug.d("==> onAdHidden");

                if (callback != null) {
                    callback.onAdClosed();
                }

                // The ad is nulled before doLoadAd so isAdReady is false and the reload is not
                // skipped as already loaded. The caller's onAdClosed runs before the reload, and
                // the listeners' close event runs after it.
                mInterstitialAd = null;

                doLoadAd();

                mAdsListenerManager.trigger(adsListener -> adsListener.onInterstitialAdClosed(scene));
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                gDebug.d("==> onAdClicked");
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                gDebug.e("==> onAdDisplayFailed, errorCode: " + error.getCode());

                if (callback != null) {
                    callback.onAdFailedToShow();
                }

                // A display failure drops the ad and reloads the same way, but triggers no
                // listener event.
                mInterstitialAd = null;
                doLoadAd();
            }
        });

        mInterstitialAd.setLocalExtraParameter("scene", scene);
        // Revenue is reported with the showing activity as its context.
        mInterstitialAd.setRevenueListener(ad -> MaxILRDReportHelper.reportILRD(activity, AdType.Interstitial, ad, scene, mAdsListenerManager));
        mInterstitialAd.showAd();
    }

    /**
     * Starts a fresh load only when no ad is loading or loaded.
     */
    @Override
    public void resumeLoadAd() {
        gDebug.d("==> resumeLoadAd");

        if (!mIsLoading && !isAdReady()) {
            loadAd();
        }
    }

    @Override
    public void pauseLoadAd() {
        gDebug.d("==> pauseLoadAd");

        // Only resets the retry helper; a load already in flight is not cancelled and mIsLoading
        // is left unchanged.
        mAdRetryHelper.reset();
    }

    /**
     * These base listeners give empty display-side methods for the load phase and empty load-side
     * methods for the show phase, so each anonymous listener overrides only its own half.
     */
    private abstract static class LoadMaxInterstitialCallback implements MaxAdListener {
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
    }

    private abstract static class ShowMaxInterstitialCallback implements MaxAdListener {
        @Override
        public void onAdLoaded(MaxAd maxAd) {
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        }
    }

}
