/*
 * Keeps one app-open ad loaded from either of two ad networks and shows it when asked.
 * AppOpenAdProvider picks the loader for each load: AdMob when the manager is not initialized,
 * when no MAX unit id is set, or when the AdMob fallback is forced, and MAX otherwise. It asks the
 * load guard before every load and show, and keeps the timestamps that isLoading and isReady read.
 * Each loader owns its own ad object and load time, and treats an ad as stale after 4 hours. Show
 * events go from the network callback to the loader's AdCallback and then to the provider, which
 * notifies the caller and the AdConfig listeners and reloads after a close or a failed show.
 */
package app.ads;

import adevents.AdEventCallbacks;
import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.appcompat.app.w_2;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsAppStateController;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.velvotra.director.AdLoadGuard;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

import app.ads5.ObjectPairCallback;
import app.ads5.TypedCallback;
import ads2.ActivityTracker;
import ads2.AdRetryHelper;
import ads2.AdDirectorProvider;
import ads2.AdsConfig;
import ads2.AdsUtils;
import ads2.DelegatingAdListener;
import ads2.ListenerAdapter;
import app.core.ThinkLog;

public class AppOpenAdProvider implements AdsManager.AppOpenAd2 {
    public static final ThinkLog LOGGER = new ThinkLog("MaxAppOpenAdProvider");
    public final AdRetryHelper retryHandler;
    public final Context appContext;
    public final AdConfig eventListeners;
    public final AdsManager adsManager;
    public final MaxAppOpenAdLoader maxLoader;
    public final AdmobAppOpenAdLoader admobLoader;
    /**
     * Elapsed-realtime milliseconds when the current load started, and 0 when no load is in
     * flight; isLoading ignores it once 60 s have passed.
     */
    public long loadingStartTime;
    /**
     * Elapsed-realtime milliseconds of the last successful load, which isReady reads. It is set on
     * every onLoaded, including the one a loader sends at once when it already holds a ready ad.
     */
    public long loadedTimeMillis;

    public AppOpenAdProvider(Context context, AdConfig adConfig) {
        this.appContext = context.getApplicationContext();
        this.eventListeners = adConfig;
        this.adsManager = AdsManager.getInstance();
        this.retryHandler = new AdRetryHelper();
        // The MAX loader keeps the context exactly as passed, while the AdMob loader converts it
        // to the application context itself.
        this.maxLoader = new MaxAppOpenAdLoader(context);
        this.admobLoader = new AdmobAppOpenAdLoader(context);
    }

    // True while fewer than the given hours have passed since the elapsed-realtime timestamp.
    public static boolean isWithinHours(long time, long hours) {
        // Example: an ad loaded at 1,000,000 ms and checked at 15,500,000 ms has a 14,500,000 ms
        // age, which is not below 4 × 3,600,000 = 14,400,000, so the result is false.
        return SystemClock.elapsedRealtime() - time < hours * 3600000;
    }

    @Override
    public boolean isReady() {
        // AdMob is checked first, so when both loaders hold an ad the AdMob one counts. Even with
        // a ready loader, false comes back when the provider's own load time fails
        // AdsUtils.isWithinHours with 4.
        AppOpenAdLoader appOpenAdLoader = null;
        if (this.admobLoader.isReady()) {
            appOpenAdLoader = this.admobLoader;
        } else if (this.maxLoader.isReady()) {
            appOpenAdLoader = this.maxLoader;
        }
        if (appOpenAdLoader == null || !AdsUtils.isWithinHours(4, this.loadedTimeMillis)) {
            return false;
        }
        return true;
    }

    @Override
    public void loadAd() {
        // Only this entry point resets the retry helper; doLoadAd does not, so reloads started
        // after a close or a failed show keep the retry state they had.
        this.retryHandler.reset();
        doLoadAd();
    }

