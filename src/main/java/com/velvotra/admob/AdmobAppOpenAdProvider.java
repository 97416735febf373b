/*
 * Loads and shows AdMob app-open ads, keeping at most one loaded ad at a time. doLoadAd checks
 * config, readiness, in-flight state, foreground state and a global load rule, then parses the
 * configured unit id as a JSON array and hands the ids to WaterfallLoader, which tries them in
 * order. A final failure goes to AdRetryHelper with doLoadAd as the retry action. A success stores
 * the ad with its load time and orientation. showAd attaches callbacks that drop the stored ad
 * once it shows, fails or is dismissed, and reload after dismissal or failure.
 */
package com.velvotra.admob;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvotra.core.AdRetryHelper;
import com.velvotra.core.model.AdType;
import com.velvotra.core.Ads;
import com.velvotra.core.AdsManager;
import com.velvotra.core.AdsAppStateController;
import com.velvotra.core.AdsConfig;
import com.velvotra.core.AdsListenerManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.welvelix.common.ThLog;

import org.json.JSONArray;
import org.json.JSONException;

class AdmobAppOpenAdProvider implements Ads.AppOpenAdProvider {
    private static final ThLog gDebug = ThLog.createCommonLogger("AdmobAppOpenAdProvider");

    private final Context mAppContext;
    private final AdsListenerManager mAdsListenerManager;
    private final Ads mAds;
    /**
     * Tracks retries across one load cycle. It is reset by loadAd, by a successful load and by
     * pauseLoadAd.
     */
    private final AdRetryHelper mAdRetryHelper;
    private AppOpenAd mAppOpenAd;
    /**
     * Elapsed-realtime milliseconds of the last successful load, checked by isAdReady against a
     * four-hour window.
     */
    private long mAdLoadedTime = 0;
    /**
     * The orientation the stored ad was requested for. isAdReady rejects the ad once the device
     * orientation no longer matches it.
     */
    private int mAdOrientation = Configuration.ORIENTATION_UNDEFINED;
    /**
     * Prevents overlapping loads. It is set just before the waterfall starts and cleared in both
     * outer load callbacks.
     */
    private boolean mIsLoading = false;

    AdmobAppOpenAdProvider(Context context, AdsListenerManager adsListenerManager) {
        mAppContext = context.getApplicationContext();
        mAdsListenerManager = adsListenerManager;
        mAds = Ads.getInstance();
        mAdRetryHelper = AdRetryHelper.newInstance();
    }

    @Override
    public void loadAd() {
        // Resetting here makes an external load start a fresh retry cycle, while retries scheduled
        // from the failure callback call doLoadAd directly and keep their count.
        mAdRetryHelper.reset();
        doLoadAd();
    }

