/*
 * Loads and shows one AdMob rewarded interstitial at a time for the MAX mediation. doLoadAd passes
 * a chain of gates: config, unit ids, already loaded or loading, foreground, and DrasaRio. It then
 * parses the unit id setting as a JSON array and hands it to loadFrom, which walks the array until
 * one unit fills. showAd wraps the cached ad with revenue reporting and a full-screen callback,
 * and after a dismiss or a failed show the cache is cleared and a new load begins.
 */
package com.velvotra.max;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velvotra.core.AdRetryHelper;
import com.velvotra.core.Ads;
import com.velvotra.core.AdsAppStateController;
import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsListenerManager;
import com.velvotra.core.model.AdType;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.welvelix.common.ThLog;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Rewarded interstitials of the MAX mediation, served by AdMob: the unit id setting is a JSON
 * array of AdMob unit ids, tried in order until one fills.
 */
class MaxRewardedInterstitialAdProvider implements Ads.RewardedInterstitialAdProvider {
    private static final ThLog gDebug = ThLog.createCommonLogger("MaxRewardedInterstitialAdProvider");

    private final Context mAppContext;
    private final Ads mAds;
    private final AdRetryHelper mAdRetryHelper;
    private final AdsListenerManager mAdsListenerManager;

    /**
     * The single cached ad; non-null means ready. It is cleared when the shown ad is dismissed or
     * fails to show.
     */
    private RewardedInterstitialAd mRewardedInterstitialAd;

    /**
     * True from the first unit request until a fill or until the last unit fails, so an
     * overlapping loadAd call does not start a second chain.
     */
    private boolean mIsLoading = false;

    MaxRewardedInterstitialAdProvider(Context context, AdsListenerManager adsListenerManager) {
        mAppContext = context.getApplicationContext();
        mAdsListenerManager = adsListenerManager;
        mAds = Ads.getInstance();
        mAdRetryHelper = AdRetryHelper.newInstance();
    }

    @Override
    public void loadAd() {
        // An explicit load starts the retry sequence over; retries call doLoadAd directly and so
        // keep their count.
        mAdRetryHelper.reset();
        doLoadAd();
    }

    private void doLoadAd() {
        gDebug.d("==> doLoadAd, retriedTimes: " + mAdRetryHelper.getLoadRetryTimes());

        AdsConfig adsConfig = mAds.getAdsConfig();
        if (adsConfig == null) {
            return;
        }

        String adUnitIdsJson = adsConfig.rewardedInterstitialAdUnitId;
        if (TextUtils.isEmpty(adUnitIdsJson)) {
            gDebug.d("RewardedInterstitialAdUnitId is empty, do not load");
            return;
        }

        // A cached ad or a load in progress stops the call here, before any parsing or network
        // work.
        if (isAdReady()) {
            gDebug.d("Skip loading, already loaded");
            return;
        }

        if (mIsLoading) {
            gDebug.d("Skip loading, already loading");
            return;
        }

        // With background loading off, loads are skipped while the app is in the background. On
        // foreground, Ads calls resumeLoadAd, which loads again if nothing is cached.
        if (!adsConfig.backgroundLoading && !AdsAppStateController.isAppInForeground()) {
            gDebug.d("Skip loading, not foreground");
            return;
        }

        if (!mAds.getDrasaRio().shouldLoadAdGlobally(AdType.RewardedInterstitial)) {
            gDebug.d("Skip loading, should not load");
            return;
        }

        // For example, a setting of ["a","b"] gives two ids, tried in that order. A string that is
        // not an array, or [], stops below with an error log.
        String[] adUnitIds;
        try {
            JSONArray jsonArray = new JSONArray(adUnitIdsJson);
            adUnitIds = new String[jsonArray.length()];
            for (int i = 0; i < adUnitIds.length; i++) {
                adUnitIds[i] = jsonArray.getString(i);
            }
        } catch (JSONException e) {
            // A parse error is logged and then treated like an empty list below.
            gDebug.e(e);
            adUnitIds = null;
        }
        if (adUnitIds == null || adUnitIds.length == 0) {
            gDebug.e("Unexpected RewardedInterstitialAd format, do not load, rewardedInterstitialAdUnitId: " + adUnitIdsJson);
            return;
        }

        // Set before the first request, so a loadAd arriving meanwhile returns at the mIsLoading
        // gate.
        mIsLoading = true;
        // One AdRequest is reused for every unit in the chain.
        loadFrom(adUnitIds, 0, new AdRequest.Builder().build());
    }