    public final void doLoadAd() {
        android.support.v4.media.a_2.k(android.support.v4.media.c.k("==> doLoadAd, retriedTimes: "),
                this.retryHandler.retriedTimes, LOGGER);
        AdsConfig adsConfig = this.adsManager.config;
        // Without a config no unit id can be chosen, so the method returns silently and schedules
        // no retry.
        if (adsConfig == null) {
            return;
        }
        if (isReady()) {
            LOGGER.logDebugMessage("Skip loading, already loaded");
            return;
        }
        if (isLoading()) {
            LOGGER.logDebugMessage("Skip loading, already loading");
            return;
        }
        AppOpenAdLoader appOpenAdLoader;
        String adUnitId;
        // Example: initialized, appOpenAdUnitId set and fallback off selects MAX with
        // appOpenAdUnitId; if any one of these fails, AdMob loads appOpenAdUnitIdAdmobFallback
        // instead.
        if (!this.adsManager.initialized || TextUtils.isEmpty(adsConfig.appOpenAdUnitId) || adsConfig.appOpenAdmobAlwaysFallback) {
            LOGGER.logDebugMessage("Load with Admob");
            appOpenAdLoader = this.admobLoader;
            adUnitId = this.adsManager.config.appOpenAdUnitIdAdmobFallback;
        } else {
            LOGGER.logDebugMessage("Load with Max");
            appOpenAdLoader = this.maxLoader;
            adUnitId = this.adsManager.config.appOpenAdUnitId;
        }
        // An empty id for the chosen network ends the attempt with no retry, even if the other
        // network has an id.
        if (TextUtils.isEmpty(adUnitId)) {
            LOGGER.logDebugMessage("AppOpenAdUnitId is empty, do not load");
            return;
        }
        // With backgroundLoading off, no load starts while the app is in the background.
        if (!adsConfig.backgroundLoading && !AdsAppStateController.isAppInForeground()) {
            LOGGER.logDebugMessage("Skip loading, not foreground");
            return;
        }
        AdDirectorProvider rulesProvider = this.adsManager.configProvider;
        if (!((AdLoadGuard) rulesProvider).canLoad(AdType.AppOpen)) {
            LOGGER.logDebugMessage("Skip loading, should not load");
            return;
        }
        // Set just before the request, so another doLoadAd within 60 s sees isLoading and skips.
        // Both callbacks below set it back to 0.
        this.loadingStartTime = SystemClock.elapsedRealtime();
        appOpenAdLoader.loadAd2(adUnitId, new AdLoadCallback() {
            @Override
            public void onLoadFailed() {
                LOGGER.logError("==> onAdLoadFailed, retried: " + AppOpenAdProvider.this.retryHandler.retriedTimes, null);
                // Clearing the start time first lets the next attempt pass the isLoading check.
                // The retry helper then gets a ListenerAdapter that wraps this provider.
                AppOpenAdProvider.this.loadingStartTime = 0L;
                AppOpenAdProvider.this.retryHandler.scheduleRetry(new ListenerAdapter(AppOpenAdProvider.this, 1));
            }

            @Override
            public void onLoaded() {
                LOGGER.logDebugMessage("==> onAdLoaded");
                // Success resets the retry helper, stamps the time isReady checks, clears the
                // in-flight marker, and only then notifies AdConfig listeners.
                AppOpenAdProvider.this.retryHandler.reset();
                AppOpenAdProvider.this.loadedTimeMillis = SystemClock.elapsedRealtime();
                AppOpenAdProvider.this.loadingStartTime = 0L;
                AppOpenAdProvider.this.eventListeners.notifyListeners(AdEventCallbacks.APP_OPEN_LOADED);
            }
        });
    }

    public boolean isLoading() {
        // Example: a load started at 10,000 ms still counts as loading at 69,999 ms but not at
        // 70,000 ms, so a load that never calls back stops blocking new loads after a minute.
        return this.loadingStartTime > 0 && SystemClock.elapsedRealtime() - this.loadingStartTime < 60000;
    }

    @Override
    public void pauseLoad() {
        LOGGER.logDebugMessage("==> pauseLoadAd");
        // A load already in flight is not cancelled here; its callbacks still run and update the
        // timestamps.
        this.retryHandler.reset();
    }

    @Override
    public void resumeLoad() {
        LOGGER.logDebugMessage("==> resumeLoadAd");
        // This check avoids calling loadAd, which would reset the retry helper, while an ad is
        // ready or a load is in flight.
        if (isReady() || isLoading()) {
            LOGGER.logDebugMessage("Is ready or loading, no need to load ad");
        } else {
            loadAd();
        }
    }

