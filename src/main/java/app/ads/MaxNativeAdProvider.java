/*
 * Loads one MAX native ad at a time and hands it, with the loader that produced it, to a
 * MaxNativeAdPresenter. loadStartTimeMs marks a load in flight for up to 60 seconds, and loadedAd
 * with loadedTimeMs caches a finished ad for 4 hours. loadAd resets the retry count and calls
 * doLoadAd, which passes a chain of guards before it starts the SDK load. On success the ad is
 * cached and listeners are told. If PresenterRegistry has a waiting MaxNativeAdPresenter, the ad
 * goes to it at once; otherwise attachPresenter hands it over later, and each handoff starts the
 * next load. A failure schedules a retry through retryScheduler.
 */
package app.ads;

import com.velvotra.director.AdLoadGuard;
import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import app.core.ThinkLog;
import ads2.ActivityTracker;
import ads2.AdRetryHelper;
import ads2.AdsUtils;
import ads2.ListenerAdapter;
import com.velvotra.core.AdsAppStateController;
import com.velvotra.core.model.AdType;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

public class MaxNativeAdProvider implements AdsManager.NativeAdDisplay {
    public static final ThinkLog logger = new ThinkLog("MaxNativeAdProvider");

    /**
     * Its listeners receive onAdLoaded for each native ad that arrives.
     */
    public final AdConfig appCore;
    public final AdsManager adManagerHelper;
    /**
     * The count is reset on an explicit loadAd, on a successful load and on pauseLoad; doLoadAd
     * logs retriedTimes.
     */
    public final AdRetryHelper retryScheduler;

    /**
     * 0 means no load in flight; otherwise it is the elapsedRealtime at which the current load
     * began. Both the success and the failure callbacks clear it.
     */
    public long loadStartTimeMs;
    public MaxNativeAdLoader nativeAdLoader;
    public MaxAd loadedAd;
    /**
     * Taken from elapsedRealtime when the ad arrives and used by the 4-hour check in isReady.
     */
    public long loadedTimeMs;

    public MaxNativeAdProvider(AdConfig appCore) {
        this.appCore = appCore;
        this.adManagerHelper = AdsManager.getInstance();

        retryScheduler = new AdRetryHelper();
    }

    @Override
    public boolean isReady() {
        // A loaded ad counts as ready for only 4 hours. After that isReady() is false, so doLoadAd
        // fetches a fresh one.
        return loadedAd != null && AdsUtils.isWithinHours(4, loadedTimeMs);
    }

    @Override
    public void attachPresenter(AdsManager.NativeAdPresenter2 nativeAdPresenter) {
        // Hands over only when both the ad and its loader are present and the presenter is a
        // MaxNativeAdPresenter; otherwise the cached ad stays. Clearing the fields makes sure the
        // ad goes to one presenter only, and doLoadAd then refills the cache.
        if (loadedAd != null && nativeAdLoader != null && nativeAdPresenter instanceof MaxNativeAdPresenter) {
            ((MaxNativeAdPresenter) nativeAdPresenter).onAdLoaded(loadedAd, nativeAdLoader, null);

            loadedAd = null;
            nativeAdLoader = null;

            doLoadAd();
        }
    }

    @Override
    public void pauseLoad() {
        logger.logDebugMessage("==> pauseLoadAd");

        // Only the retry count is reset; a load already in flight is not cancelled.
        retryScheduler.reset();
    }

    @Override
    public void resumeLoad() {
        logger.logDebugMessage("==> resumeLoadAd");

        if (!isReady() && !isLoading()) {
            loadAd();
        } else {
            logger.logDebugMessage("Is ready or loading, no need to load ad");
        }
    }

    @Override
    public void loadAd() {
        // An explicit load restarts the retry count from zero, while retries that call doLoadAd
        // directly keep their count.
        retryScheduler.reset();

        doLoadAd();
    }

    public final void doLoadAd() {
        logger.logDebugMessage("==> doLoadAd, retriedTimes: " + retryScheduler.retriedTimes);

        // Guards run in order: config, unit id, ready, loading, foreground (skipped when
        // backgroundLoading is set), canLoad, held activity. Each one returns without scheduling a
        // retry.
        if (adManagerHelper.config == null) {
            return;
        }

        final String adUnitId = adManagerHelper.config.nativeAdUnitId;

        if (TextUtils.isEmpty(adUnitId)) {
            logger.logDebugMessage("NativeAdUnitId is empty, do not load");
            return;
        }

        if (isReady()) {
            logger.logDebugMessage("Skip loading, already loaded");
            return;
        }

        if (isLoading()) {
            logger.logDebugMessage("Skip loading, already loading");
            return;
        }

        if (!adManagerHelper.config.backgroundLoading && !AdsAppStateController.isAppInForeground()) {
            logger.logDebugMessage("Skip loading, not foreground");
            return;
        }

        if (!((AdLoadGuard) adManagerHelper.configProvider).canLoad(AdType.Native)) {
            logger.logDebugMessage("Skip loading, should not load");
            return;
        }

        // The tracked activity is the context for the loader, so no load starts while none is
        // held.
        final Activity activity = ActivityTracker.getInstance().heldActivity;
        if (activity == null) {
            logger.logDebugMessage("HeldActivity is empty, do not load");
            return;
        }

        // Set before the SDK call, so a second doLoadAd within 60 seconds is skipped by isLoading.
        loadStartTimeMs = SystemClock.elapsedRealtime();

        // A new loader is made for each attempt; whichever loader is held when the ad arrives is
        // the one handed over with it.
        nativeAdLoader = new MaxNativeAdLoader(adUnitId, activity);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                logger.logDebugMessage("==> onNativeAdLoaded, revenue: " + ad.getRevenue());

                loadedAd = ad;
                retryScheduler.reset();
                loadedTimeMs = SystemClock.elapsedRealtime();
                loadStartTimeMs = 0L;
                if (!appCore.listeners.isEmpty()) {
                    for (AdsManager.AdsEventListener listener : appCore.listeners) {
                        listener.onAdLoaded(AdType.Native);
                    }
                }

                // A presenter already waiting in the registry gets the ad at once instead of the
                // ad being cached.
                AdsManager.NativeAdPresenter2 presenter = com.velvotra.core.PresenterRegistry.getInstance().getWaitingPresenter();
                if (presenter instanceof MaxNativeAdPresenter) {
                    ((MaxNativeAdPresenter) presenter).onAdLoaded(ad, nativeAdLoader, null);

                    loadedAd = null;
                    nativeAdLoader = null;

                    // With loadedAd null and loadStartTimeMs 0, neither isReady nor isLoading
                    // blocks, so the next load starts at once if the other guards pass.
                    doLoadAd();
                }
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                logger.logDebugMessage("==> onNativeAdLoadFailed, code: " + error.getCode() + ", msg: " + error.getMessage());

                loadedAd = null;
                loadStartTimeMs = 0L;
                // No listener is told of the failure; the retry is scheduled with a
                // ListenerAdapter over this provider and 3.
                retryScheduler.scheduleRetry(new ListenerAdapter(MaxNativeAdProvider.this, 3));
            }
        });

        nativeAdLoader.loadAd();
    }

    public boolean isLoading() {
        // For example, a load started at 10,000 ms and checked at 70,000 ms gives a difference of
        // 60,000, which is not below 60,000, so it is no longer treated as loading and a new load
        // may start.
        return loadStartTimeMs > 0 && (SystemClock.elapsedRealtime() - loadStartTimeMs < 60 * 1000);
    }

}
