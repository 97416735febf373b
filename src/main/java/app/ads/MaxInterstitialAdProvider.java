/*
 * Manages one MAX interstitial at a time. doLoadAd creates and loads the ad after a chain of
 * guards, and showAd replaces the load listener with a show listener that reports events to the
 * caller and to the AdConfig listeners. When the ad closes or fails to display, the field is
 * cleared and the next load starts. Callbacks share interstitialAd, lastLoadedAt for freshness,
 * loadStartTime as an in-flight marker that expires after 60 s, and the retry helper counting
 * failed loads. loadAd and pauseLoad reset that count, while a failed load schedules a retry
 * through the helper.
 */
package app.ads;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velvotra.core.AdsAppStateController;
import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.AdsManager.InterstitialCallback;
import com.velvotra.core.model.AdType;
import com.velvotra.director.AdLoadGuard;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import adevents.AdEventCallbacks;
import ads2.AdDirectorProvider;
import ads2.AdRetryHelper;
import ads2.AdsConfig;
import ads2.AdsUtils;
import ads2.ActivityTracker;
import ads.debug.DispatchingCallback;
import app.core.ThinkLog;

import java.util.UUID;

public class MaxInterstitialAdProvider implements AdsManager.InterstitialAd2 {
    public static final ThinkLog logger = new ThinkLog("MaxInterstitialAdProvider");
    public final AdConfig adsController;
    public final AdsManager adsManager;
    /**
     * Replaced on each load and set to null after the ad closes or fails to display; null makes
     * isReady false and lets the next doLoadAd build a fresh ad.
     */
    public MaxInterstitialAd interstitialAd;
    /**
     * elapsedRealtime of the last successful load; isReady passes it with 4 to
     * AdsUtils.isWithinHours, so the monotonic clock is used and wall-clock changes don't affect
     * it.
     */
    public long lastLoadedAt;
    /**
     * Nonzero while a load is in flight and cleared on success or failure; isLoadingInProgress
     * ignores it after 60 s, so a load whose callback never arrives stops blocking new loads.
     */
    public long loadStartTime;
    public final AdRetryHelper retryHelper;

    // Base for load listeners; display callbacks are not used there
    public abstract static class LoadAdListenerBase implements MaxAdListener {
        public LoadAdListenerBase() {
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
        }
    }

    // Base for show listeners; load callbacks are not used there
    public abstract static class ShowAdListenerBase implements MaxAdListener {
        public ShowAdListenerBase() {
        }

        @Override
        public void onAdLoadFailed(String str, MaxError maxError) {
        }

        @Override
        public void onAdLoaded(MaxAd maxAd) {
        }
    }

    public MaxInterstitialAdProvider(AdConfig adsController) {
        this.adsController = adsController;
        this.adsManager = AdsManager.getInstance();
        this.retryHelper = new AdRetryHelper();
    }

