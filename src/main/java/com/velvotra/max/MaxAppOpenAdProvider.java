/*
 * Loads and shows one app-open ad at a time, through either an AppLovin MAX loader or a Google
 * Mobile Ads (AdMob) loader. doLoadAd picks MAX when Ads is initialized, the MAX unit id is set
 * and AdMob fallback is not forced; otherwise it uses the AdMob fallback id, a JSON array of unit
 * ids tried in order as a waterfall. The provider's mIsLoading flag and AdRetryHelper are shared
 * by the load path: a failure schedules another doLoadAd through the helper, and a success resets
 * it. showAd prefers whichever loader holds a ready ad, AdMob first, attaches revenue reporting
 * for that scene, and calls doLoadAd again after a close or failed show. An ad counts as ready
 * only for four hours after loading, and an AdMob ad also only in the orientation it was requested
 * for.
 */
package com.velvotra.max;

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
import ads2.ActivityTracker;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.welvelix.common.ThLog;

import org.json.JSONArray;
import org.json.JSONException;

class MaxAppOpenAdProvider implements Ads.AppOpenAdProvider {

    private static final ThLog gDebug = ThLog.createCommonLogger("MaxAppOpenAdProvider");

    private final MaxAppOpenAdProvider.MaxAppOpenAdLoader mMaxAppOpenAdLoader;
    private final MaxAppOpenAdProvider.AdmobAppOpenAdLoader mAdmobAppOpenAdLoader;
    private final Context mAppContext;
    private final AdRetryHelper mAdRetryHelper;
    private final AdsListenerManager mAdsListenerManager;
    private final Ads mAds;
    /**
     * Set just before a loader is called and cleared only in that load's callbacks; while it is
     * set, doLoadAd returns early, so two loads never run together.
     */
    private boolean mIsLoading = false;

    MaxAppOpenAdProvider(Context context, AdsListenerManager adsListenerManager) {
        mAppContext = context.getApplicationContext();
        mAdsListenerManager = adsListenerManager;
        mAds = Ads.getInstance();
        mAdRetryHelper = AdRetryHelper.newInstance();
        // The MAX loader keeps the context exactly as passed, while the AdMob loader narrows it to
        // the application context itself.
        mMaxAppOpenAdLoader = new MaxAppOpenAdProvider.MaxAppOpenAdLoader(context);
        mAdmobAppOpenAdLoader = new MaxAppOpenAdProvider.AdmobAppOpenAdLoader(context);
    }

    @Override
    public void loadAd() {
        // A caller-started load clears the retry count; the retry path calls doLoadAd directly so
        // the count keeps growing across consecutive failures.
        mAdRetryHelper.reset();
        doLoadAd();
    }