    @Override
    public void showAd(Activity activity, final String scene, final AdsManager.AdCallback callback) {
        LOGGER.logDebugMessage("==> showAd, activity: " + activity + ", scene: " + scene);
        AdsManager adsManager = this.adsManager;
        AdType adType = AdType.AppOpen;
        AdDirectorProvider rulesProvider = adsManager.configProvider;
        // When the guard refuses, only the caller hears onAdFailedToShow; the AdConfig listeners
        // are not notified and no reload starts.
        if (!((AdLoadGuard) rulesProvider).canShow(adType, scene)) {
            LOGGER.logDebugMessage("Skip showAd, should not show");
            if (callback != null) {
                callback.onAdFailedToShow();
                return;
            }
            return;
        }
        // A new random id for each show; it goes to the loader and to every listener event, so
        // events from one show can be matched.
        final String impressionId = UUID.randomUUID().toString();
        AppOpenAdLoader appOpenAdLoader = null;
        // Same order of preference as isReady. Before showing, the chosen loader gets an object
        // built from this provider, the scene and the impression id in its callback field.
        if (this.admobLoader.isReady()) {
            LOGGER.logDebugMessage("Show with Admob");
            AdmobAppOpenAdLoader admobAppOpenAdLoader = this.admobLoader;
            appOpenAdLoader = admobAppOpenAdLoader;
            admobAppOpenAdLoader.loadCallback = new DelegatingAdListener(this, scene, impressionId);
        } else if (this.maxLoader.isReady()) {
            LOGGER.logDebugMessage("Show with Max");
            MaxAppOpenAdLoader maxAppOpenAdLoader = this.maxLoader;
            appOpenAdLoader = maxAppOpenAdLoader;
            MaxRevenueCallback showCallback = new MaxRevenueCallback(this, scene, impressionId);
            maxAppOpenAdLoader.revenueCallback = showCallback;
        }
        // No loader holds a ready ad, so the caller is told the show failed and no reload starts
        // from here.
        if (appOpenAdLoader == null) {
            LOGGER.logError("AppOpen Ad is not ready, fail to show", null);
            if (callback != null) {
                callback.onAdFailedToShow();
                return;
            }
            return;
        }
        // Each event reaches the caller first and then the AdConfig listeners with AdType.AppOpen,
        // the scene and the impression id.
        appOpenAdLoader.showAd(activity, scene, impressionId, new AdsManager.AdCallback() {
            @Override
            public void onAdClicked() {
                android.support.v4.media.a_2.l(android.support.v4.media.c.k("==> onAdClicked, scene: "), scene, LOGGER);
                AdsManager.AdCallback adCallback = callback;
                if (adCallback != null) {
                    adCallback.onAdClicked();
                }
                AdConfig adConfig = AppOpenAdProvider.this.eventListeners;
                String adScene = scene;
                String adImpressionId = impressionId;
                if (!adConfig.listeners.isEmpty()) {
                    for (AdsManager.AdsEventListener listener : adConfig.listeners) {
                        listener.onAdClicked(AdType.AppOpen, adScene, adImpressionId);
                    }
                }
            }

            @Override
            public void onAdClosed() {
                android.support.v4.media.a_2.l(android.support.v4.media.c.k("==> onAdClosed, scene: "), scene, LOGGER);
                AdsManager.AdCallback adCallback = callback;
                if (adCallback != null) {
                    adCallback.onAdClosed();
                }
                // The next ad is requested as soon as this one closes and before the listeners
                // run. doLoadAd skips it if an ad is still ready or a load is running.
                AppOpenAdProvider.this.doLoadAd();
                AdConfig adConfig = AppOpenAdProvider.this.eventListeners;
                String adScene = scene;
                String adImpressionId = impressionId;
                if (!adConfig.listeners.isEmpty()) {
                    for (AdsManager.AdsEventListener listener : adConfig.listeners) {
                        listener.onAdClosed(AdType.AppOpen, adScene, adImpressionId);
                    }
                }
            }

            @Override
            public void onAdFailedToShow() {
                LOGGER.logError("==> onAdFailedToShow, scene: " + scene, null);
                AdsManager.AdCallback adCallback = callback;
                if (adCallback != null) {
                    adCallback.onAdFailedToShow();
                }
                // A failed show reloads as a close does but sends no event to the AdConfig
                // listeners.
                AppOpenAdProvider.this.doLoadAd();
            }

            @Override
            public void onAdShowed() {
                android.support.v4.media.a_2.l(android.support.v4.media.c.k("==> onAdShowed, scene: "), scene, LOGGER);
                AdsManager.AdCallback adCallback = callback;
                if (adCallback != null) {
                    adCallback.onAdShowed();
                }
                AdConfig adConfig = AppOpenAdProvider.this.eventListeners;
                String adScene = scene;
                String adImpressionId = impressionId;
                if (!adConfig.listeners.isEmpty()) {
                    for (AdsManager.AdsEventListener listener : adConfig.listeners) {
                        listener.onAdShowed(AdType.AppOpen, adScene, adImpressionId);
                    }
                }
            }
        });
    }

