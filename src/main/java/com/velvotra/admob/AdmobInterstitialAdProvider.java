/*
 * Loads and shows one AdMob interstitial ad at a time. loadAd resets the retry count and runs
 * doLoadAd, which passes a chain of guards before asking the SDK for an ad. The load callbacks
 * either store the ad or clear it and pass another doLoadAd to the retry helper. showAd checks the
 * global show rule and readiness, then attaches paid-event reporting and fullscreen callbacks
 * before showing. A dismissal or a failed show clears the cached ad and starts a new load. All
 * paths share mInterstitialAd, which is non-null exactly when an ad is ready, and mIsLoading,
 * which blocks overlapping requests.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.welvelix.common.ThLog;

class AdmobInterstitialAdProvider implements Ads.InterstitialAdProvider {

    private static final ThLog gDebug = ThLog.createCommonLogger("AdmobInterstitialAdProvider");
    private final Context mAppContext;
    private final AdsListenerManager mAdsListenerManager;
    private final Ads mAds;
    private final AdRetryHelper mAdRetryHelper;
    /**
     * Cleared after a failed load, a dismissal or a failed show, so that the isAdReady guard in
     * doLoadAd lets the next load through.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Set just before the SDK request and cleared in both load callbacks, so at most one request
     * is in flight.
     */
    private boolean mIsLoading = false;

    AdmobInterstitialAdProvider(Context context, AdsListenerManager adsListenerManager) {
        mAppContext = context.getApplicationContext();
        mAdsListenerManager = adsListenerManager;
        mAds = Ads.getInstance();
        mAdRetryHelper = AdRetryHelper.newInstance();
    }

    @Override
    public void loadAd() {
        // A fresh loadAd starts from zero retries instead of continuing the count of an earlier
        // failure chain.
        mAdRetryHelper.reset();

        doLoadAd();
    }

    /**
     * Each guard returns silently, and their order decides which log line explains a skip. The
     * retry and reload paths enter here directly, so they keep the current retry count.
     */
    private void doLoadAd() {
        gDebug.d("==> doLoadAd, retriedTimes: " + mAdRetryHelper.getLoadRetryTimes());

        AdsConfig adsConfig = mAds.getAdsConfig();
        if (adsConfig == null) {
            return;
        }

        String interstitialAdUnitId = adsConfig.interstitialAdUnitId;
        if (TextUtils.isEmpty(interstitialAdUnitId)) {
            gDebug.d("InterstitialAdUnitId is empty, do not load");
            return;
        }

        // Prevents an unshown ad from being replaced by a new request.
        if (isAdReady()) {
            gDebug.d("Skip loading, already loaded");
            return;
        }

        if (mIsLoading) {
            gDebug.d("Skip loading, already loading");
            return;
        }

        // When backgroundLoading is false, loads happen only while the app is in the foreground.
        if (!adsConfig.backgroundLoading && !AdsAppStateController.isAppInForeground()) {
            gDebug.d("Skip loading, not foreground");
            return;
        }

        if (!mAds.getDrasaRio().shouldLoadAdGlobally(AdType.Interstitial)) {
            gDebug.d("Skip loading, should not load");
            return;
        }

        // The SDK load needs an Activity; this uses the tracker's held activity, not the host
        // activity later passed to showAd.
        Activity activity = ActivityTracker.getInstance().heldActivity;
        if (activity == null) {
            gDebug.d("HeldActivity is empty, do not load");
            return;
        }

        // Set before the asynchronous call, so any doLoadAd that runs while the request is pending
        // stops at the mIsLoading guard.
        mIsLoading = true;

        InterstitialAd.load(activity, interstitialAdUnitId,
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        gDebug.d("==> onAdLoaded");
                        mInterstitialAd = interstitialAd;
                        // Success clears the retry count, so a later failure chain starts counting
                        // from zero.
                        mAdRetryHelper.reset();
                        mIsLoading = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        gDebug.e("==> onAdFailedToLoad, errorCode: " + loadAdError.getCode()
                                + ", msg: " + loadAdError.getMessage() + ", retried: " + mAdRetryHelper.getLoadRetryTimes());

                        // State is cleared before the retry so that the retried doLoadAd passes
                        // the readiness and loading guards. The count is not reset here, so the
                        // helper sees how many attempts have failed.
                        mInterstitialAd = null;
                        mIsLoading = false;

                        mAdRetryHelper.retryAd(() -> doLoadAd());
                    }
                });
    }

    @Override
    public boolean isAdReady() {
        return mInterstitialAd != null;
    }

    @Override
    public void showAd(Activity hostActivity, final String scene, final Ads.ShowInterstitialAdCallback callback) {
        // Both refusal paths report onAdFailedToShow to a non-null callback and return without
        // showing or reloading.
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

        // Captured in a final local so the paid-event lambda still reaches this ad after the field
        // is cleared on dismissal.
        final InterstitialAd interstitialAd = mInterstitialAd;
        interstitialAd.setOnPaidEventListener(value -> AdmobILRDReportHelper.reportILRD(mAppContext, AdType.Interstitial, interstitialAd.getAdUnitId(),
                interstitialAd.getResponseInfo(), value, scene, mAdsListenerManager));

        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                gDebug.d("The ad was dismissed.");
                if (callback != null) {
                    callback.onAdClosed();
                }

                // Cleared before doLoadAd, otherwise isAdReady would still be true and the reload
                // would be skipped.
                mInterstitialAd = null;

                mAdsListenerManager.trigger(adsListener -> adsListener.onInterstitialAdClosed(scene));

                // Load again
                doLoadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                gDebug.d("The ad failed to show, errorCode: " + adError.getCode() + ", msg: " + adError.getMessage());
                if (callback != null) {
                    callback.onAdFailedToShow();
                }
                // As with dismissal, clearing the ad first lets the reload below proceed.
                mInterstitialAd = null;

                doLoadAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                gDebug.d("The ad was shown.");
                if (callback != null) {
                    callback.onAdShowed();
                }

                // Showing does not clear the cached ad; only dismissal or a show failure does.
                mAdsListenerManager.trigger(adsListener -> adsListener.onInterstitialAdShowed(scene));
            }
        });
        interstitialAd.show(hostActivity);
    }

    @Override
    public void resumeLoadAd() {
        gDebug.d("==> resumeLoadAd");
        // Reloads only when no ad is cached. The mIsLoading check happens inside doLoadAd.
        if (mInterstitialAd == null) {
            loadAd();
        }
    }

    @Override
    public void pauseLoadAd() {
        gDebug.d("==> pauseLoadAd");
        // Only the retry count is reset; a request already in flight and a cached ad are left as
        // they are.
        mAdRetryHelper.reset();
    }
}