    private void doLoadAd() {
        gDebug.d("==> doLoadAd, retriedTimes: " + mAdRetryHelper.getLoadRetryTimes());
        AdsConfig adsConfig = mAds.getAdsConfig();
        // None of the early returns before mIsLoading is set schedule a retry, so a skipped load
        // waits for the next loadAd, resumeLoadAd or show callback.
        if (adsConfig == null) {
            return;
        }

        if (isAdReady()) {
            gDebug.d("Skip loading, already loaded");
            return;
        }

        if (mIsLoading) {
            gDebug.d("Skip loading, already loading");
            return;
        }

        MaxAppOpenAdProvider.AppOpenAdLoader appOpenAdLoader;
        String appOpenAdUnitId;
        // All three must hold to use MAX: for example initialized, a non-empty MAX id and fallback
        // off picks MAX; an empty MAX id or fallback on switches to the AdMob fallback id instead.
        if (mAds.isInitialized() && !TextUtils.isEmpty(adsConfig.appOpenAdUnitId) && !adsConfig.appOpenAdmobAlwaysFallback) {
            gDebug.d("Load with Max");
            appOpenAdLoader = mMaxAppOpenAdLoader;
            appOpenAdUnitId = mAds.getAdsConfig().appOpenAdUnitId;
        } else {
            gDebug.d("Load with Admob");
            appOpenAdLoader = mAdmobAppOpenAdLoader;
            appOpenAdUnitId = mAds.getAdsConfig().appOpenAdUnitId_AdmobFallback;
        }

        // An empty id for the chosen network ends the attempt; the code does not then try the
        // other network.
        if (TextUtils.isEmpty(appOpenAdUnitId)) {
            gDebug.d("AppOpenAdUnitId is empty, do not load");
            return;
        }

        // With backgroundLoading off, loads only start while the app is in the foreground.
        if (!adsConfig.backgroundLoading && !AdsAppStateController.isAppInForeground()) {
            gDebug.d("Skip loading, not foreground");
            return;
        }

        if (!mAds.getDrasaRio().shouldLoadAdGlobally(AdType.AppOpen)) {
            gDebug.d("Skip loading, should not load");
            return;
        }

        // Set only after every check has passed, so each early return above leaves the flag false.
        mIsLoading = true;

        appOpenAdLoader.loadAd(appOpenAdUnitId, new MaxAppOpenAdProvider.LoadAdCallback() {
            @Override
            public void onAdLoaded() {
                gDebug.d("==> onAdLoaded");
                // Resetting on success means the next failure starts again from zero retries.
                mAdRetryHelper.reset();
                mIsLoading = false;
            }

            @Override
            public void onAdLoadFailed() {
                gDebug.e("==> onAdLoadFailed, retried: " + mAdRetryHelper.getLoadRetryTimes());
                mIsLoading = false;
                // doLoadAd re-runs every check, so a scheduled retry may end without loading, for
                // instance if the app has gone to the background meanwhile.
                mAdRetryHelper.retryAd(MaxAppOpenAdProvider.this::doLoadAd);
            }
        });
    }

    @Override
    public boolean isAdReady() {
        return getReadyLoader() != null;
    }

    private MaxAppOpenAdProvider.AppOpenAdLoader getReadyLoader() {
        // AdMob is checked before MAX, the same order showAd uses when choosing which loader to
        // show.
        if (mAdmobAppOpenAdLoader.isAdReady()) {
            return mAdmobAppOpenAdLoader;
        }

        if (mMaxAppOpenAdLoader.isAdReady()) {
            return mMaxAppOpenAdLoader;
        }

        return null;
    }

    @Override
    public void showAd(Activity activity, final String scene, final AdsManager.AdCallback callback) {
        gDebug.d("==> showAd, activity: " + activity + ", scene: " + scene);

        // Check shouldShowAd
        if (!mAds.getDrasaRio().shouldShowAdGlobally(AdType.AppOpen, scene)) {
            gDebug.d("Skip showAd, should not show");
            if (callback != null) {
                callback.onAdFailedToShow();
            }
            return;
        }

        MaxAppOpenAdProvider.AppOpenAdLoader appOpenAdLoader = null;
        // The revenue listener is set on each show so the lambda captures this call's scene; the
        // other loader's listener is left as it was.
        if (mAdmobAppOpenAdLoader.isAdReady()) {
            gDebug.d("Show with Admob");
            appOpenAdLoader = mAdmobAppOpenAdLoader;
            // Revenue is converted from micros to currency units, for example 1,500,000 micros
            // becomes 1.5, and reported with the response id and a fixed label.
            mAdmobAppOpenAdLoader.setRevenueListener((ad, value) -> MaxILRDReportHelper.reportAdmobILRD(mAppContext, AdType.AppOpen, ad.getResponseInfo().getResponseId(), "app_open_unit", ad.getAdUnitId(), value.getValueMicros() * 1.0 / 1000000, MaxILRDReportHelper.getRevenuePrecisionName(value.getPrecisionType()), scene, mAdsListenerManager));
        } else if (mMaxAppOpenAdLoader.isAdReady()) {
            gDebug.d("Show with Max");
            appOpenAdLoader = mMaxAppOpenAdLoader;
            mMaxAppOpenAdLoader.setRevenueListener(ad -> MaxILRDReportHelper.reportILRD(mAppContext, AdType.AppOpen, ad, scene, mAdsListenerManager));
        }

        if (appOpenAdLoader == null) {
            gDebug.e("AppOpen Ad is not ready, fail to show");
            if (callback != null) {
                callback.onAdFailedToShow();
            }
            return;
        }

        // The wrapper forwards each event to the caller's optional callback, then adds the reload
        // and app-wide listener notifications.
        appOpenAdLoader.showAd(activity, scene, new AdsManager.AdCallback() {
            @Override
            public void onAdFailedToShow() {
                gDebug.e("==> onAdFailedToShow, scene: " + scene);
                if (callback != null) {
                    callback.onAdFailedToShow();
                }
                // A failed show refills the cache; both loaders clear their ad on display failure,
                // so isAdReady no longer blocks this load unless the other loader holds a ready
                // ad.
                doLoadAd();
            }

            @Override
            public void onAdShowed() {
                gDebug.d("==> onAdShowed, scene: " + scene);
                if (callback != null) {
                    callback.onAdShowed();
                }

                // App-wide listeners hear of the show after the caller's own callback has run.
                mAdsListenerManager.trigger(listener -> listener.onAppOpenAdShowed(scene));
            }

            @Override
            public void onAdClosed() {
                gDebug.d("==> onAdClosed, scene: " + scene);
                if (callback != null) {
                    callback.onAdClosed();
                }
                // By the time the ad closes, the loader that showed it has cleared its ad, so this
                // reload goes ahead unless the other loader still holds a ready ad.
                doLoadAd();

                mAdsListenerManager.trigger(listener -> listener.onAppOpenAdClosed(scene));
            }
        });
    }

