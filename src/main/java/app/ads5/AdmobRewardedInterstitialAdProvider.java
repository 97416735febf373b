/*
 * Loads and caches one AdMob rewarded interstitial ad for the shared AdsManager. It uses the same
 * guard order, the same isWithinHours check with 4 and the same one-minute loading window as the
 * app-open provider, but tracks no orientation. loadAd and resumeLoad reset the retry helper and
 * call doLoadAd, which needs an activity from ActivityTracker before calling
 * RewardedInterstitialAd.load. On success LoadCallback stores the ad and its load time. On failure
 * it clears the ad and schedules a DelegateCallback whose onRetry calls doLoadAd(false) on this
 * provider.
 */
package app.ads5;

import adevents.AdEventCallbacks;
import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsAppStateController;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.velvotra.director.AdLoadGuard;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import ads2.ActivityTracker;
import ads2.AdRetryHelper;
import ads2.AdsConfig;
import ads2.AdsUtils;
import app.core.ThinkLog;

public class AdmobRewardedInterstitialAdProvider implements AdsManager.RewardedInterstitialAd2 {
    public static final ThinkLog log = new ThinkLog("AdmobRewardedInterstitialAdProvider");
    public final Context appContext;
    public final AdConfig callbacks;
    public final AdsManager adsManager;
    /**
     * elapsedRealtime() of the last successful load, which isReady hands to AdsUtils.isWithinHours
     * with 4.
     */
    public long loadedTime;
    /**
     * Nonzero only while a load is in flight; both load callbacks reset it to 0.
     */
    public long loadStartTime;
    public RewardedInterstitialAd rewardedAd;
    public final AdRetryHelper retryHandler;

    public class LoadCallback extends RewardedInterstitialAdLoadCallback {
        // Lets the retry callback reach the provider that started this load
        public final AdmobRewardedInterstitialAdProvider outer = AdmobRewardedInterstitialAdProvider.this;

        public LoadCallback() {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
            ThinkLog thinkLog = AdmobRewardedInterstitialAdProvider.log;
            StringBuilder message = android.support.v4.media.c.k("==> onAdFailedToLoad, errorCode: ");
            message.append(loadAdError.getCode());
            message.append(", msg: ");
            message.append(loadAdError.getMessage());
            thinkLog.logError(message.toString(), null);
            AdmobRewardedInterstitialAdProvider provider = AdmobRewardedInterstitialAdProvider.this;
            // A failed load discards any earlier cached ad, so isReady is false until a later load
            // succeeds.
            provider.rewardedAd = null;
            provider.loadStartTime = 0;
            // onRetry ignores kind 0; it casts the target to this LoadCallback and calls
            // doLoadAd(false) on its outer provider.
            provider.retryHandler.scheduleRetry(new DelegateCallback(this, 0));
        }

        @Override // com.google.android.gms.ads.AdLoadCallback
        public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
            AdmobRewardedInterstitialAdProvider.log.logDebugMessage("==> onAdLoaded");
            AdmobRewardedInterstitialAdProvider provider = AdmobRewardedInterstitialAdProvider.this;
            // The ad and load time are set before REWARDED_INTERSTITIAL_LOADED goes out, so
            // listeners that check isReady can see the ad as ready.
            provider.rewardedAd = rewardedInterstitialAd;
            provider.retryHandler.reset();
            AdmobRewardedInterstitialAdProvider.this.loadedTime = SystemClock.elapsedRealtime();
            AdmobRewardedInterstitialAdProvider provider2 = AdmobRewardedInterstitialAdProvider.this;
            provider2.loadStartTime = 0;
            provider2.callbacks.notifyListeners(AdEventCallbacks.REWARDED_INTERSTITIAL_LOADED);
        }
    }

    public AdmobRewardedInterstitialAdProvider(Context context, AdConfig callbacks) {
        this.appContext = context.getApplicationContext();
        this.callbacks = callbacks;
        this.adsManager = AdsManager.getInstance();
        this.retryHandler = new AdRetryHelper();
    }

    @Override // com.velvotra.core.AdsManager.RewardedInterstitialAd2
    public boolean isReady() {
        // Unlike the app-open check, readiness here ignores orientation.
        return this.rewardedAd != null && AdsUtils.isWithinHours(4, this.loadedTime);
    }

    @Override // com.velvotra.core.AdsManager.RewardedInterstitialAd2
    public void pauseLoad() {
        log.logDebugMessage("==> pauseLoadAd");
        this.retryHandler.reset();
    }

    @Override // com.velvotra.core.AdsManager.RewardedInterstitialAd2
    public void resumeLoad() {
        log.logDebugMessage("==> resumeLoadAd");
        if (isReady() || isLoading()) {
            log.logDebugMessage("Is ready or loading, no need to load ad");
        } else {
            loadAd();
        }
    }

    /**
     * force only bypasses the already-loaded check, letting a cached ad be replaced; a load under
     * way, a missing unit id, background state or a refusing AdLoadGuard still stop it. The
     * callers shown pass false.
     */
    public final void doLoadAd(boolean force) {
        ThinkLog thinkLog = log;
        android.support.v4.media.a_2.k(android.support.v4.media.c.k("==> doLoadAd, retriedTimes: "), this.retryHandler.retriedTimes, thinkLog);
        AdsConfig adsConfig = this.adsManager.config;
        if (adsConfig == null) {
            return;
        }
        String adUnitId = adsConfig.rewardedInterstitialAdUnitId;
        if (TextUtils.isEmpty(adUnitId)) {
            thinkLog.logDebugMessage("RewardedInterstitialAdUnitId is empty, do not load");
        } else if (!force && isReady()) {
            thinkLog.logDebugMessage("Skip loading, already loaded");
        } else if (isLoading()) {
            thinkLog.logDebugMessage("Skip loading, already loading");
        } else if (!adsConfig.backgroundLoading && !AdsAppStateController.isAppInForeground()) {
            thinkLog.logDebugMessage("Skip loading, not foreground");
        } else if (!((AdLoadGuard) this.adsManager.configProvider).canLoad(AdType.RewardedInterstitial)) {
            thinkLog.logDebugMessage("Skip loading, should not load");
        } else {
            // The load uses the activity held by ActivityTracker rather than appContext; when none
            // is held the method returns before setting loadStartTime, so nothing is marked as
            // loading.
            Activity activity = ActivityTracker.getInstance().heldActivity;
            if (activity == null) {
                thinkLog.logDebugMessage("HeldActivity is empty, do not load");
                return;
            }
            this.loadStartTime = SystemClock.elapsedRealtime();
            AdRequest request = new AdRequest.Builder().build();
            RewardedInterstitialAd.load(activity, adUnitId, request, new LoadCallback());
        }
    }

    public boolean isLoading() {
        long startTime = this.loadStartTime;
        // Same 60,000 ms window as the app-open provider: a load started 70,000 ms ago no longer
        // counts as loading.
        return startTime > 0 && SystemClock.elapsedRealtime() - startTime < 60000;
    }

    @Override // com.velvotra.core.AdsManager.RewardedInterstitialAd2
    public void loadAd() {
        // Resets retries, then loads without force.
        this.retryHandler.reset();
        doLoadAd(false);
    }
}