    /**
     * Shared by both network loaders. loadAd2 reports through AdLoadCallback, either at once when
     * an ad is already ready or from the network's load callback. showAd turns that network's
     * display events into AdCallback calls.
     */
    public interface AppOpenAdLoader {
        void loadAd2(String adUnitId, AdLoadCallback adLoadCallback);

        void showAd(Activity activity, String scene, String impressionId, AdsManager.AdCallback adCallback);
    }

    public interface AdLoadCallback {
        void onLoadFailed();

        void onLoaded();
    }

    /**
     * Loads and shows app-open ads through AppLovin MAX. A single MaxAppOpenAd reference holds the
     * current ad, and load and display listeners replace each other on it.
     */
    public static class MaxAppOpenAdLoader implements AppOpenAdLoader {
        public static final ThinkLog LOGGER = new ThinkLog("MaxAppOpenAdLoader");
        public final Context appContext;
        /**
         * The current ad; it is null before the first load and after the ad is hidden or fails to
         * display.
         */
        public MaxAppOpenAd maxAppOpenAd;
        public long loadedTimeMillis = 0;
        /**
         * Set by the provider before each show; nothing in this loader reads it.
         */
        public RevenueCallback revenueCallback;

        public MaxAppOpenAdLoader(Context context) {
            this.appContext = context;
        }

        @Override
        public void loadAd2(String adUnitId, final AdLoadCallback adLoadCallback) {
            if (isReady()) {
                LOGGER.logDebugMessage("Skip loading, already loaded");
                adLoadCallback.onLoaded();
                return;
            }
            // An activity held by ActivityTracker is preferred as the context for the ad object;
            // the stored context is used only when none is held.
            Context context = ActivityTracker.getInstance().heldActivity;
            if (context == null) {
                LOGGER.logDebugMessage("HeldActivity is empty, use app context as context to create MaxAppOpenAd");
                context = this.appContext;
            }
            // Each load builds a new ad object that replaces the old reference. The listener is
            // attached before loadAd, so load callbacks are not missed.
            MaxAppOpenAd maxAppOpenAd = new MaxAppOpenAd(adUnitId, context);
            this.maxAppOpenAd = maxAppOpenAd;
            maxAppOpenAd.setListener(new MaxLoadListener() {
                @Override
                public void onAdLoadFailed(String unitId, MaxError maxError) {
                    LOGGER.logError("==> onAdLoadFailed, errorCode: " + maxError.getCode() + ", message: " + maxError.getMessage(), null);
                    adLoadCallback.onLoadFailed();
                }

                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    LOGGER.logDebugMessage("==> onAdLoaded");
                    MaxAppOpenAdLoader.this.loadedTimeMillis = SystemClock.elapsedRealtime();
                    adLoadCallback.onLoaded();
                }
            });
            this.maxAppOpenAd.loadAd();
        }

        public boolean isReady() {
            MaxAppOpenAd ad = this.maxAppOpenAd;
            // Ready needs all three: an ad object, the SDK reporting it ready, and a load time
            // less than 4 hours old.
            return ad != null && ad.isReady() && isWithinHours(this.loadedTimeMillis, 4L);
        }

