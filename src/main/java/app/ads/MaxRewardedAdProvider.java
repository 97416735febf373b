/*
 * Loads and shows one AppLovin MAX rewarded ad at a time. Loading goes through doLoadAd, which
 * gates on config, policy, app state and a held activity, and then keeps the MaxRewardedAd
 * instance in a shared field. showAd swaps that instance's load listener for a show listener. When
 * the ad is hidden or fails to display, the field is cleared and a new load starts, so a
 * successful showing is always followed by a reload. loadStartTime, loadedTime and the retry
 * helper are shared between the load path and the show path and tell isReady and isLoading what
 * state the provider is in.
 */
package app.ads;

import adevents.AdEventCallbacks;
import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsAppStateController;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.velvotra.director.AdLoadGuard;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import ads2.ActivityTracker;
import ads2.AdRetryHelper;
import ads2.AdsConfig;
import ads2.AdsUtils;
import app.core.ThinkLog;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class MaxRewardedAdProvider implements AdsManager.RewardedAd2 {
    public static final ThinkLog logger = new ThinkLog("MaxRewardedAdProvider");

    public final AdsManager adManager;
    public final AdConfig listenerHub;
    public final AdRetryHelper retryer;
    /**
     * Assigned as soon as a load starts, not when it finishes, so a non-null value alone does not
     * mean an ad is available; it is set back to null after each hide or display failure.
     */
    public MaxRewardedAd rewardedAd;
    /**
     * elapsedRealtime of the last successful load; isReady passes it to AdsUtils.isWithinHours
     * with 4.
     */
    public long loadedTime;
    /**
     * elapsedRealtime at which the current load began, or 0 when no load is in flight; isLoading
     * reads it.
     */
    public long loadStartTime;

    public MaxRewardedAdProvider(AdConfig listenerHub) {
        this.adManager = AdsManager.getInstance();
        this.listenerHub = listenerHub;
        this.retryer = new AdRetryHelper();
    }

    @Override
    public boolean isReady() {
        // The ad's own isReady is needed because the field is filled before loading completes.
        return rewardedAd != null && rewardedAd.isReady() && AdsUtils.isWithinHours(4, loadedTime);
    }

    @Override
    public void showAd(Activity activity, String scene, AdsManager.RewardedCallback callback) {
        // The policy gate runs before readiness; either failure reports onAdFailedToShow and
        // leaves the loaded ad in place for a later call.
        if (!((AdLoadGuard) adManager.configProvider).canShow(AdType.Rewarded, scene)) {
            logger.logDebugMessage("Skip showAd, should not show");
            callback.onAdFailedToShow();
            return;
        }

        if (!isReady()) {
            logger.logError("Rewarded Ad is not ready, fail to to show", null);
            callback.onAdFailedToShow();
            return;
        }

        // One flag per showing, set by onUserRewarded and read when the ad is hidden, so the
        // reward is reported only on close.
        AtomicBoolean userDidEarnRewardRef = new AtomicBoolean(false);
        // The same id goes to the listener events, the local extras and the revenue listener, so
        // all events of one showing share it.
        String impressionId = UUID.randomUUID().toString();
        // This replaces the load listener, and ShowAdListener ignores load callbacks, so a load
        // result arriving now on this instance is dropped.
        rewardedAd.setListener(new ShowAdListener() {
            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                logger.logDebugMessage("==> onUserRewarded, scene: " + scene);
                userDidEarnRewardRef.set(true);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                logger.logDebugMessage("==> onAdDisplayFailed, scene: " + scene +
                        ", errorCode: " + error.getCode() +
                        ", msg: " + error.getMessage());
                callback.onAdFailedToShow();
                // Clearing the field makes isReady false, so the reload that follows builds a
                // fresh instance.
                rewardedAd = null;
                doLoadAd(true);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                logger.logDebugMessage("==> onAdDisplayed, scene: " + scene);
                callback.onAdShowed();
                if (!listenerHub.listeners.isEmpty()) {
                    for (AdsManager.AdsEventListener listener : listenerHub.listeners) {
                        listener.onAdShowed(AdType.Rewarded, scene, impressionId);
                    }
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                logger.logDebugMessage("==> onAdClicked, scene: " + scene);
                if (!listenerHub.listeners.isEmpty()) {
                    for (AdsManager.AdsEventListener listener : listenerHub.listeners) {
                        listener.onAdClicked(AdType.Rewarded, scene, impressionId);
                    }
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                logger.logDebugMessage("==> onAdHidden, scene: " + scene);
                // Callback order on close: onRewarded if earned, then both onAdClosed forms, then
                // the reload starts, and only after that do the hub listeners get onAdClosed.
                if (userDidEarnRewardRef.get()) {
                    callback.onRewarded();
                    if (!listenerHub.listeners.isEmpty()) {
                        for (AdsManager.AdsEventListener listener : listenerHub.listeners) {
                            listener.onAdRewarded(AdType.Rewarded, scene);
                        }
                    }
                }
                callback.onAdClosed();
                callback.onAdClosed(userDidEarnRewardRef.get());
                // Cleared before doLoadAd so the "already loaded" check cannot skip the reload.
                rewardedAd = null;
                doLoadAd(false);
                if (!listenerHub.listeners.isEmpty()) {
                    for (AdsManager.AdsEventListener listener : listenerHub.listeners) {
                        listener.onAdClosed(AdType.Rewarded, scene, impressionId);
                    }
                }
            }
        });
        // Local extras attach scene and impression id to this showing's ad data.
        rewardedAd.setLocalExtraParameter("scene", scene);
        rewardedAd.setLocalExtraParameter("impression_id", impressionId);
        rewardedAd.setRevenueListener(new RewardedRevenueListener(this, activity, scene, impressionId));
        rewardedAd.showAd();
    }

    @Override
    public void loadAd() {
        // A caller-started load begins with a fresh retry count; retries themselves call doLoadAd
        // directly and keep their count.
        retryer.reset();
        doLoadAd(false);
    }

    @Override
    public void pauseLoad() {
        logger.logDebugMessage("==> pauseLoadAd");
        // Only the retry helper is reset; a load already in flight is left running and its
        // callback still updates state.
        retryer.reset();
    }

    @Override
    public void resumeLoad() {
        logger.logDebugMessage("==> resumeLoadAd");
        // Avoids restarting the retry sequence when an ad is already usable or a load has started
        // within the last minute.
        if (isReady() || isLoading()) {
            logger.logDebugMessage("Is ready or loading, no need to load ad");
            return;
        }
        loadAd();
    }

    /**
     * The checks run in order and each one returns silently. bypassCheck skips only the readiness
     * check; an in-flight load, background state, the load guard or a missing activity still stop
     * the load.
     */
    public final void doLoadAd(boolean bypassCheck) {
        logger.logDebugMessage("==> doLoadAd, retriedTimes: " + retryer.retriedTimes);
        AdsConfig config = adManager.config;
        if (config == null) {
            return;
        }
        String rewardedAdUnitId = config.rewardedAdUnitId;
        if (TextUtils.isEmpty(rewardedAdUnitId)) {
            logger.logDebugMessage("RewardedAdUnitId is empty, do not load");
            return;
        }
        if (!bypassCheck && isReady()) {
            logger.logDebugMessage("Skip loading, already loaded");
            return;
        }
        if (isLoading()) {
            logger.logDebugMessage("Skip loading, already loading");
            return;
        }
        // Loading in the background is allowed only when config.backgroundLoading is set.
        if (!config.backgroundLoading && !AdsAppStateController.isAppInForeground()) {
            logger.logDebugMessage("Skip loading, not foreground");
            return;
        }
        if (!((AdLoadGuard) adManager.configProvider).canLoad(AdType.Rewarded)) {
            logger.logDebugMessage("Skip loading, should not load");
            return;
        }
        // MaxRewardedAd.getInstance needs an activity, so without a held activity nothing is
        // loaded and no retry is scheduled.
        Activity topActivity = ActivityTracker.getInstance().heldActivity;
        if (topActivity == null) {
            logger.logDebugMessage("HeldActivity is empty, do not load");
            return;
        }
        // Set before the load starts so that a second call made meanwhile sees isLoading and
        // returns.
        loadStartTime = SystemClock.elapsedRealtime();
        rewardedAd = MaxRewardedAd.getInstance(rewardedAdUnitId, topActivity);
        rewardedAd.setListener(new LoadAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                logger.logDebugMessage("==> onAdLoaded, revenue: " + ad.getRevenue());
                // On success the retry count starts over, the age clock starts, and loadStartTime
                // goes back to 0, which ends isLoading at once.
                retryer.reset();
                loadedTime = SystemClock.elapsedRealtime();
                loadStartTime = 0;
                listenerHub.notifyListeners(AdEventCallbacks.REWARDED_LOADED);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                logger.logDebugMessage("==> onAdLoadFailed, errorCode: " + error.getCode() +
                        ", msg: " + error.getMessage());
                loadStartTime = 0;
                // loadStartTime is cleared first so the retried doLoadAd is not skipped as already
                // loading.
                retryer.scheduleRetry(() -> doLoadAd(false));
            }
        });
        rewardedAd.loadAd();
    }

    public boolean isLoading() {
        // A load with no callback stops counting after 60 s; started at 10000 ms and checked at
        // 75000 ms gives 65000, which is not below 60000, so it is not loading.
        return loadStartTime > 0 &&
                SystemClock.elapsedRealtime() - loadStartTime < 60 * 1000;
    }

    // Listener used while showing; load callbacks are ignored.
    public abstract static class ShowAdListener implements MaxRewardedAdListener {
        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
        }
    }

    // Listener used while loading; display callbacks are ignored.
    public abstract static class LoadAdListener implements MaxRewardedAdListener {
        @Override
        public void onAdClicked(MaxAd ad) {
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
        }

        @Override
        public void onAdHidden(MaxAd ad) {
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
        }
    }
}