    /**
     * The guards run in order: config present, unit id set, not already ready, not loading,
     * foreground unless background loading is allowed, the director permits it, and an activity is
     * held. Any guard that fails returns without changing state.
     */
    public final void doLoadAd() {
        ThinkLog thinkLog = logger;
        android.support.v4.media.a_2.k(android.support.v4.media.c.k("==> doLoadAd, retriedTimes: "), this.retryHelper.retriedTimes, thinkLog);
        AdsConfig adsConfig = this.adsManager.config;
        if (adsConfig == null) {
            return;
        }
        String unitId = adsConfig.interstitialAdUnitId;
        if (TextUtils.isEmpty(unitId)) {
            thinkLog.logDebugMessage("InterstitialAdUnitId is empty, do not load");
            return;
        }
        thinkLog.logDebugMessage("UnitId: " + unitId);
        if (isReady()) {
            thinkLog.logDebugMessage("Skip loading, already loaded");
            return;
        }
        if (isLoadingInProgress()) {
            return;
        }
        if (!adsConfig.backgroundLoading && !AdsAppStateController.isAppInForeground()) {
            thinkLog.logDebugMessage("Skip loading, not foreground");
            return;
        }
        AdDirectorProvider directorProvider = AdsManager.getInstance().configProvider;
        if (!((AdLoadGuard) directorProvider).canLoad(AdType.Interstitial)) {
            thinkLog.logDebugMessage("Skip loading, should not load");
            return;
        }
        // The MAX ad is bound to the activity held at load time, not to the one later passed to
        // showAd.
        Activity heldActivity = ActivityTracker.getInstance().heldActivity;
        if (heldActivity == null) {
            thinkLog.logDebugMessage("HeldActivity is empty, do not load");
            return;
        }
        // Set before loadAd is called, so a second doLoadAd during the load sees
        // isLoadingInProgress and returns.
        this.loadStartTime = SystemClock.elapsedRealtime();
        MaxInterstitialAd maxInterstitialAd = new MaxInterstitialAd(unitId, heldActivity);
        this.interstitialAd = maxInterstitialAd;
        // showAd replaces this listener, and the show listener ignores onAdLoaded and
        // onAdLoadFailed.
        maxInterstitialAd.setListener(new LoadAdListenerBase() {
            @Override
            public void onAdLoadFailed(String str2, MaxError maxError) {
                ThinkLog thinkLog2 = MaxInterstitialAdProvider.logger;
                StringBuilder sbK2 = android.support.v4.media.c.k("==> onAdLoadFailed, errorCode: ");
                sbK2.append(maxError.getCode());
                sbK2.append(", message: ");
                sbK2.append(maxError.getMessage());
                sbK2.append(", retried: ");
                sbK2.append((long) MaxInterstitialAdProvider.this.retryHelper.retriedTimes);
                thinkLog2.logError(sbK2.toString(), null);
                // Clearing the start time before scheduling lets the retry pass the in-progress
                // guard.
                MaxInterstitialAdProvider.this.loadStartTime = 0L;
                // The helper decides when DispatchingCallback runs; retriedTimes keeps counting
                // until a success or loadAd resets it.
                MaxInterstitialAdProvider.this.retryHelper.scheduleRetry(new DispatchingCallback(MaxInterstitialAdProvider.this, 1));
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                MaxInterstitialAdProvider.logger.logDebugMessage(android.support.v4.media.c.k("==> onAdLoaded, revenue: ").append(maxAd.getRevenue()).toString());
                // A success resets the retry count and clears the in-flight marker, and
                // INTERSTITIAL_LOADED goes to the AdConfig listeners.
                MaxInterstitialAdProvider.this.retryHelper.reset();
                MaxInterstitialAdProvider.this.lastLoadedAt = SystemClock.elapsedRealtime();
                MaxInterstitialAdProvider.this.loadStartTime = 0L;
                MaxInterstitialAdProvider.this.adsController.notifyListeners(AdEventCallbacks.INTERSTITIAL_LOADED);
            }
        });
        this.interstitialAd.loadAd();
    }