        @Override
        public void showAd(Activity activity, final String scene, String impressionId, final AdsManager.AdCallback adCallback) {
            LOGGER.logDebugMessage("==> showAd, activity: " + activity + ", scene: " + scene);
            if (!isReady()) {
                LOGGER.logError("AppOpen Ad is not ready, fail to show", null);
                adCallback.onAdFailedToShow();
                return;
            }
            MaxAppOpenAd ad = this.maxAppOpenAd;
            if (ad == null) {
                LOGGER.logError("mMaxAppOpenAd is null, should not be here", null);
                adCallback.onAdFailedToShow();
                return;
            }
            // This display listener replaces the load listener, so the ad's load callbacks are
            // ignored from here on.
            ad.setListener(new MaxDisplayListener() {
                @Override
                public void onAdClicked(MaxAd maxAd) {
                    android.support.v4.media.a_2.l(android.support.v4.media.c.k("==> onAdClicked, scene: "), scene, LOGGER);
                    adCallback.onAdClicked();
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    LOGGER.logError("==> onAdDisplayFailed, errCode: " + maxError.getCode() + ", msg: " + maxError.getMessage() + ", scene: " + scene, null);
                    // Clearing the reference makes isReady false, so the next loadAd2 builds a new
                    // MaxAppOpenAd. It is cleared before the callback, whose reload sets a new one.
                    MaxAppOpenAdLoader.this.maxAppOpenAd = null;
                    adCallback.onAdFailedToShow();
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    android.support.v4.media.a_2.l(android.support.v4.media.c.k("==> onAdDisplayed, scene: "), scene, LOGGER);
                    adCallback.onAdShowed();
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    android.support.v4.media.a_2.l(android.support.v4.media.c.k("==> onAdHidden, scene: "), scene, LOGGER);
                    // Dropping the reference after the ad is hidden makes isReady false, so the
                    // provider's reload builds a new ad object.
                    MaxAppOpenAdLoader.this.maxAppOpenAd = null;
                    adCallback.onAdClosed();
                }
            });
            // Scene and impression id ride on the ad as local extra parameters for this showing.
            this.maxAppOpenAd.setLocalExtraParameter("scene", scene);
            this.maxAppOpenAd.setLocalExtraParameter("impression_id", impressionId);
            // The revenue listener wraps this loader.
            this.maxAppOpenAd.setRevenueListener(new TypedCallback(this, 1));
            this.maxAppOpenAd.showAd();
        }

