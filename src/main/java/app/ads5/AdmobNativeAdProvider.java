/*
 * Keeps at most one Google Mobile Ads native ad cached. doLoadAd runs a chain of guards before
 * starting an AdLoader: config, unit id, not ready or in flight, foreground unless background
 * loading is on, load guard, held activity. loadStartTime marks a load in flight. A failure clears
 * it and the cached ad and asks AdRetryHelper for another attempt. attachPresenter hands the
 * cached ad to an AdmobNativeAdPresenter and immediately starts the next load.
 */
package app.ads5;

import com.velvotra.director.AdLoadGuard;
import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velvotra.core.AdsAppStateController;
import com.velvotra.core.model.AdType;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import ads2.ActivityTracker;
import ads2.AdDirectorProvider;
import ads2.AdRetryHelper;
import ads2.AdsConfig;
import ads2.AdsUtils;
import app.core.ThinkLog;

public class AdmobNativeAdProvider implements AdsManager.NativeAdDisplay {

    public static final ThinkLog logger = new ThinkLog("AdmobNativeAdProvider");

    public final AdsManager adManager;
    public final AdConfig dispatcher;

    public NativeAd nativeAd;
    public long adLoadedTime;

    /**
     * Elapsed-realtime start of the current load, or 0 when idle; isLoading treats a non-zero
     * value as in flight for 60 seconds.
     */
    public long loadStartTime;
    public NativeAdListener listener;

    public final AdRetryHelper scheduler;

    public AdmobNativeAdProvider(AdConfig dispatcher) {
        this.adManager = AdsManager.getInstance();
        this.dispatcher = dispatcher;
        this.scheduler = new AdRetryHelper();
    }

    @Override
    public boolean isReady() {
        // Readiness needs a cached ad whose adLoadedTime is still inside the 4-hour window checked
        // by AdsUtils.isWithinHours, so an aged ad reports not ready and lets doLoadAd load again.
        return nativeAd != null && AdsUtils.isWithinHours(4, adLoadedTime);
    }

    @Override
    public void loadAd() {
        // Resetting first makes every explicit load start with a fresh retry count, unlike a
        // direct doLoadAd call.
        scheduler.reset();
        doLoadAd();
    }

    @Override
    public void attachPresenter(AdsManager.NativeAdPresenter2 presenter) {
        NativeAd nativeAd = this.nativeAd;
        if (nativeAd == null) {
            return;
        }

        // Presenters of any other type leave the cached ad in place and trigger no reload.
        if (presenter instanceof AdmobNativeAdPresenter) {
            ((AdmobNativeAdPresenter) presenter).onAdLoaded(nativeAd, null, listener);
            // Both fields are cleared before reloading. Otherwise isReady() would still report ready and
            // doLoadAd would skip the load.
            this.nativeAd = null;
            this.listener = null;
            doLoadAd();
        }
    }

    @Override
    public void pauseLoad() {
        logger.logDebugMessage("==> pauseLoadAd");
        // Only the retry helper is reset; a load already started and the cached ad are left
        // untouched.
        scheduler.reset();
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

    public boolean isLoading() {
        // Example: a load started at 100000 ms counts as loading at 150000 ms (50000 < 60000) but
        // not at 170000 ms, so a load that never calls back stops blocking new loads after a
        // minute.
        return loadStartTime > 0 && SystemClock.elapsedRealtime() - loadStartTime < 60 * 1000L;
    }

    public final void doLoadAd() {
        logger.logDebugMessage("==> doLoadAd, retriedTimes: " + scheduler.retriedTimes);

        AdsConfig config = adManager.config;
        if (config == null) {
            return;
        }

        String adUnitId = config.nativeAdUnitId;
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

        if (!config.backgroundLoading) {
            if (!AdsAppStateController.isAppInForeground()) {
                logger.logDebugMessage("Skip loading, not foreground");
                return;
            }
        }

        AdDirectorProvider configProvider = adManager.configProvider;
        // Assumes the manager's config provider implements AdLoadGuard; the cast fails otherwise.
        if (!((AdLoadGuard) configProvider).canLoad(AdType.Native)) {
            logger.logDebugMessage("Skip loading, should not load");
            return;
        }

        // The held activity, not an application context, is passed to AdLoader, so no load starts
        // until an activity is tracked.
        Activity heldActivity = ActivityTracker.getInstance().heldActivity;
        if (heldActivity == null) {
            logger.logDebugMessage("HeldActivity is empty, do not load");
            return;
        }

        // Set only after every guard passes, so a skipped call never leaves the provider looking
        // busy.
        loadStartTime = SystemClock.elapsedRealtime();

        NativeAdListener listener = new NativeAdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                logger.logError("==> onAdFailedToLoad, errorCode: " + loadAdError.getCode() + ", msg: " + loadAdError.getMessage(), null);
                // Clearing both fields lets a later doLoadAd pass the ready and loading guards
                // instead of waiting out the 60-second window.
                nativeAd = null;
                loadStartTime = 0;
                scheduler.scheduleRetry(new ConfigValueParser(AdmobNativeAdProvider.this, 0));
            }

            @Override
            public void onAdImpression() {
                logger.logDebugMessage("==> onAdImpression");
                String scene = this.adUnitId;
                // Events go out only when the listener's adUnitId field, used here as the scene,
                // is non-empty; both fields start as null, so nothing is reported until they are
                // filled in.
                if (!TextUtils.isEmpty(scene)) {
                    if (!dispatcher.listeners.isEmpty()) {
                        for (AdsManager.AdsEventListener eventListener : dispatcher.listeners) {
                            eventListener.onAdShowed(AdType.Native, scene, requestId);
                        }
                    }
                }
            }

            @Override
            public void onAdClicked() {
                logger.logDebugMessage("==> onAdClicked");
                String scene = this.adUnitId;
                if (!TextUtils.isEmpty(scene)) {
                    if (!dispatcher.listeners.isEmpty()) {
                        for (AdsManager.AdsEventListener eventListener : dispatcher.listeners) {
                            eventListener.onAdClicked(AdType.Native, scene, requestId);
                        }
                    }
                }
            }

            @Override
            public void onAdClosed() {
                logger.logDebugMessage("==> onAdClosed");
                String scene = this.adUnitId;
                if (!TextUtils.isEmpty(scene)) {
                    if (!dispatcher.listeners.isEmpty()) {
                        for (AdsManager.AdsEventListener eventListener : dispatcher.listeners) {
                            eventListener.onAdClosed(AdType.Native, scene, requestId);
                        }
                    }
                }
            }
        };

        // The listener is both handed to the ArgPairCallback and registered as the AdListener, so
        // failures, impressions, clicks and closes all arrive on it.
        AdLoader adLoader = new AdLoader.Builder(heldActivity, adUnitId)
                .forNativeAd(new ArgPairCallback(this, listener, 0))
                .withAdListener(listener)
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public static class NativeAdListener extends AdListener {

        public String adUnitId = null;
        public String requestId = null;
    }
}
