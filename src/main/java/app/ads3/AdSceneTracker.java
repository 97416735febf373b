/*
 * Logs analytics events that follow one interstitial ad scene: entering it, triggering an ad, and
 * the outcome of a show as success, skip or failure. Every event carries the scene name, the
 * session id and the seconds since boot, so the events from one visit can be grouped by session
 * id. All events except the enter event also carry the interstitial ad format. The session id is
 * replaced on the first enterScene call, so any event reported before that call uses the id made
 * in the constructor.
 */
package app.ads3;

import android.content.Context;
import android.os.SystemClock;

import app.account.ProRestoreChecker;
import app.core.ThinkLog;

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

import java.util.HashMap;
import java.util.UUID;

import analytics.Analytics;

public class AdSceneTracker {
    public static final ThinkLog logger = new ThinkLog("AdSceneTracker");
    public Context context;
    /**
     * Set on the first enterScene call and never cleared in this class, so each instance logs at
     * most one enter-scene event.
     */
    public boolean sceneEntered = false;
    public String scene;
    public String sessionId;

    public AdSceneTracker(Context context, String str) {
        this.context = context;
        this.scene = str;
        this.sessionId = UUID.randomUUID().toString();
    }

    /**
     * Gives whole seconds since device boot from elapsedRealtime in milliseconds. For example,
     * 125400 ms gives 125, since integer division drops the remainder.
     */
    public final long getElapsedSeconds() {
        return (SystemClock.elapsedRealtime() - 0) / 1000;
    }

    /**
     * On the first call, a fresh session id is made and the enter event is logged along with
     * whether an interstitial is ready. Later calls only write a debug line and keep the same id.
     */
    public void enterScene() {
        if (!this.sceneEntered) {
            this.sessionId = UUID.randomUUID().toString();
            logger.logDebugMessage("==> onEnterScene, sceneSessionId:" + this.sessionId + " ,Scene: " + this.scene);
            Analytics analytics = Analytics.getInstance();
            HashMap hashMap = new HashMap();
            hashMap.put("scene", this.scene);
            hashMap.put("session_id", this.sessionId);
            hashMap.put("ad_ready", Boolean.valueOf(InterstitialAdHelper.isAdReady()));
            hashMap.put("ad_format", "Interstitial");
            hashMap.put("time", Long.valueOf(getElapsedSeconds()));
            analytics.logEvent("th_ad_track_enter_scene", hashMap);
            this.sceneEntered = true;
            return;
        }
        ThinkLog thinkLog = logger;
        thinkLog.logDebugMessage("==> onSceneAlreadyEntered, sceneSessionId:" + this.sessionId);
    }

    /**
     * Checks run in order, and each path logs exactly one event. A true flag gives a skip with
     * SceneShowTimesLimit. Next, an active pro restore or an ad unavailable for this trigger gives
     * a skip with IntervalLimit. Otherwise the outcome is a show-failed event whose reason depends
     * on whether an interstitial is ready.
     */
    public void tryShowAd(String str, boolean z) {
        if (z) {
            reportSkipShow(str, "SceneShowTimesLimit");
        } else if (!(!ProRestoreChecker.getInstance(this.context).isProRestoreActive()
                && AdsManager.getInstance().isAdAvailable(AdType.Interstitial, str))) {
            reportSkipShow(str, "IntervalLimit");
        } else if (!InterstitialAdHelper.isAdReady()) {
            reportShowFailed(str, "NotLoaded");
        } else {
            reportShowFailed(str, "NotInit");
        }
    }

    /**
     * Uses the same keys as the success report plus reason; str is the trigger that was checked.
     */
    public final void reportShowFailed(String str, String str2) {
        ThinkLog thinkLog = logger;
        thinkLog.logDebugMessage("==> onShowAdsFailed, sceneTrigger:" + str + " , AdsShowFailedReason:" + str2);
        Analytics analytics = Analytics.getInstance();
        HashMap hashMap = new HashMap();
        hashMap.put("scene", this.scene);
        hashMap.put("trigger", str);
        hashMap.put("session_id", this.sessionId);
        hashMap.put("ad_format", "Interstitial");
        hashMap.put("reason", str2);
        hashMap.put("time", Long.valueOf(getElapsedSeconds()));
        analytics.logEvent("th_ad_track_show_failed", hashMap);
    }

    public void reportShowSuccess(String str) {
        ThinkLog thinkLog = logger;
        thinkLog.logDebugMessage("==> onShowAdsSuccess, sceneTrigger:" + str);
        Analytics analytics = Analytics.getInstance();
        HashMap hashMap = new HashMap();
        hashMap.put("scene", this.scene);
        hashMap.put("trigger", str);
        hashMap.put("ad_format", "Interstitial");
        hashMap.put("session_id", this.sessionId);
        hashMap.put("time", Long.valueOf(getElapsedSeconds()));
        analytics.logEvent("th_ad_track_show_success", hashMap);
    }

    /**
     * Mirrors reportShowFailed but logs under the skip event name, so skips and failures can be
     * counted apart.
     */
    public final void reportSkipShow(String str, String str2) {
        ThinkLog thinkLog = logger;
        thinkLog.logDebugMessage("==> onSkipShowAds, sceneTrigger:" + str + " , AdsSkipShowReason:" + str2);
        Analytics analytics = Analytics.getInstance();
        HashMap hashMap = new HashMap();
        hashMap.put("scene", this.scene);
        hashMap.put("trigger", str);
        hashMap.put("ad_format", "Interstitial");
        hashMap.put("session_id", this.sessionId);
        hashMap.put("reason", str2);
        hashMap.put("time", Long.valueOf(getElapsedSeconds()));
        analytics.logEvent("th_ad_track_skip_show", hashMap);
    }

    /**
     * isAdReady is queried twice, once for the log line and once for the event, so the two values
     * can differ if readiness changes between the calls.
     */
    public void reportTriggerAds(String str) {
        ThinkLog thinkLog = logger;
        thinkLog.logDebugMessage("==> onTriggerAds, sceneTrigger:" + str + " , ad_ready:" + InterstitialAdHelper.isAdReady());
        Analytics analytics = Analytics.getInstance();
        HashMap hashMap = new HashMap();
        hashMap.put("scene", this.scene);
        hashMap.put("trigger", str);
        hashMap.put("session_id", this.sessionId);
        hashMap.put("ad_format", "Interstitial");
        hashMap.put("ad_ready", Boolean.valueOf(InterstitialAdHelper.isAdReady()));
        hashMap.put("time", Long.valueOf(getElapsedSeconds()));
        analytics.logEvent("th_ad_track_trigger_ads", hashMap);
    }
}