    private void doLoadAd() {
        gDebug.d("==> doLoadAd" + ", retriedTimes: " + mAdRetryHelper.getLoadRetryTimes());

        AdsConfig adsConfig = mAds.getAdsConfig();
        // Without config nothing is loaded and no retry is scheduled.
        if (adsConfig == null) {
            return;
        }

        String appOpenAdUnitId = adsConfig.appOpenAdUnitId;
        if (TextUtils.isEmpty(appOpenAdUnitId)) {
            gDebug.d("AppOpenAdUnitId is empty, do not load");
            return;
        }

        // An ad that has expired or was loaded for the other orientation is not ready, so it does
        // not block a new load here.
        if (isAdReady()) {
            gDebug.d("Skip loading, already loaded");
            return;
        }

        if (mIsLoading) {
            gDebug.d("Skip loading, already loading");
            return;
        }

        // Loading while the app is in the background happens only when the config allows it.
        if (!adsConfig.backgroundLoading && !AdsAppStateController.isAppInForeground()) {
            gDebug.d("Skip loading, not foreground");
            return;
        }

        if (!mAds.getDrasaRio().shouldLoadAdGlobally(AdType.AppOpen)) {
            gDebug.d("Skip loading, should not load");
            return;
        }

        // The unit id setting must be a JSON array string of ids; for example, a two-element array
        // yields two waterfall steps. A plain id that is not valid JSON yields null and ends the
        // load without a retry.
        String[] adUnitIds = parseWaterfallUnitIds(appOpenAdUnitId);
        if (adUnitIds == null || adUnitIds.length == 0) {
            gDebug.d("Unexpected AppOpenAdUnitId format, do not load, appOpenAdUnitId: " + appOpenAdUnitId);
            return;
        }

        mIsLoading = true;

        int configuration = mAppContext.getResources().getConfiguration().orientation;
        // After a rotation the stored ad is discarded, so the new request matches the current
        // screen.
        if (configuration != mAdOrientation) {
            mAppOpenAd = null;
        }
        mAdOrientation = configuration;
        // Any value other than portrait, including undefined, requests a landscape ad.
        int orientation =
                configuration == Configuration.ORIENTATION_PORTRAIT ? AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT :
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE;

        // A new loader is built for every attempt, so each one carries its own unit index and
        // never shares it with an earlier load.
        new WaterfallLoader().load(mAppContext, adUnitIds, new AdRequest.Builder().build(), orientation,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        gDebug.e("==> onAdLoadFailed, errCode: " + loadAdError.getCode() + ", msg: " +
                                        loadAdError.getMessage() + ", retried: " + mAdRetryHelper.getLoadRetryTimes());

                        mIsLoading = false;

                        // mIsLoading is cleared first so the retried doLoadAd is not skipped by
                        // its own in-flight check.
                        mAdRetryHelper.retryAd(() -> doLoadAd());
                    }

                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                        gDebug.d("==> onAdLoaded");

                        mAppOpenAd = appOpenAd;
                        // A success ends the retry cycle, so the next failure starts counting from
                        // zero.
                        mAdRetryHelper.reset();

                        mIsLoading = false;
                        // This timestamp starts the four-hour validity window that isAdReady
                        // checks.
                        mAdLoadedTime = SystemClock.elapsedRealtime();
                    }
                });
    }

    // Tries the ad unit ids one after another until one loads or all have failed
    private static class WaterfallLoader {
        private String[] mUnitIds;
        /**
         * Index of the unit id being tried. It goes back to zero at the end of each run, whether
         * the run succeeds or every id fails.
         */
        private int mUnitIndex = 0;

        private Context mContext;
        private AdRequest mAdRequest;
        private int mOrientation;
        private AppOpenAd.AppOpenAdLoadCallback mLoadCallback;

        public void load(@NonNull Context context, @NonNull String[] adUnitIds, @NonNull AdRequest adRequest,
                         int orientation, AppOpenAd.AppOpenAdLoadCallback loadCallback) {
            mContext = context;
            mUnitIds = adUnitIds;
            mAdRequest = adRequest;
            mOrientation = orientation;
            mLoadCallback = loadCallback;

            // Starts at index zero, so the array must be non-empty. doLoadAd checks this before
            // calling.
            mUnitIndex = 0;
            eachLoad();
        }

        private void eachLoad() {
            AppOpenAd.load(mContext, mUnitIds[mUnitIndex], mAdRequest, mOrientation,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError errorCode) {
                            gDebug.e("==> [LoadAppOpenAdCallback], onAppOpenAdFailedToLoad, errCode: " +
                                    errorCode.getCode() + ", msg: " + errorCode.getMessage());

                            // Advances to the next id. For example, with three ids, failures at
                            // indexes 0 and 1 lead to index 2 being loaded, and a failure there
                            // passes only that last error to the outer callback.
                            mUnitIndex++;
                            if (mUnitIndex < mUnitIds.length) {
                                gDebug.d("Load next line item, index: " + mUnitIndex);
                                eachLoad();
                            } else {
                                gDebug.i("All line items tried and failed");
                                mUnitIndex = 0;
                                mLoadCallback.onAdFailedToLoad(errorCode);
                            }
                        }

                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd ad) {
                            gDebug.d("==> [LoadAppOpenAdCallback], onAppOpenAdLoaded");
                            mUnitIndex = 0;
                            mLoadCallback.onAdLoaded(ad);
                        }
                    });
        }
    }

    @Nullable
    private static String[] parseWaterfallUnitIds(@NonNull String appOpenAdUnitId) {
        try {
            // An empty array gives a zero-length result, which doLoadAd treats the same way as a
            // parse failure.
            JSONArray jsonArray = new JSONArray(appOpenAdUnitId);
            String[] ret = new String[jsonArray.length()];
            for (int i = 0; i < ret.length; i++) {
                ret[i] = jsonArray.getString(i);
            }
            return ret;
        } catch (JSONException e) {
            gDebug.e(e);
            return null;
        }
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // elapsedRealtime keeps counting through sleep and is not affected by wall-clock changes.
        // With four hours the limit is 14,400,000 ms.
        long dateDifference = SystemClock.elapsedRealtime() - mAdLoadedTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    @Override
    public boolean isAdReady() {
        // All three conditions must hold: an ad is stored, it is under four hours old, and it was
        // loaded for the current orientation.
        return mAppOpenAd != null && wasLoadTimeLessThanNHoursAgo(4) &&
                mAdOrientation == mAppContext.getResources().getConfiguration().orientation;
    }

    @Override
    public void showAd(Activity activity, String scene, AdsManager.AdCallback callback) {
        gDebug.d("==> showAd" + ", activity: " + activity + ", scene: " + scene);

        // Each early return reports failure to the callback, if one is given, without touching the
        // stored ad or starting a load.
        if (!mAds.getDrasaRio().shouldShowAdGlobally(AdType.AppOpen, scene)) {
            gDebug.d("Skip showAd, should not show");
            if (callback != null) {
                callback.onAdFailedToShow();
            }
            return;
        }

        if (!isAdReady()) {
            gDebug.e("AppOpen Ad is not ready, fail to show");
            if (callback != null) {
                callback.onAdFailedToShow();
            }
            return;
        }

        if (mAppOpenAd == null) {
            gDebug.e("mAppOpenAd is null, should not be here");
            if (callback != null) {
                callback.onAdFailedToShow();
            }
            return;
        }

        // Kept in a local so the callbacks still reference the ad being shown after the field is
        // cleared.
        AppOpenAd appOpenAd = mAppOpenAd;
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Clearing the field before doLoadAd lets the reload pass its isAdReady check. The
                // reload runs after the caller's callback and before the global listeners are
                // notified.
                mAppOpenAd = null;

                if (callback != null) {
                    callback.onAdClosed();
                }
                doLoadAd();

                mAdsListenerManager.trigger(listener -> listener.onAppOpenAdClosed(scene));
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                gDebug.e("==> onAdFailedToShowFullScreenContent, errCode: " + adError.getCode() + ", msg: " +
                        adError.getMessage());
                mAppOpenAd = null;

                if (callback != null) {
                    callback.onAdFailedToShow();
                }
                // A failed show also discards the ad and loads a replacement, but global listeners
                // are not told about this failure.
                doLoadAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                gDebug.d("==> onAdShowedFullScreenContent, adUnitId: " + appOpenAd.getAdUnitId());

                // The ad is dropped as soon as it shows, so isAdReady reports false while it is on
                // screen and a second showAd call fails.
                mAppOpenAd = null;

                if (callback != null) {
                    callback.onAdShowed();
                }
                mAdsListenerManager.trigger(listener -> listener.onAppOpenAdShowed(scene));
            }

            @Override
            public void onAdImpression() {
                gDebug.d("==> onAdImpression");
            }
        });
        // Paid events are forwarded with the scene passed to this showAd call.
        appOpenAd.setOnPaidEventListener(adValue -> AdmobILRDReportHelper.reportILRD(mAppContext, AdType.AppOpen,
                appOpenAd.getAdUnitId(), appOpenAd.getResponseInfo(), adValue, scene, mAdsListenerManager));
        appOpenAd.show(activity);
    }

    @Override
    public void resumeLoadAd() {
        gDebug.d("==> resumeLoadAd");
        // A load starts only when no ad is stored at all, so an ad that is stored but expired or
        // loaded for the wrong orientation is not replaced here.
        if (mAppOpenAd == null) {
            loadAd();
        }
    }

    @Override
    public void pauseLoadAd() {
        gDebug.d("==> pauseLoadAd");
        // Only the retry count is reset. Nothing cancels a load already in flight, and its
        // callbacks still run.
        mAdRetryHelper.reset();
    }
}
