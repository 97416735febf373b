/*
 * Loads, caches and shows one Google Mobile Ads rewarded ad. doLoadAd uses the same guard chain as
 * the native provider, plus a flag that can skip only the ready check. LoadCallback stores a
 * loaded ad, or clears state and schedules a retry whose callback reloads through doLoadAd(false).
 * showAd checks permission and readiness and tags the show with a fresh UUID that the paid-event
 * listener and every event share. It records the reward during the show and reports it at
 * dismissal. Dismissal or a failed show clears the cached ad and starts the next load.
 */
package app.ads5;

import com.velvotra.director.AdLoadGuard;
import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velvotra.core.AdsAppStateController;
import com.velvotra.core.model.AdType;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import ads2.ActivityTracker;
import ads2.AdDirectorProvider;
import ads2.AdRetryHelper;
import ads2.AdsConfig;
import ads2.AdsUtils;
import app.core.ThinkLog;

public class AdmobRewardedAdProvider implements AdsManager.RewardedAd2 {

    public static final ThinkLog logger = new ThinkLog("AdmobRewardedAdProvider");

    /**
     * Application context of the constructor argument; the paid-event listener reports with it.
     */
    public final Context appContext;
    public final AdConfig dispatcher;
    public final AdsManager adManager;

    public RewardedAd rewardedAd;
    public long adLoadedTime;

    public long loadStartTime;

    public final AdRetryHelper scheduler;

    public AdmobRewardedAdProvider(Context context, AdConfig dispatcher) {
        this.appContext = context.getApplicationContext();
        this.dispatcher = dispatcher;
        this.adManager = AdsManager.getInstance();
        this.scheduler = new AdRetryHelper();
    }

    @Override
    public boolean isReady() {
        return rewardedAd != null && AdsUtils.isWithinHours(4, adLoadedTime);
    }

    @Override
    public void loadAd() {
        scheduler.reset();
        doLoadAd(false);
    }

    @Override
    public void showAd(Activity activity, String requestId, AdsManager.RewardedCallback adShowCallback) {
        AdDirectorProvider configProvider = adManager.configProvider;
        // Refusal and not-ready both end in onAdFailedToShow without touching the cached ad or
        // starting a load.
        if (!((AdLoadGuard) configProvider).canShow(AdType.Rewarded, requestId)) {
            logger.logDebugMessage("Skip showAd, should not show");
            adShowCallback.onAdFailedToShow();
            return;
        }

        if (!isReady()) {
            logger.logError("Rewarded Ad is not ready, fail to to show", null);
            adShowCallback.onAdFailedToShow();
            return;
        }

        RewardedAd ad = rewardedAd;

        // A new id per show; the paid-event listener and the click, show and close events all
        // carry it, so their reports can be matched.
        String responseId = UUID.randomUUID().toString();
        ad.setOnPaidEventListener(new AdRevenueListener(this, ad, requestId, responseId));

        // Lambdas may only capture effectively final locals, so the reward is recorded in this
        // holder; it is set by the reward listener during the show and read only when the ad is
        // dismissed.
        final AtomicBoolean rewarded = new AtomicBoolean(false);
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                logger.logDebugMessage("==> onAdFailedToShowFullScreenContent");
                adShowCallback.onAdFailedToShow();

                // Clears the ad first; doLoadAd(true) then skips only the ready check, while the
                // other guards, including an in-flight load, still apply. The retry count is not
                // reset here.
                rewardedAd = null;
                doLoadAd(true);
            }

            @Override
            public void onAdClicked() {
                logger.logDebugMessage("==> onAdClicked");
                dispatcher.notifyListeners(new AdClickEvent(requestId, responseId));
            }