    /** Tries adUnitIds[index]; on failure the next one, and after the last a retry of the chain. */
    private void loadFrom(final String[] adUnitIds, final int index, final AdRequest adRequest) {
        RewardedInterstitialAd.load(mAppContext, adUnitIds[index], adRequest, new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
                gDebug.d("==> onAdLoaded, adUnitId: " + adUnitIds[index]);
                // Storing the ad clears the retry state and the loading flag, and only then are
                // listeners told that a rewarded interstitial has loaded.
                mRewardedInterstitialAd = rewardedInterstitialAd;
                mAdRetryHelper.reset();
                mIsLoading = false;

                mAdsListenerManager.trigger(Ads.AdsListener::onRewardedInterstitialAdLoaded);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                gDebug.e("==> onAdFailedToLoad, adUnitId: " + adUnitIds[index] + ", errorCode: " + loadAdError.getCode()
                        + ", msg: " + loadAdError.getMessage());
                // With three ids, a failure at index 0 tries index 1, a failure at 1 tries 2, and
                // a failure at 2 falls through to the retry. mIsLoading stays true across the
                // whole chain.
                if (index + 1 < adUnitIds.length) {
                    loadFrom(adUnitIds, index + 1, adRequest);
                    return;
                }
                mRewardedInterstitialAd = null;
                mIsLoading = false;
                // The retry goes through doLoadAd rather than loadAd, so the gates are checked
                // again and the retry count is not reset.
                mAdRetryHelper.retryAd(() -> doLoadAd());
            }
        });
    }

    @Override
    public boolean isAdReady() {
        return mRewardedInterstitialAd != null;
    }

    @Override
    public void showAd(Activity activity, String scene, Ads.ShowRewardedInterstitialAdCallback callback) {
        // The global rule is checked before readiness, so a declined scene fails even when an ad
        // is cached, and that ad stays cached.
        if (!mAds.getDrasaRio().shouldShowAdGlobally(AdType.RewardedInterstitial, scene)) {
            gDebug.d("Skip showAd, should not show");
            callback.onAdFailedToShow();
            return;
        }

        if (!isAdReady()) {
            gDebug.e("Rewarded Interstitial Ad is not ready, fail to to show");
            callback.onAdFailedToShow();
            return;
        }

        // Captured in a final local, so the callbacks below refer to this ad even after the field
        // is cleared or replaced.
        final RewardedInterstitialAd rewardedInterstitialAd = mRewardedInterstitialAd;
        // Revenue arrives in micros; for example, 1,500,000 micros is reported as 1.5.
        rewardedInterstitialAd.setOnPaidEventListener(adValue -> MaxILRDReportHelper.reportAdmobILRD(mAppContext,
                AdType.RewardedInterstitial,
                rewardedInterstitialAd.getResponseInfo() == null ? null : rewardedInterstitialAd.getResponseInfo().getResponseId(),
                null,
                rewardedInterstitialAd.getAdUnitId(),
                adValue.getValueMicros() / 1000000.0,
                MaxILRDReportHelper.getRevenuePrecisionName(adValue.getPrecisionType()),
                scene, mAdsListenerManager));

        // The reward callback only sets this flag. The reward is reported at dismiss, before
        // onAdClosed, so the caller sees onUserEarnedReward and then onAdClosed.
        final AtomicBoolean rewardEarned = new AtomicBoolean(false);
        rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                gDebug.d("The ad was dismissed.");
                if (rewardEarned.get()) {
                    callback.onUserEarnedReward();
                    mAdsListenerManager.trigger(listener -> listener.onRewardedInterstitialAdEarned(scene));
                }
                callback.onAdClosed();

                // Cleared before reloading, otherwise doLoadAd would stop at the already-loaded
                // gate.
                mRewardedInterstitialAd = null;
                doLoadAd();

                mAdsListenerManager.trigger(listener -> listener.onRewardedInterstitialAdClosed(scene));
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                gDebug.d("The ad failed to show.");
                callback.onAdFailedToShow();

                // Cleared for the same reason as on dismiss, so that the reload is not skipped.
                mRewardedInterstitialAd = null;
                doLoadAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                gDebug.d("The ad was shown.");
                callback.onAdShowed();

                mAdsListenerManager.trigger(listener -> listener.onRewardedInterstitialAdShowed(scene));
            }
        });
        // The reward listener may fire while the ad is on screen; acting on it waits for the
        // dismiss callback.
        rewardedInterstitialAd.show(activity, rewardItem -> rewardEarned.set(true));
    }

    @Override
    public void resumeLoadAd() {
        gDebug.d("==> resumeLoadAd");
        // Loads only when nothing is cached; going through loadAd also restarts the retry
        // sequence.
        if (mRewardedInterstitialAd == null) {
            loadAd();
        }
    }

    @Override
    public void pauseLoadAd() {
        gDebug.d("==> pauseLoadAd");
        // Pausing only resets the retry helper; a load already in flight carries on, and
        // mIsLoading is left as it is.
        mAdRetryHelper.reset();
    }
}