    @Override
    public void resumeLoadAd() {
        gDebug.d("==> resumeLoadAd");
        // Only loads when nothing is cached, and goes through loadAd so the retry count starts
        // from zero.
        if (!isAdReady()) {
            loadAd();
        }
    }

    @Override
    public void pauseLoadAd() {
        gDebug.d("==> pauseLoadAd");
        // Only the retry count is reset here; no loader method is called.
        mAdRetryHelper.reset();
    }

    static boolean wasTimeLessThanNHoursAgo(long timestamp, long numHours) {
        // Example: numHours 4 gives 14,400,000 milliseconds.
        long millisInNHours = numHours * 3600 * 1000;
        // The timestamp must come from elapsedRealtime; a stored 0 just means boot time, so
        // callers also check that an ad object exists.
        return SystemClock.elapsedRealtime() - timestamp < millisInNHours;
    }

    /**
     * Carries a loader's load outcome back to doLoadAd, which clears mIsLoading in both branches
     * and schedules a retry on failure.
     */
    private interface LoadAdCallback {
        void onAdLoaded();
        void onAdLoadFailed();
    }

    /**
     * Both network loaders implement this; readiness and revenue listeners sit outside it, so the
     * provider calls them on the concrete fields.
     */
    private interface AppOpenAdLoader {
        void loadAd(final String adUnitId, MaxAppOpenAdProvider.LoadAdCallback callback);

        void showAd(Activity activity, String scene, AdsManager.AdCallback callback);
    }

    private static class AdmobAppOpenAdLoader implements MaxAppOpenAdProvider.AppOpenAdLoader {
        private static final ThLog gDebug = ThLog.createCommonLogger("AdmobAppOpenAdLoader");
        private final Context mAppContext;

        private AppOpenAd mAppOpenAd;
        /**
         * Time in elapsedRealtime milliseconds when the cached ad arrived; used for the four-hour
         * freshness check.
         */
        private long mAdLoadedTime = 0;
        /**
         * Configuration orientation recorded when the last load was requested; a later orientation
         * change makes the cached ad not ready.
         */
        private int mAdOrientation = Configuration.ORIENTATION_UNDEFINED;

        /**
         * Read when a paid event fires, not when the ad is shown, so the listener set just before
         * showAd applies.
         */
        private MaxAppOpenAdProvider.AdmobAppOpenAdLoader.RevenueListener mRevenueListener;

        AdmobAppOpenAdLoader(Context context) {
            mAppContext = context.getApplicationContext();
        }

