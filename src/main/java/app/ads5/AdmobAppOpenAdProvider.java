/*
 * Loads, caches and shows one AdMob app-open ad for the shared AdsManager, gated by the manager's
 * config and its AdLoadGuard. loadAd and resumeLoad reset the retry helper and go through
 * doLoadAd, which checks config and state before calling AppOpenAd.load with a LoadCallback. That
 * callback either stores the ad and its load time, or clears loadStartTime and hands a retry to
 * AdRetryHelper. showAd checks the guard and isReady, then attaches a ShowCallback and a
 * PaidEventListener that share one request id. The cached ad is dropped once it is shown,
 * dismissed or fails to show, and dismissal or failure starts the next load.
 */
package app.ads5;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsAppStateController;
import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;
import com.velvotra.director.AdLoadGuard;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

import ads2.AdRetryHelper;
import ads2.AdsConfig;
import ads2.AdsUtils;
import app.core.ThinkLog;
import adevents.AdEventCallbacks;
import callback.ActivityCallback;

public class AdmobAppOpenAdProvider implements AdsManager.AppOpenAd2 {
    public static final ThinkLog log = new ThinkLog("AdmobAppOpenAdProvider");
    public final Context appContext;
    public final AdConfig callbacks;
    /**
     * Cached ad, null until a load succeeds and set back to null as soon as it is shown or fails
     * to show, so isReady turns false once it has been used.
     */
    public AppOpenAd appOpenAd;
    public final AdsManager adsManager;
    /**
     * SystemClock.elapsedRealtime() of the last successful load, which isReady hands to
     * AdsUtils.isWithinHours; zero before the first load.
     */
    public long loadedTime = 0;
    /**
     * elapsedRealtime() when the current load was requested, or 0 when no load is in flight;
     * isLoading reads it and both load callbacks reset it to 0.
     */
    public long loadStartTime;
    /**
     * Configuration.orientation that the cached ad was requested for. It starts at 0,
     * Configuration.ORIENTATION_UNDEFINED, and isReady rejects an ad whose orientation differs
     * from the current one.
     */
    public int orientation = 0;
    public final AdRetryHelper retryHandler;

    /**
     * Receives the result of the AppOpenAd.load call made in doLoadAd and updates the outer
     * provider's state.
     */
    public class LoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
        public LoadCallback() {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
            log.logError("==> onAdLoadFailed, errCode: " + loadAdError.getCode() + ", msg: " + loadAdError.getMessage() + ", retried: " + AdmobAppOpenAdProvider.this.retryHandler.retriedTimes, null);
            AdmobAppOpenAdProvider provider = AdmobAppOpenAdProvider.this;
            // Clearing the start time makes isLoading false at once, so a later doLoadAd is not
            // skipped as already loading.
            provider.loadStartTime = 0;
            provider.retryHandler.scheduleRetry(new ActivityCallback(provider, 1));
        }