    /**
     * Each early failure calls onAdFailedToShow with null, while a later display failure passes
     * the normalized network name; a null callback is allowed everywhere.
     */
    @Override
    public void showAd(final Activity activity, final String scene, final InterstitialCallback interstitialCallback) {
        if (!((AdLoadGuard) this.adsManager.configProvider).canShow(AdType.Interstitial, scene)) {
            logger.logDebugMessage("Skip showAd, should not show");
            if (interstitialCallback != null) {
                interstitialCallback.onAdFailedToShow(null);
                return;
            }
            return;
        }
        if (!isReady()) {
            logger.logError("Interstitial Ad is not ready, fail to to show", null);
            if (interstitialCallback != null) {
                interstitialCallback.onAdFailedToShow(null);
                return;
            }
            return;
        }
        if (this.interstitialAd == null) {
            logger.logError("mInterstitialAd is null, should not be here", null);
            if (interstitialCallback != null) {
                interstitialCallback.onAdFailedToShow(null);
                return;
            }
            return;
        }
        // A new impression id for each show ties this display's click, shown, closed and revenue
        // events together.
        final String impressionId = UUID.randomUUID().toString();
        this.interstitialAd.setListener(new ShowAdListenerBase() {
            @Override
            public void onAdClicked(MaxAd maxAd) {
                MaxInterstitialAdProvider.logger.logDebugMessage("==> onAdClicked");
                AdConfig adConfig = MaxInterstitialAdProvider.this.adsController;
                if (!adConfig.listeners.isEmpty()) {
                    for (AdsManager.AdsEventListener listener : adConfig.listeners) {
                        listener.onAdClicked(AdType.Interstitial, scene, impressionId);
                    }
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                MaxInterstitialAdProvider.logger.logError(android.support.v4.media.c.k("==> onAdDisplayFailed, errorCode: ").append(maxError.getCode()).toString(), null);
                InterstitialCallback interstitialCallback2 = interstitialCallback;
                if (interstitialCallback2 != null) {
                    interstitialCallback2.onAdFailedToShow(MaxIlrdReporter.normalizeNetworkName(maxAd.getNetworkName()));
                }
                // Clearing the ad makes isReady false, so the doLoadAd that follows passes its
                // ready check and loads a replacement.
                MaxInterstitialAdProvider.this.interstitialAd = null;
                MaxInterstitialAdProvider.this.doLoadAd();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                MaxInterstitialAdProvider.logger.logDebugMessage("==> onAdDisplayed");
                InterstitialCallback interstitialCallback2 = interstitialCallback;
                if (interstitialCallback2 != null) {
                    interstitialCallback2.onAdShowed();
                }
                AdConfig adConfig = MaxInterstitialAdProvider.this.adsController;
                if (!adConfig.listeners.isEmpty()) {
                    for (AdsManager.AdsEventListener listener : adConfig.listeners) {
                        listener.onAdShowed(AdType.Interstitial, scene, impressionId);
                    }
                }
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                MaxInterstitialAdProvider.logger.logDebugMessage("==> onAdHidden");
                InterstitialCallback interstitialCallback2 = interstitialCallback;
                if (interstitialCallback2 != null) {
                    interstitialCallback2.onAdClosed();
                }
                // The caller's onAdClosed runs first, then the next load starts, then the AdConfig
                // listeners get onAdClosed.
                MaxInterstitialAdProvider.this.interstitialAd = null;
                MaxInterstitialAdProvider.this.doLoadAd();
                AdConfig adConfig = MaxInterstitialAdProvider.this.adsController;
                if (!adConfig.listeners.isEmpty()) {
                    for (AdsManager.AdsEventListener listener : adConfig.listeners) {
                        listener.onAdClosed(AdType.Interstitial, scene, impressionId);
                    }
                }
            }
        });
        this.interstitialAd.setLocalExtraParameter("scene", scene);
        this.interstitialAd.setLocalExtraParameter("impression_id", impressionId);
        // The revenue callback captures this provider, the activity, the scene and the impression
        // id, and reports through MaxIlrdReporter to the same AdConfig listeners.
        this.interstitialAd.setRevenueListener(new AdRevenueCallback(this, activity, scene, impressionId));
        this.interstitialAd.showAd();
    }

    @Override
    public boolean isReady() {
        MaxInterstitialAd maxInterstitialAd = this.interstitialAd;
        if (maxInterstitialAd == null || !maxInterstitialAd.isReady()) {
            return false;
        }
        return AdsUtils.isWithinHours(4, this.lastLoadedAt);
    }

    /**
     * Example: a load started 30 s ago counts as in progress; at 61 s, or with loadStartTime at 0,
     * it does not.
     */
    public boolean isLoadingInProgress() {
        return this.loadStartTime > 0L && SystemClock.elapsedRealtime() - this.loadStartTime < 60000L;
    }

    /**
     * Resetting first makes an outside request start from zero retries instead of carrying over
     * the count from failed attempts.
     */
    @Override
    public void loadAd() {
        this.retryHelper.reset();
        doLoadAd();
    }

    /**
     * Only the retry helper is reset; the ad, lastLoadedAt and loadStartTime are left as they are.
     */
    @Override
    public void pauseLoad() {
        logger.logDebugMessage("==> pauseLoadAd");
        this.retryHelper.reset();
    }

    /**
     * Skips when a fresh ad is ready or a load is less than 60 s old; otherwise it starts over
     * through loadAd with zero retries.
     */
    @Override
    public void resumeLoad() {
        ThinkLog thinkLog = logger;
        thinkLog.logDebugMessage("==> resumeLoadAd");
        if (isReady() || isLoadingInProgress()) {
            thinkLog.logDebugMessage("Is ready or loading, no need to load ad");
        } else {
            loadAd();
        }
    }
}