        @Override
        public void loadAd(final String appOpenAdUnitId, LoadAdCallback callback) {
            gDebug.d("==> loadAd");
            // Reporting loaded at once lets the provider clear mIsLoading and its retry count.
            if (isAdReady()) {
                gDebug.d("Skip loading, already loaded");
                callback.onAdLoaded();
                return;
            }

            // The id must parse as a JSON array; for example a bare id without brackets fails to
            // parse and returns null, and an empty array has length 0, so both end in a load
            // failure and a retry.
            String[] unitIds = parseWaterfallUnitIds(appOpenAdUnitId);
            if (unitIds == null || unitIds.length <= 0) {
                gDebug.d("Unexpected AppOpenAdUnitId format, do not load, appOpenAdUnitId: " + appOpenAdUnitId);
                callback.onAdLoadFailed();
                return;
            }

            // Reset mAppOpenAd if orientation changed
            int currentOrientation = mAppContext.getResources().getConfiguration().orientation;
            if (currentOrientation != mAdOrientation) {
                mAppOpenAd = null;
            }
            // This recorded value is what isAdReady compares with the current orientation.
            mAdOrientation = currentOrientation;

            // Every orientation other than portrait, including undefined, requests a landscape ad.
            int orientation = AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT;
            if (mAdOrientation != Configuration.ORIENTATION_PORTRAIT) {
                orientation = AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE;
            }

            AdRequest adRequest = new AdRequest.Builder().build();

            // A fresh WaterfallLoader per load keeps each load's unit index separate.
            WaterfallLoader waterfallLoader = new WaterfallLoader();
            waterfallLoader.load(mAppContext, unitIds, adRequest, orientation, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    gDebug.e("==> onAdLoadFailed, errCode: " + loadAdError.getCode() + ", msg: " + loadAdError.getMessage());
                    callback.onAdLoadFailed();
                }

                @Override
                public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                    gDebug.d("==> onAdLoaded");
                    // Orientation was already recorded before the request, so the ad becomes ready
                    // together with its load time.
                    mAppOpenAd = appOpenAd;
                    mAdLoadedTime = SystemClock.elapsedRealtime();
                    callback.onAdLoaded();
                }
            });
        }

        @Nullable
        private static String[] parseWaterfallUnitIds(final String appOpenAdUnitId) {
            try { // appOpenAdUnitId may be array format
                JSONArray jsonArray = new JSONArray(appOpenAdUnitId);
                int len = jsonArray.length();
                String[] unitIds = new String[len];
                for (int i = 0; i < len; i++) {
                    unitIds[i] = jsonArray.getString(i);
                }

                return unitIds;
            } catch (JSONException e) {
                gDebug.e(e);
                return null;
            }
        }

        /**
         * Example: an ad loaded five hours ago, or one loaded in portrait while the device is now
         * landscape, is not ready.
         */
        public boolean isAdReady() {
            return mAppOpenAd != null && MaxAppOpenAdProvider.wasTimeLessThanNHoursAgo(mAdLoadedTime, 4)
                    && mAdOrientation == mAppContext.getResources().getConfiguration().orientation;
        }

        @Override
        public void showAd(Activity activity, String scene, final AdsManager.AdCallback callback) {
            gDebug.d("==> showAd, activity: " + activity + ", scene: " + scene);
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

            // A local reference lets the callbacks below name this ad even after mAppOpenAd has
            // been cleared.
            final AppOpenAd appOpenAd = mAppOpenAd;
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Clearing on dismissal as well as on show keeps the field empty whichever
                    // callback arrives.
                    mAppOpenAd = null;
                    if (callback != null) {
                        callback.onAdClosed();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    gDebug.e("==> onAdFailedToShowFullScreenContent, errCode: " + adError.getCode() + ", msg: " + adError.getMessage());
                    mAppOpenAd = null;
                    if (callback != null) {
                        callback.onAdFailedToShow();
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    gDebug.d("==> onAdShowedFullScreenContent, adUnitId: " + appOpenAd.getAdUnitId());
                    // The ad is dropped as soon as it appears, so isAdReady turns false while it
                    // is still on screen and a later load can cache a new one.
                    mAppOpenAd = null;
                    if (callback != null) {
                        callback.onAdShowed();
                    }
                }

                @Override
                public void onAdImpression() {
                    gDebug.d("==> onAdImpression");
                }
            });

            // The listener field is read each time a paid event fires, so it reflects the latest
            // setRevenueListener call.
            appOpenAd.setOnPaidEventListener(adValue -> {
                MaxAppOpenAdProvider.AdmobAppOpenAdLoader.RevenueListener revenueListener = mRevenueListener;
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(appOpenAd, adValue);
                }
            });

            // Both callbacks are attached before show so events from this display reach them.
            appOpenAd.show(activity);
        }

        public void setRevenueListener(@Nullable MaxAppOpenAdProvider.AdmobAppOpenAdLoader.RevenueListener revenueListener) {
            mRevenueListener = revenueListener;
        }

        interface RevenueListener {
            void onAdRevenuePaid(AppOpenAd appOpenAd, AdValue adValue);
        }

        // Loader to iterate through the adUnits in waterfall.
        private static class WaterfallLoader {

            /**
             * Fields hold one load's inputs between asynchronous attempts; load overwrites them
             * all.
             */
            private Context mContext;
            private String[] mUnitIds;
            private int mUnitIndex = 0;
            private int mOrientation;
            private AdRequest mAdRequest;
            private AppOpenAd.AppOpenAdLoadCallback mLoadCallback;

            // On each unit we iterate as long as we receive an "error".
            // Once a unit succeed the success callback is invoked.
            // When all units have been exhausted the error callback is invoked.
            public void load(Context context, String[] unitIds, AdRequest adRequest, int orientation, AppOpenAd.AppOpenAdLoadCallback loadCallback){
                mContext = context;
                mUnitIds = unitIds;
                mAdRequest = adRequest;
                mOrientation = orientation;
                mLoadCallback = loadCallback;
                mUnitIndex = 0;

                eachLoad();
            }

            /**
             * Requests the unit at mUnitIndex; each failure advances the index and calls this
             * again from the callback, so ["a","b","c"] where a fails and b loads ends with b's ad
             * delivered and c never requested. unitIds must be non-empty, which the caller
             * ensures.
             */
            private void eachLoad(){
                AppOpenAd.load(mContext, mUnitIds[mUnitIndex], mAdRequest, mOrientation, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                        gDebug.d("==> [LoadAppOpenAdCallback], onAppOpenAdLoaded");
                        // The index goes back to 0 after success or final failure, though each
                        // load call also resets it.
                        mUnitIndex = 0;
                        mLoadCallback.onAdLoaded(appOpenAd);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        gDebug.e("==> [LoadAppOpenAdCallback], onAppOpenAdFailedToLoad, errCode: " + loadAdError.getCode() + ", msg: " + loadAdError.getMessage());
                        mUnitIndex++;
                        if(mUnitIndex < mUnitIds.length){  // Honor the waterfall priority
                            gDebug.d("Load next line item, index: " + mUnitIndex);

                            // Let the waterfall continue
                            eachLoad();
                        }else{
                            gDebug.i("All line items tried and failed");
                            // Only the last unit's error reaches the caller; earlier errors are
                            // logged only.
                            mUnitIndex = 0;

                            // All units exhausted, propagate the failure
                            mLoadCallback.onAdFailedToLoad(loadAdError);
                        }
                    }
                });
            }
        }
    }

    private static class MaxAppOpenAdLoader implements AppOpenAdLoader {
        private static final ThLog gDebug = ThLog.createCommonLogger("MaxAppOpenAdLoader");
        private final Context mAppContext;

        /**
         * A new instance is created on every load that is not skipped; it is cleared when the ad
         * is hidden or fails to display.
         */
        private MaxAppOpenAd mMaxAppOpenAd;
        private long mAdLoadedTime = 0;

        private RevenueListener mRevenueListener;

        MaxAppOpenAdLoader(Context context) {
            mAppContext = context;
        }

        @Override
        public void loadAd(final String adUnitId, LoadAdCallback callback) {
            if (isAdReady()) {
                gDebug.d("Skip loading, already loaded");
                callback.onAdLoaded();
                return;
            }

            // The ActivityTracker's held activity is preferred for creating the ad; otherwise the
            // context given to the constructor is used.
            Context context = ActivityTracker.getInstance().heldActivity;
            if (context == null) {
                gDebug.d("HeldActivity is empty, use app context as context to create MaxAppOpenAd");
                context = mAppContext;
            }

            mMaxAppOpenAd = new MaxAppOpenAd(adUnitId, context);
            // This listener reports only load events; showAd later replaces it with a show
            // listener on the same instance.
            mMaxAppOpenAd.setListener(new LoadMaxAppOpenCallback() {

                @Override
                public void onAdLoaded(MaxAd ad) {
                    gDebug.d("==> onAdLoaded");
                    // Only the time is stored; readiness also needs the SDK's own isReady on the
                    // instance.
                    mAdLoadedTime = SystemClock.elapsedRealtime();
                    callback.onAdLoaded();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    gDebug.e("==> onAdLoadFailed, errorCode: " + error.getCode() + ", message: " + error.getMessage());
                    callback.onAdLoadFailed();
                }
            });
            mMaxAppOpenAd.loadAd();
        }

        public boolean isAdReady() {
            // Unlike the AdMob loader there is no orientation condition; freshness and the SDK's
            // isReady decide.
            return mMaxAppOpenAd != null && mMaxAppOpenAd.isReady() && MaxAppOpenAdProvider.wasTimeLessThanNHoursAgo(mAdLoadedTime, 4);
        }

        @Override
        public void showAd(Activity activity, final String scene, final AdsManager.AdCallback callback) {
            gDebug.d("==> showAd, activity: " + activity + ", scene: " + scene);
            if (!isAdReady()) {
                gDebug.e("AppOpen Ad is not ready, fail to show");
                // The callback is not null-checked here; the provider always passes its own
                // non-null wrapper.
                callback.onAdFailedToShow();
                return;
            }

            if (mMaxAppOpenAd == null) {
                gDebug.e("mMaxAppOpenAd is null, should not be here");
                callback.onAdFailedToShow();
                return;
            }

            // Display events go to the caller's callback; load events on this instance are now
            // ignored by the base class.
            mMaxAppOpenAd.setListener(new ShowMaxAppOpenCallback() {

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    gDebug.d("==> onAdDisplayed, scene: " + scene);
                    callback.onAdShowed();
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    gDebug.d("==> onAdHidden, scene: " + scene);
                    // Clearing the ad after it is hidden makes isAdReady false, so the provider's
                    // reload, run by the callback, creates a new instance.
                    mMaxAppOpenAd = null;
                    // The caller's onAdClosed runs after the field is cleared, so the provider's
                    // reload sees no ready MAX ad.
                    callback.onAdClosed();
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    gDebug.d("==> onAdClicked, scene: " + scene);
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    gDebug.e("==> onAdDisplayFailed, errCode: " + error.getCode() + ", msg: " + error.getMessage() + ", scene: " + scene);
                    // Cleared before reporting so the provider's follow-up doLoadAd creates a
                    // fresh instance.
                    mMaxAppOpenAd = null;
                    callback.onAdFailedToShow();
                }
            });
            // The scene is attached to the ad under the key "scene" before showing.
            mMaxAppOpenAd.setLocalExtraParameter("scene", scene);
            // The field is read at payment time, so the listener the provider set just before
            // showAd is the one called.
            mMaxAppOpenAd.setRevenueListener(ad -> {
                RevenueListener revenueListener = mRevenueListener;
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
            });

            mMaxAppOpenAd.showAd();
        }

        public void setRevenueListener(@Nullable RevenueListener revenueListener) {
            mRevenueListener = revenueListener;
        }

        interface RevenueListener {
            void onAdRevenuePaid(MaxAd ad);
        }
    }

    /**
     * Supplies empty load handlers so the show listener need only handle display events.
     */
    private static abstract class ShowMaxAppOpenCallback implements MaxAdListener {

        @Override
        public void onAdLoaded(MaxAd ad) {

        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {

        }
    }

    /**
     * Supplies empty display handlers so the load listener need only handle load events.
     */
    private static abstract class LoadMaxAppOpenCallback implements MaxAdListener {

        @Override
        public void onAdClicked(MaxAd ad) {

        }

        @Override
        public void onAdHidden(MaxAd ad) {

        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {

        }

        @Override
        public void onAdDisplayed(MaxAd ad) {

        }
    }
}
