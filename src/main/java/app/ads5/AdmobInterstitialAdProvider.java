/*
 * Loads, caches and shows one AdMob interstitial at a time. doLoadAd runs a series of guards, then
 * starts a load. On success it stores the ad and its load time, resets retries and notifies the
 * AdConfig listeners. On failure it clears state and schedules a retry through ActionDelegate kind
 * 0, which calls doLoadAd again. showAd checks the show gate and freshness, attaches paid-event
 * and full-screen callbacks, then shows the ad. Dismissal or a failure to show clears the cached
 * ad and immediately starts a reload.
 */
package app.ads5;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsAppStateController;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.velvotra.director.AdLoadGuard;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.UUID;

import ads2.ActivityTracker;
import ads2.AdRetryHelper;
import ads2.AdsConfig;
import ads2.AdsUtils;
import app.core.ThinkLog;

public class AdmobInterstitialAdProvider implements AdsManager.InterstitialAd2 {

    public static final ThinkLog logger = new ThinkLog("AdmobInterstitialAdProvider");

    /**
     * Holds the application context, so an Activity passed to the constructor is not retained.
     */
    public final Context appContext;

    public final AdConfig adsController;
    public final AdRetryHelper retryScheduler;
    public final AdsManager adManager;
    /**
     * The single cached ad. It is null when nothing is loaded, and it is set back to null after
     * dismissal or a failed show.
     */
    public InterstitialAd interstitialAd;
    /**
     * Set from elapsedRealtime when a load starts and reset to 0 when a result arrives. isLoading
     * reads it.
     */
    public long loadingStartMillis;
    /**
     * Set from elapsedRealtime when the last ad loaded. isReady uses it for its 4-hour freshness
     * check.
     */
    public long loadedAtMillis;

    public AdmobInterstitialAdProvider(Context context, AdConfig adsController) {
        this.appContext = context.getApplicationContext();
        this.adsController = adsController;
        this.adManager = AdsManager.getInstance();
        this.retryScheduler = new AdRetryHelper();
    }

    @Override
    public boolean isReady() {
        // A stale ad is not cleared here. Because isReady turns false, doLoadAd will still go
        // ahead and fetch a replacement.
        return interstitialAd != null && AdsUtils.isWithinHours(4, loadedAtMillis);
    }

    @Override
    public void showAd(Activity activity, String scene, final AdsManager.InterstitialCallback callback) {
        // The configuration gate is checked before readiness, so a scene that is not allowed fails
        // even when an ad is loaded. Both rejections report null error info to the caller.
        if (!((AdLoadGuard) adManager.configProvider).canShow(AdType.Interstitial, scene)) {
            logger.logDebugMessage("Skip showAd, should not show");
            if (callback != null) {
                callback.onAdFailedToShow(null);
            }
            return;
        }

        if (!isReady()) {
            logger.logError("Interstitial Ad is not ready, fail to to show", null);
            if (callback != null) {
                callback.onAdFailedToShow(null);
            }
            return;
        }

        // Captured in a local because the callbacks set the field to null while this ad is still
        // in use.
        final InterstitialAd currentAd = interstitialAd;

        // One fresh id per show attempt. The paid-event listener and every listener notification
        // share it, so the events of one impression can be matched up.
        String requestId = UUID.randomUUID().toString();
        currentAd.setOnPaidEventListener(new PaidEventListener(this, currentAd, scene, requestId, 1));

        currentAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdDismissedFullScreenContent() {
                logger.logDebugMessage("==> onAdDismissedFullScreenContent");
                if (callback != null) {
                    callback.onAdClosed();
                }
                // The field must be cleared before doLoadAd. Otherwise isReady stays true and the
                // reload is skipped.
                interstitialAd = null;

                if (!adsController.listeners.isEmpty()) {
                    for (AdsManager.AdsEventListener listener : adsController.listeners) {
                        listener.onAdClosed(AdType.Interstitial, scene, requestId);
                    }
                }
                doLoadAd();
            }

            @Override
            public void onAdClicked() {
                logger.logDebugMessage("==> onAdClicked");
                if (!adsController.listeners.isEmpty()) {
                    for (AdsManager.AdsEventListener listener : adsController.listeners) {
                        listener.onAdClicked(AdType.Interstitial, scene, requestId);
                    }
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                logger.logDebugMessage("==> onAdFailedToShowFullScreenContent, errorCode: " + adError.getCode() + ", msg: " + adError.getMessage());
                if (callback != null) {
                    // Reads the field before it is cleared. If it is already null, the error info
                    // is built from a null ResponseInfo. Unlike the other outcomes, a failed show
                    // does not notify the AdConfig listeners.
                    InterstitialAd interstitialAd = AdmobInterstitialAdProvider.this.interstitialAd;
                    ResponseInfo currentResponseInfo = interstitialAd == null ? null : interstitialAd.getResponseInfo();
                    callback.onAdFailedToShow(AdmobAdUtils.toErrorInfo(currentResponseInfo));
                }
                // Cleared for the same reason as on dismissal, so the reload below is not skipped.
                interstitialAd = null;
                doLoadAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                logger.logDebugMessage("==> onAdShowedFullScreenContent");
                if (callback != null) {
                    callback.onAdShowed();
                }
                if (!adsController.listeners.isEmpty()) {
                    for (AdsManager.AdsEventListener listener : adsController.listeners) {
                        listener.onAdShowed(AdType.Interstitial, scene, requestId);
                    }
                }
            }
        });