            @Override
            public void onAdShowedFullScreenContent() {
                logger.logDebugMessage("==> onAdShowedFullScreenContent");
                adShowCallback.onAdShowed();

                if (!dispatcher.listeners.isEmpty()) {
                    for (AdsManager.AdsEventListener listener : dispatcher.listeners) {
                        listener.onAdShowed(AdType.Rewarded, requestId, responseId);
                    }
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                logger.logDebugMessage("==> onAdDismissedFullScreenContent");
                // Example order for a rewarded view: onRewarded, then each listener's
                // onAdRewarded, then both onAdClosed overloads, then the reload, then each
                // listener's onAdClosed. Without a reward the first two are skipped and
                // onAdClosed(false) is sent.
                if (rewarded.get()) {
                    adShowCallback.onRewarded();
                    if (!dispatcher.listeners.isEmpty()) {
                        for (AdsManager.AdsEventListener listener : dispatcher.listeners) {
                            listener.onAdRewarded(AdType.Rewarded, requestId);
                        }
                    }
                }

                adShowCallback.onAdClosed();
                // The boolean overload receives the same flag that decided the reward callbacks
                // above.
                adShowCallback.onAdClosed(rewarded.get());

                // Cleared before reloading. Otherwise isReady() stays true and doLoadAd(false) would
                // skip the load.
                rewardedAd = null;
                doLoadAd(false);

                // Listeners learn of the close only after the reload has been requested.
                if (!dispatcher.listeners.isEmpty()) {
                    for (AdsManager.AdsEventListener listener : dispatcher.listeners) {
                        listener.onAdClosed(AdType.Rewarded, requestId, responseId);
                    }
                }
            }
        });

        // The reward listener only sets the flag; callers are told of the reward at dismissal, not
        // when it is earned.
        ad.show(activity, rewardItem -> rewarded.set(true));
    }

    @Override
    public void pauseLoad() {
        logger.logDebugMessage("==> pauseLoadAd");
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
        return loadStartTime > 0 && SystemClock.elapsedRealtime() - loadStartTime < 60 * 1000L;
    }

    /**
     * showAdIfReady only bypasses the ready check: doLoadAd(true) with a fresh cached ad and
     * nothing in flight starts a new load whose result replaces rewardedAd, while every other
     * guard still applies.
     */
    public final void doLoadAd(boolean showAdIfReady) {
        logger.logDebugMessage("==> doLoadAd, retriedTimes: " + scheduler.retriedTimes);

        AdsConfig config = adManager.config;
        if (config == null) {
            return;
        }

        String adUnitId = config.rewardedAdUnitId;
        if (TextUtils.isEmpty(adUnitId)) {
            logger.logDebugMessage("RewardedAdUnitId is empty, do not load");
            return;
        }

        if (!showAdIfReady && isReady()) {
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
        if (!((AdLoadGuard) configProvider).canLoad(AdType.Rewarded)) {
            logger.logDebugMessage("Skip loading, should not load");
            return;
        }

        Activity heldActivity = ActivityTracker.getInstance().heldActivity;
        if (heldActivity == null) {
            logger.logDebugMessage("HeldActivity is empty, do not load");
            return;
        }

        // Marks the load in flight only after all guards pass; LoadCallback clears the mark on
        // either outcome.
        loadStartTime = SystemClock.elapsedRealtime();

        RewardedAdLoadCallback callback = new LoadCallback();

        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(heldActivity, adUnitId, adRequest, callback);
    }

    /**
     * Inner, not static, so its callbacks write the provider's fields directly.
     */
    class LoadCallback extends RewardedAdLoadCallback {

        @Override
        public void onAdLoaded(RewardedAd ad) {
            logger.logDebugMessage("==> onAdLoaded");
            rewardedAd = ad;
            // A success resets the retry helper so later failures are counted afresh.
            scheduler.reset();

            // Starts the 4-hour readiness window checked by isReady(). Clearing loadStartTime ends the
            // in-flight state.
            adLoadedTime = SystemClock.elapsedRealtime();
            loadStartTime = 0;
            if (!dispatcher.listeners.isEmpty()) {
                for (AdsManager.AdsEventListener listener : dispatcher.listeners) {
                    listener.onAdLoaded(AdType.Rewarded);
                }
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            logger.logError("==> onAdFailedToLoad, errorCode: " + loadAdError.getCode() + ", msg: " + loadAdError.getMessage(), null);
            // Clearing the ad and the in-flight mark lets the retry's doLoadAd(false) pass the
            // ready and loading guards.
            rewardedAd = null;
            loadStartTime = 0;
            // The retry callback is a CallbackDispatcher2 holding this LoadCallback; its onRetry
            // reaches the provider through getProvider.
            scheduler.scheduleRetry(new CallbackDispatcher2(this, 0));
        }

        // Lets the retry callback reach the provider that started this load.
        AdmobRewardedAdProvider getProvider() {
            return AdmobRewardedAdProvider.this;
        }
    }
}