        @Override // com.google.android.gms.ads.AdLoadCallback
        public void onAdLoaded(AppOpenAd appOpenAd) {
            AdmobAppOpenAdProvider.log.logDebugMessage("==> onAdLoaded");
            AdmobAppOpenAdProvider provider = AdmobAppOpenAdProvider.this;
            // The ad and its load time are stored before listeners get APP_OPEN_LOADED, so a
            // listener that checks isReady can see the ad as ready; the retry helper is reset
            // because the load succeeded.
            provider.appOpenAd = appOpenAd;
            provider.retryHandler.reset();
            AdmobAppOpenAdProvider provider2 = AdmobAppOpenAdProvider.this;
            provider2.loadStartTime = 0;
            provider2.loadedTime = SystemClock.elapsedRealtime();
            AdmobAppOpenAdProvider.this.callbacks.notifyListeners(AdEventCallbacks.APP_OPEN_LOADED);
        }
    }

    /**
     * Full-screen callback for one showing; it keeps the scene, the caller's callback and the
     * request id, so every listener event for that showing carries the same values.
     */
    public class ShowCallback extends FullScreenContentCallback {
        public final AppOpenAd ad;
        public final String scene;
        public final AdsManager.AdCallback callback;
        public final String requestId;

        public ShowCallback(AppOpenAd appOpenAd, String scene, AdsManager.AdCallback adCallback, String requestId) {
            this.ad = appOpenAd;
            this.scene = scene;
            this.callback = adCallback;
            this.requestId = requestId;
        }

        @Override // com.google.android.gms.ads.FullScreenContentCallback
        public void onAdDismissedFullScreenContent() {
            // Dismissal drops the used ad and tells the caller. It then starts the next load
            // through doLoadAd, which keeps the retry helper's count rather than resetting it as
            // loadAd would, and only after that notifies listeners with the scene and request id.
            AdmobAppOpenAdProvider.this.appOpenAd = null;
            AdsManager.AdCallback adCallback = this.callback;
            if (adCallback != null) {
                adCallback.onAdClosed();
            }
            AdmobAppOpenAdProvider.this.doLoadAd();
            AdConfig adConfig = AdmobAppOpenAdProvider.this.callbacks;
            if (!adConfig.listeners.isEmpty()) {
                for (AdsManager.AdsEventListener listener : adConfig.listeners) {
                    listener.onAdClosed(AdType.AppOpen, this.scene, this.requestId);
                }
            }
        }

        @Override // com.google.android.gms.ads.FullScreenContentCallback
        public void onAdClicked() {
            AdmobAppOpenAdProvider.log.logDebugMessage("==> onAdClicked");
            AdConfig adConfig = AdmobAppOpenAdProvider.this.callbacks;
            if (!adConfig.listeners.isEmpty()) {
                for (AdsManager.AdsEventListener listener : adConfig.listeners) {
                    listener.onAdClicked(AdType.AppOpen, this.scene, this.requestId);
                }
            }
        }

        @Override // com.google.android.gms.ads.FullScreenContentCallback
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            ThinkLog thinkLog = AdmobAppOpenAdProvider.log;
            StringBuilder message = android.support.v4.media.c.k("==> onAdFailedToShowFullScreenContent, errCode: ");
            message.append(adError.getCode());
            message.append(", msg: ");
            message.append(adError.getMessage());
            thinkLog.logError(message.toString(), null);
            // A failed show also drops the ad and reloads, but only the caller's callback hears
            // about it; listeners get no event here.
            AdmobAppOpenAdProvider.this.appOpenAd = null;
            AdsManager.AdCallback adCallback = this.callback;
            if (adCallback != null) {
                adCallback.onAdFailedToShow();
            }
            AdmobAppOpenAdProvider.this.doLoadAd();
        }

        @Override // com.google.android.gms.ads.FullScreenContentCallback
        public void onAdImpression() {
            AdmobAppOpenAdProvider.log.logDebugMessage("==> onAdImpression");
        }

        @Override // com.google.android.gms.ads.FullScreenContentCallback
        public void onAdShowedFullScreenContent() {
            AdmobAppOpenAdProvider.log.logDebugMessage("==> onAdShowedFullScreenContent, adUnitId: " + this.ad.getAdUnitId());
            // The ad is cleared as soon as it appears, so isReady is false while it is on screen;
            // this callback starts no reload, which happens on dismissal or failure.
            AdmobAppOpenAdProvider.this.appOpenAd = null;
            AdsManager.AdCallback adCallback = this.callback;
            if (adCallback != null) {
                adCallback.onAdShowed();
            }
            AdConfig adConfig = AdmobAppOpenAdProvider.this.callbacks;
            if (!adConfig.listeners.isEmpty()) {
                for (AdsManager.AdsEventListener listener : adConfig.listeners) {
                    listener.onAdShowed(AdType.AppOpen, this.scene, this.requestId);
                }
            }
        }
    }

    public AdmobAppOpenAdProvider(Context context, AdConfig callbacks) {
        // Only the application context is kept; the provider uses it for resources and
        // AppOpenAd.load, and showAd uses its activity argument without storing it.
        this.appContext = context.getApplicationContext();
        this.callbacks = callbacks;
        this.adsManager = AdsManager.getInstance();
        this.retryHandler = new AdRetryHelper();
    }

    @Override // com.velvotra.core.AdsManager.AppOpenAd2
    public boolean isReady() {
        // Ready needs three things: a cached ad, a load time that passes AdsUtils.isWithinHours
        // with 4, and the orientation of that load matching the current one. For example, an ad
        // loaded in portrait (1) is not ready once the device reports landscape (2).
        return this.appOpenAd != null && AdsUtils.isWithinHours(4, this.loadedTime) && this.orientation == this.appContext.getResources().getConfiguration().orientation;
    }

    @Override // com.velvotra.core.AdsManager.AppOpenAd2
    public void pauseLoad() {
        log.logDebugMessage("==> pauseLoadAd");
        // Only the retry helper is reset; an in-flight load is not cancelled, and loadStartTime is
        // left as it is.
        this.retryHandler.reset();
    }

    @Override // com.velvotra.core.AdsManager.AppOpenAd2
    public void resumeLoad() {
        log.logDebugMessage("==> resumeLoadAd");
        // Skips when an ad is cached and ready, or when a load started less than a minute ago;
        // otherwise loadAd resets retries and loads.
        if (isReady() || isLoading()) {
            log.logDebugMessage("Is ready or loading, no need to load ad");
        } else {
            loadAd();
        }
    }

    /**
     * Shared load path for loadAd and the show callbacks; it does not reset the retry helper.
     * Guards run in order: config present, unit id non-empty, not ready, not loading, app in
     * foreground or background loading allowed, then AdLoadGuard.canLoad.
     */
    public final void doLoadAd() {
        ThinkLog thinkLog = log;
        android.support.v4.media.a_2.k(android.support.v4.media.c.k("==> doLoadAd, retriedTimes: "), this.retryHandler.retriedTimes, thinkLog);
        AdsConfig adsConfig = this.adsManager.config;
        String[] adUnitIds = null;
        if (adsConfig == null) {
            return;
        }
        String adUnitId = adsConfig.appOpenAdUnitId;
        if (TextUtils.isEmpty(adUnitId)) {
            thinkLog.logDebugMessage("AppOpenAdUnitId is empty, do not load");
        } else if (isReady()) {
            thinkLog.logDebugMessage("Skip loading, already loaded");
        } else if (isLoading()) {
            thinkLog.logDebugMessage("Skip loading, already loading");
        } else if (!adsConfig.backgroundLoading && !AdsAppStateController.isAppInForeground()) {
            thinkLog.logDebugMessage("Skip loading, not foreground");
        } else if (!((AdLoadGuard) this.adsManager.configProvider).canLoad(AdType.AppOpen)) {
            thinkLog.logDebugMessage("Skip loading, should not load");
        } else {
            // The unit id is either a single id or a JSON array of ids
            if (!adUnitId.contains("[")) {
                adUnitIds = new String[]{adUnitId};
            } else {
                // Any value containing '[' is parsed as a JSON array; a parse error is logged and
                // leaves adUnitIds null, which stops the load below.
                try {
                    JSONArray jsonArray = new JSONArray(adUnitId);
                    int length = jsonArray.length();
                    adUnitIds = new String[length];
                    for (int index = 0; index < length; index++) {
                        adUnitIds[index] = jsonArray.getString(index);
                    }
                } catch (JSONException e) {
                    log.logError(null, e);
                    adUnitIds = null;
                }
            }
            // A null result or an empty array such as '[]' ends here without setting
            // loadStartTime, so isLoading stays false.
            if (adUnitIds == null || adUnitIds.length == 0) {
                androidx.appcompat.app.w_2.e("Unexpected AppOpenAdUnitId format, do not load, appOpenAdUnitId: ", adUnitId, log);
                return;
            }
            // Marks the load as in flight before the request, so repeated calls within the next 60
            // seconds are skipped.
            this.loadStartTime = SystemClock.elapsedRealtime();
            int currentOrientation = this.appContext.getResources().getConfiguration().orientation;
            // A cached ad from another orientation is dropped, since isReady would reject it once
            // orientation is updated below.
            if (currentOrientation != this.orientation) {
                this.appOpenAd = null;
            }
            this.orientation = currentOrientation;
            // Only the first unit id is requested, so a two-entry JSON array still loads just
            // index 0. Portrait (1) is passed as 1, and every other orientation value, including 0
            // and landscape 2, is passed as 2.
            AppOpenAd.load(this.appContext, adUnitIds[0], new AdRequest.Builder().build(), currentOrientation == 1 ? 1 : 2, new LoadCallback());
        }
    }

    /**
     * A load counts as in flight for at most 60 seconds after loadStartTime. For example, a load
     * started at 10,000 ms is still loading at 50,000 ms (gap 40,000), but not at 75,000 ms (gap
     * 65,000), so a callback that never arrives stops blocking new loads.
     */
    public boolean isLoading() {
        long startTime = this.loadStartTime;
        return startTime > 0 && SystemClock.elapsedRealtime() - startTime < 60000;
    }

    @Override // com.velvotra.core.AdsManager.AppOpenAd2
    public void loadAd() {
        // Resetting first means an explicit load starts the retry sequence from zero.
        this.retryHandler.reset();
        doLoadAd();
    }

    @Override // com.velvotra.core.AdsManager.AppOpenAd2
    public void showAd(Activity activity, String scene, AdsManager.AdCallback callback) {
        log.logDebugMessage("==> showAd, activity: " + activity + ", scene: " + scene);
        // Each refusal path reports onAdFailedToShow to a non-null callback, so the caller hears
        // back even when show is never reached.
        if (!((AdLoadGuard) this.adsManager.configProvider).canShow(AdType.AppOpen, scene)) {
            log.logDebugMessage("Skip showAd, should not show");
            if (callback != null) {
                callback.onAdFailedToShow();
            }
        } else if (!isReady()) {
            log.logError("AppOpen Ad is not ready, fail to show", null);
            if (callback != null) {
                callback.onAdFailedToShow();
            }
        } else {
            AppOpenAd appOpenAd = this.appOpenAd;
            if (appOpenAd == null) {
                log.logError("mAppOpenAd is null, should not be here", null);
                if (callback != null) {
                    callback.onAdFailedToShow();
                }
            } else {
                // A fresh UUID for each show ties that presentation's shown, click, close and paid
                // events together.
                String requestId = UUID.randomUUID().toString();
                appOpenAd.setFullScreenContentCallback(new ShowCallback(appOpenAd, scene, callback, requestId));
                // Kind 0 selects the app-open branch of PaidEventListener, which reports through
                // this provider's context and AdConfig.
                appOpenAd.setOnPaidEventListener(new PaidEventListener(this, appOpenAd, scene, requestId, 0));
                // Both listeners are attached before show, so callbacks that show raises reach
                // them.
                appOpenAd.show(activity);
            }
        }
    }
}