        currentAd.show(activity);
    }

    @Override
    public void pauseLoad() {
        logger.logDebugMessage("==> pauseLoadAd");
        // Only the retry helper is reset. A cached ad and a request already in flight are left
        // alone.
        retryScheduler.reset();
    }

    @Override
    public void resumeLoad() {
        logger.logDebugMessage("==> resumeLoadAd");

        // Loading goes through loadAd, so the retry count starts again from zero.
        if (isReady() || isLoading()) {
            logger.logDebugMessage("Is ready or loading, no need to load ad");
        } else {
            loadAd();
        }
    }

    /**
     * Each guard below returns without scheduling a retry. After such a return, loading resumes
     * only through loadAd, resumeLoad, a dismissal, or a retry scheduled earlier. A retry arrives
     * here directly, so the retry count is kept.
     */
    public final void doLoadAd() {
        logger.logDebugMessage("==> doLoadAd, retriedTimes: " + retryScheduler.retriedTimes);

        final String adUnitIdInUse;

        AdsConfig adConfig = adManager.config;
        if (adConfig == null) {
            return;
        }

        String adUnitId = adConfig.interstitialAdUnitId;
        if (TextUtils.isEmpty(adUnitId)) {
            logger.logDebugMessage("InterstitialAdUnitId is empty, do not load");
            return;
        }
        adUnitIdInUse = adUnitId;

        if (isReady()) {
            logger.logDebugMessage("Skip loading, already loaded");
            return;
        }

        if (isLoading()) {
            logger.logDebugMessage("Skip loading, already loading");
            return;
        }

        // When background loading is off, a load may start only while the app is in the
        // foreground.
        if (!adConfig.backgroundLoading && !AdsAppStateController.isAppInForeground()) {
            logger.logDebugMessage("Skip loading, not foreground");
            return;
        }

        if (!((AdLoadGuard) adManager.configProvider).canLoad(AdType.Interstitial)) {
            logger.logDebugMessage("Skip loading, should not load");
            return;
        }

        // The load needs an Activity from ActivityTracker. With none held, nothing is requested.
        Activity heldActivity = ActivityTracker.getInstance().heldActivity;
        if (heldActivity == null) {
            logger.logDebugMessage("HeldActivity is empty, do not load");
            return;
        }

        // Set before the request, so a second call made while it runs sees isLoading as true and
        // skips.
        loadingStartMillis = SystemClock.elapsedRealtime();
        InterstitialAd.load(heldActivity, adUnitIdInUse, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                logger.logError("==> onAdFailedToLoad, errorCode: " + loadAdError.getCode() + ", msg: " + loadAdError.getMessage()
                        + ", retried: " + retryScheduler.retriedTimes, null);

                interstitialAd = null;
                // Reset so that isLoading is false. Without this, the retry's doLoadAd would see a
                // load still running for up to 60 s and skip.
                loadingStartMillis = 0L;
                // The retry runs ActionDelegate.onRetry, which calls doLoadAd on this provider.
                retryScheduler.scheduleRetry(new ActionDelegate(AdmobInterstitialAdProvider.this, 0));
            }

            @Override
            public void onAdLoaded(final InterstitialAd interstitialAd) {
                logger.logDebugMessage("==> onAdLoaded");

                AdmobInterstitialAdProvider.this.interstitialAd = interstitialAd;
                // A success ends the retry sequence, so a later failure starts counting from zero.
                retryScheduler.reset();

                loadedAtMillis = SystemClock.elapsedRealtime();
                loadingStartMillis = 0L;

                if (!adsController.listeners.isEmpty()) {
                    for (AdsManager.AdsEventListener listener : adsController.listeners) {
                        listener.onAdLoaded(AdType.Interstitial);
                    }
                }
            }
        });
    }

    public boolean isLoading() {
        // For example, a load started at 10,000 ms counts as loading at 50,000 ms (40 s elapsed)
        // but not at 75,000 ms (65 s). A request whose callback never arrives therefore stops
        // blocking new loads after a minute. elapsedRealtime does not jump when the wall clock
        // changes.
        return loadingStartMillis > 0L && SystemClock.elapsedRealtime() - loadingStartMillis < 60 * 1000L;
    }

    @Override
    public void loadAd() {
        // Resets the retry count first, then runs the same guarded load as a retry.
        retryScheduler.reset();
        doLoadAd();
    }
}