        public interface RevenueCallback {
        }

    }

    /**
     * Loads and shows app-open ads through the Google Mobile Ads SDK. The unit id may be a plain
     * id or a JSON array, and a loaded ad is bound to the screen orientation it was loaded for.
     */
    public static class AdmobAppOpenAdLoader implements AppOpenAdLoader {
        public static final ThinkLog LOGGER = new ThinkLog("AdmobAppOpenAdLoader");
        public final Context appContext;
        public AppOpenAd appOpenAd;
        public long loadedTimeMillis = 0;
        /**
         * Set by the provider before each show; nothing in this loader reads it.
         */
        public LoadCallback loadCallback;
        /**
         * Configuration orientation the current ad was loaded for; 0 until the first load.
         */
        public int orientation = 0;

        public AdmobAppOpenAdLoader(Context context) {
            this.appContext = context.getApplicationContext();
        }

        @Override
        public void loadAd2(String adUnitId, final AdLoadCallback adLoadCallback) {
            LOGGER.logDebugMessage("==> loadAd");
            if (isReady()) {
                LOGGER.logDebugMessage("Skip loading, already loaded");
                adLoadCallback.onLoaded();
                return;
            }
            String[] adUnitIds = null;
            // Example: ["id-a","id-b"] parses to two ids and "id-a" plain becomes a one-item
            // array. Only the first entry is ever requested below.
            if (adUnitId.contains("[")) {
                try {
                    JSONArray array = new JSONArray(adUnitId);
                    int length = array.length();
                    String[] parsedIds = new String[length];
                    for (int index = 0; index < length; index++) {
                        parsedIds[index] = array.getString(index);
                    }
                    adUnitIds = parsedIds;
                } catch (JSONException e) {
                    LOGGER.logError(null, e);
                }
            } else {
                adUnitIds = new String[]{adUnitId};
            }
            // Both a JSON parse failure (which leaves the array null) and "[]" end here, and the
            // provider sees a failed load.
            if (adUnitIds == null || adUnitIds.length == 0) {
                w_2.e("Unexpected AppOpenAdUnitId format, do not load, appOpenAdUnitId: ", adUnitId, LOGGER);
                adLoadCallback.onLoadFailed();
                return;
            }
            int currentOrientation = this.appContext.getResources().getConfiguration().orientation;
            // After a rotation the old ad no longer matches and is dropped before the new request.
            if (currentOrientation != this.orientation) {
                this.appOpenAd = null;
            }
            this.orientation = currentOrientation;
            AdRequest build = new AdRequest.Builder().build();
            // Configuration orientation 1 (portrait) requests orientation 1; any other value,
            // landscape included, requests 2.
            AppOpenAd.load(this.appContext, adUnitIds[0], build, currentOrientation != 1 ? 2 : 1, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    LOGGER.logError("==> onAdLoadFailed, errCode: " + loadAdError.getCode() + ", msg: " + loadAdError.getMessage(), null);
                    adLoadCallback.onLoadFailed();
                }

                @Override
                public void onAdLoaded(AppOpenAd appOpenAd) {
                    LOGGER.logDebugMessage("==> onAdLoaded");
                    // The ad and its load time are stored before the callback, so the provider's
                    // isReady sees it at once.
                    AdmobAppOpenAdLoader.this.appOpenAd = appOpenAd;
                    AdmobAppOpenAdLoader.this.loadedTimeMillis = SystemClock.elapsedRealtime();
                    adLoadCallback.onLoaded();
                }
            });
        }

        public boolean isReady() {
            // Rotating the device makes a loaded ad not ready, even when it is fresh.
            return this.appOpenAd != null && isWithinHours(this.loadedTimeMillis, 4L) && this.orientation == this.appContext.getResources().getConfiguration().orientation;
        }

        @Override
        public void showAd(Activity activity, String scene, String impressionId, final AdsManager.AdCallback adCallback) {
            LOGGER.logDebugMessage("==> showAd, activity: " + activity + ", scene: " + scene);
            if (!isReady()) {
                LOGGER.logError("AppOpen Ad is not ready, fail to show", null);
                adCallback.onAdFailedToShow();
                return;
            }
            final AppOpenAd ad = this.appOpenAd;
            if (ad == null) {
                LOGGER.logError("mAppOpenAd is null, should not be here", null);
                adCallback.onAdFailedToShow();
                return;
            }
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    LOGGER.logDebugMessage("==> onAdClicked");
                    AdsManager.AdCallback callback = adCallback;
                    if (callback != null) {
                        callback.onAdClicked();
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Clearing again on dismissal keeps the reference null even if no show
                    // callback came first.
                    AdmobAppOpenAdLoader.this.appOpenAd = null;
                    AdsManager.AdCallback callback = adCallback;
                    if (callback != null) {
                        callback.onAdClosed();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    LOGGER.logError("==> onAdFailedToShowFullScreenContent, errCode: " + adError.getCode() + ", msg: " + adError.getMessage(), null);
                    // A failed show drops the ad, so the provider's reload requests a new one.
                    AdmobAppOpenAdLoader.this.appOpenAd = null;
                    AdsManager.AdCallback callback = adCallback;
                    if (callback != null) {
                        callback.onAdFailedToShow();
                    }
                }

                @Override
                public void onAdImpression() {
                    LOGGER.logDebugMessage("==> onAdImpression");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    LOGGER.logDebugMessage("==> onAdShowedFullScreenContent, adUnitId: " + ad.getAdUnitId());
                    // The ad is dropped once it is on screen, so isReady is false while it is
                    // shown and a second show fails.
                    AdmobAppOpenAdLoader.this.appOpenAd = null;
                    AdsManager.AdCallback callback = adCallback;
                    if (callback != null) {
                        callback.onAdShowed();
                    }
                }
            });
            // Paid events go to a callback built from this loader and the ad being shown.
            ad.setOnPaidEventListener(new ObjectPairCallback(this, ad));
            ad.show(activity);
        }

        public interface LoadCallback {
        }

    }

    /**
     * Base for listeners attached at show time: the load callbacks are left empty, so subclasses
     * implement only display events.
     */
    public abstract static class MaxDisplayListener implements MaxAdListener {
        public MaxDisplayListener() {
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        }

        @Override
        public void onAdLoaded(MaxAd maxAd) {
        }
    }

    /**
     * Base for listeners attached at load time: the display callbacks are left empty, so
     * subclasses implement only load results.
     */
    public abstract static class MaxLoadListener implements MaxAdListener {
        public MaxLoadListener() {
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
}
