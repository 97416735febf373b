/*
 * Loads a Google Mobile Ads rewarded interstitial from a list of ad unit ids that the config holds
 * as a JSON array. doLoadAd checks config, readiness, loading state, foreground state and the load
 * guard, and then parses the list. It hands a shared LoadState to
 * RewardedInterstitialLoadCallback, which tries the ids one after another. The inner callback
 * built here only receives the final result of that chain: it stores the ad and the load time on
 * success, or schedules a retry of the whole chain on failure.
 */
package app.ads;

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

import ads2.AdRetryHelper;
import ads2.AdsConfig;
import ads2.AdsUtils;
import app.core.ThinkLog;

import org.json.JSONArray;
import org.json.JSONException;

public class MaxRewardedInterstitialAdProvider implements AdsManager.RewardedInterstitialAd2 {
    public static final ThinkLog logger = new ThinkLog("MaxRewardedInterstitialAdProvider");

    public final Context appContext;
    public final AdsManager adManager;
    public final AdRetryHelper retryer;
    public long loadStartTime;
    /**
     * Set only when the whole chain succeeds, so a non-null value here does mean loaded.
     */
    public RewardedInterstitialAd rewardedInterstitialAd;
    public long loadedTime = 0;

    public MaxRewardedInterstitialAdProvider(Context context, AdConfig listenerHub) {
        this.appContext = context.getApplicationContext();
        this.adManager = AdsManager.getInstance();
        this.retryer = new AdRetryHelper();
    }

    @Override
    public boolean isReady() {
        // Because the field is never filled early, a null check plus the age check through
        // AdsUtils.isWithinHours is enough.
        return rewardedInterstitialAd != null && AdsUtils.isWithinHours(4, loadedTime);
    }

    @Override
    public void pauseLoad() {
        logger.logDebugMessage("==> pauseLoadAd");
        retryer.reset();
    }

    @Override
    public void resumeLoad() {
        logger.logDebugMessage("==> resumeLoadAd");
        if (isReady() || isLoading()) {
            logger.logDebugMessage("Is ready or loading, no need to load ad");
            return;
        }
        loadAd();
    }

    public final void doLoadAd() {
        logger.logDebugMessage("==> doLoadAd, retriedTimes: " + retryer.retriedTimes);
        AdsConfig config = adManager.config;
        if (config == null) {
            return;
        }
        String rewardedInterstitialAdUnitId = config.rewardedInterstitialAdUnitId;
        if (TextUtils.isEmpty(rewardedInterstitialAdUnitId)) {
            logger.logDebugMessage("RewardedInterstitialAdUnitId is empty, do not load");
            return;
        }
        if (isReady()) {
            logger.logDebugMessage("Skip loading, already loaded");
            return;
        }
        // Already loading
        if (isLoading()) {
            logger.logDebugMessage("Skip loading, already loading");
            return;
        }

        if (!config.backgroundLoading && !AdsAppStateController.isAppInForeground()) {
            logger.logDebugMessage("Skip loading, not foreground");
            return;
        }
        if (!((AdLoadGuard) adManager.configProvider).canLoad(AdType.RewardedInterstitial)) {
            logger.logDebugMessage("Skip loading, should not load");
            return;
        }
        // For example, the config value ["a","b"] yields two ids that are tried in that order. A
        // value that is not a JSON array throws, which leaves adUnitIds null.
        String[] adUnitIds = null;
        try {
            JSONArray jsonArray = new JSONArray(rewardedInterstitialAdUnitId);
            adUnitIds = new String[jsonArray.length()];
            for (int i = 0; i < adUnitIds.length; i++) {
                adUnitIds[i] = jsonArray.getString(i);
            }
        } catch (JSONException e) {
            logger.logError(null, e);
            adUnitIds = null;
        }
        // Parse failures and an empty array "[]" both end here, with no load and no retry
        // scheduled.
        if (adUnitIds == null || adUnitIds.length == 0) {
            logger.logError("Unexpected RewardedInterstitialAd format, do not load, rewardedInterstitialAdUnitId: " + rewardedInterstitialAdUnitId, null);
            return;
        }
        // Set once for the whole chain, so isLoading stays true while later ids are tried, up to
        // the 60 s limit.
        loadStartTime = SystemClock.elapsedRealtime();
        LoadState loadState = new LoadState();
        // This callback is not passed to load directly; it is stored in LoadState and is called
        // once the chain finishes.
        RewardedInterstitialAdLoadCallback callback = new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(final RewardedInterstitialAd thisAd) {
                logger.logDebugMessage("==> onAdLoaded");
                rewardedInterstitialAd = thisAd;
                retryer.reset();
                loadStartTime = 0;
                loadedTime = SystemClock.elapsedRealtime();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                logger.logError("==> onAdLoadFailed, errCode: " + adError.getCode() + ", msg: " + adError.getMessage() + ", retried: " + retryer.retriedTimes, null);
                loadStartTime = 0;
                retryer.scheduleRetry(() -> doLoadAd());
            }
        };
        loadState.context = appContext;
        loadState.adUnitIds = adUnitIds;
        loadState.request = new AdRequest.Builder().build();
        loadState.callback = callback;
        // Every attempt in the chain reuses the same context, request and final callback through
        // this object.
        loadState.index = 0;

        String adUnitId = adUnitIds[loadState.index];
        // Only the first id is requested here; RewardedInterstitialLoadCallback requests the rest.
        RewardedInterstitialAd.load(appContext, adUnitId, loadState.request, new RewardedInterstitialLoadCallback(loadState));
    }

    public boolean isLoading() {
        return loadStartTime > 0 && SystemClock.elapsedRealtime() - loadStartTime < 60 * 1000;
    }

    @Override
    public void loadAd() {
        // Resets the retry count before a caller-started load; retries call doLoadAd and keep
        // their count.
        retryer.reset();
        doLoadAd();
    }

    public static class LoadState {
        public String[] adUnitIds;
        public int index = 0;
        public Context context;
        public AdRequest request;
        public RewardedInterstitialAdLoadCallback callback;
    }
}
