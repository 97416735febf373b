/*
 * Sends analytics events for one interstitial ad scene through EasyTracker: entering the scene, an
 * ad trigger, a successful show, and a show that failed or was skipped. Each instance keeps a
 * scene name and a session id; onEnterScene starts a new session id and onExitScene re-arms it, so
 * repeated enters without an exit send one enter event. Every event carries the seconds since
 * updateAppLaunchTime, kept in one static field shared by all instances. Ad readiness and the show
 * rules come from AdsInterstitialHelper.
 */
package com.welvelix.message.ads;

import android.content.Context;
import android.os.SystemClock;

import com.welvelix.common.ThLog;
import com.welvelix.common.track.EasyTracker;
import com.welvelix.common.track.constants.ThTrackEventId;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.UUID;

public class AdSceneTracker {

    private static final ThLog gDebug = ThLog.createCommonLogger(AdSceneTracker.class.getSimpleName());

    private Context mContext;
    /**
     * Static, so all trackers measure from the same point; until updateAppLaunchTime runs it stays
     * 0, and the reported time is seconds since device boot.
     */
    private static long mAppLaunchTime = 0;
    private String mScene;

    private String mSceneSessionId;

    private boolean mIsSceneEntered = false;

    public AdSceneTracker(Context context, String scene) {
        mContext = context;
        mScene = scene;
        // Assigned here too, so triggers reported before the first onEnterScene still carry a
        // session id.
        mSceneSessionId = UUID.randomUUID().toString();
    }

    public static void updateAppLaunchTime() {
        mAppLaunchTime = SystemClock.elapsedRealtime();
    }

    private long getTimeDurationFromLaunch() {
        // Integer division truncates to whole seconds: 12,999 ms after launch reports 12.
        return (SystemClock.elapsedRealtime() - mAppLaunchTime) / 1000;
    }

    public void onEnterScene() {
        // Guards against duplicate enter events: only the first call after construction or after
        // onExitScene sends one.
        if (!mIsSceneEntered) {
            // A fresh id per entry groups this entry with the triggers and show results that
            // follow, until the next entry.
            mSceneSessionId = UUID.randomUUID().toString();

            gDebug.d("==> onEnterScene, sceneSessionId:" + mSceneSessionId + " ,Scene: " + mScene);

            EasyTracker.getInstance().sendEvent(EventId.AD_TRACK_ENTER_SCENE, new EasyTracker.EventParamBuilder()
                    .add("scene", mScene)
                    .add("session_id", mSceneSessionId)
                    .add("ad_ready", AdsInterstitialHelper.isAdLoaded())
                    .add("ad_format", AdsFormat.Interstitial)
                    .add("time", getTimeDurationFromLaunch())
                    .build());

            mIsSceneEntered = true;
        } else {
            gDebug.d("==> onSceneAlreadyEntered, sceneSessionId:" + mSceneSessionId);
        }
    }

    public void onExitScene() {
        gDebug.d("==> onExitScene");

        // Sends no event; it only lets the next onEnterScene start a new session.
        mIsSceneEntered = false;
    }

    public void onTriggerAds(String sceneTrigger) {
        gDebug.d("==> onTriggerAds, sceneTrigger:" + sceneTrigger
                + " , ad_ready:" + AdsInterstitialHelper.isAdLoaded());
        // ad_ready is read at trigger time, so the event records whether an interstitial was ready
        // when the scene asked for one.
        EasyTracker.getInstance().sendEvent(EventId.AD_TRACK_TRIGGER_ADS, new EasyTracker.EventParamBuilder()
                .add("scene", mScene)
                .add("trigger", sceneTrigger)
                .add("session_id", mSceneSessionId)
                .add("ad_format", AdsFormat.Interstitial)
                .add("ad_ready", AdsInterstitialHelper.isAdLoaded())
                .add("time", getTimeDurationFromLaunch())
                .build());
    }

    public void onShowAdsSuccess(String sceneTrigger) {
        gDebug.d("==> onShowAdsSuccess, sceneTrigger:" + sceneTrigger);
        EasyTracker.getInstance().sendEvent(EventId.AD_TRACK_SHOW_AD_SUCCESS, new EasyTracker.EventParamBuilder()
                .add("scene", mScene)
                .add("trigger", sceneTrigger)
                .add("ad_format", AdsFormat.Interstitial)
                .add("session_id", mSceneSessionId)
                .add("time", getTimeDurationFromLaunch())
                .build());
    }

    private void onShowAdsFailed(String sceneTrigger, @AdsShowFailedReason String reason) {
        gDebug.d("==> onShowAdsFailed, sceneTrigger:" + sceneTrigger + " , AdsShowFailedReason:" + reason);
        EasyTracker.getInstance().sendEvent(EventId.AD_TRACK_SHOW_AD_FAILED, new EasyTracker.EventParamBuilder()
                .add("scene", mScene)
                .add("trigger", sceneTrigger)
                .add("session_id", mSceneSessionId)
                .add("ad_format", AdsFormat.Interstitial)
                .add("reason", reason)
                .add("time", getTimeDurationFromLaunch())
                .build());
    }

    private void onSkipShowAds(String sceneTrigger, @AdsSkipShowReason String reason) {
        gDebug.d("==> onSkipShowAds, sceneTrigger:" + sceneTrigger + " , AdsSkipShowReason:" + reason);
        EasyTracker.getInstance().sendEvent(EventId.AD_TRACK_SKIP_SHOW_AD, new EasyTracker.EventParamBuilder()
                .add("scene", mScene)
                .add("trigger", sceneTrigger)
                .add("ad_format", AdsFormat.Interstitial)
                .add("session_id", mSceneSessionId)
                .add("reason", reason)
                .add("time", getTimeDurationFromLaunch())
                .build());
    }

    /**
     * Picks one reason in this order: the caller's times-limit flag, then shouldShowAds (pro
     * license and SDK rule), then readiness. Example: for a non-pro user whose ad is allowed but
     * not loaded, the event is a failure with NotLoaded; if the ad is allowed and loaded yet was
     * not shown, NotInit is reported.
     */
    public void onNotShowAds(String sceneTrigger, boolean isOpenedTimesLimit) {
        if (isOpenedTimesLimit) {
            onSkipShowAds(sceneTrigger, AdsSkipShowReason.SCENE_SHOW_TIMES_LIMIT);
        } else if (!AdsInterstitialHelper.shouldShowAds(mContext, sceneTrigger)) {
            onSkipShowAds(sceneTrigger, AdsSkipShowReason.INTERVAL_LIMIT);
        } else if (!AdsInterstitialHelper.isAdLoaded()) {
            onShowAdsFailed(sceneTrigger, AdsShowFailedReason.NOT_LOADED);
        } else {
            onShowAdsFailed(sceneTrigger, AdsShowFailedReason.NOT_INIT);
        }
    }

    public void destroy() {

    }

    /**
     * 广告格式
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdsFormat {
        String Interstitial = "Interstitial";
        String RewardedVideo = "RewardedVideo";
    }

    /**
     * 展示广告的失败原因
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdsShowFailedReason {
        /**
         * These strings go out unchanged as the reason parameter; the source-retention annotations
         * only mark which set a String parameter expects.
         */
        String NOT_INIT = "NotInit";
        String NOT_LOADED = "NotLoaded";
    }

    /**
     * 不展示广告的原因
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdsSkipShowReason {
        String SCENE_SHOW_TIMES_LIMIT = "SceneShowTimesLimit";
        String INTERVAL_LIMIT = "IntervalLimit";
    }

    interface EventId extends ThTrackEventId {
        /**
         * Event names passed to EasyTracker.sendEvent; changing a value renames the event that is
         * sent.
         */
        String AD_TRACK_ENTER_SCENE = "th_ad_track_enter_scene";

        String AD_TRACK_TRIGGER_ADS = "th_ad_track_trigger_ads";

        String AD_TRACK_SHOW_AD_SUCCESS = "th_ad_track_show_success";

        String AD_TRACK_SHOW_AD_FAILED = "th_ad_track_show_failed";

        String AD_TRACK_SKIP_SHOW_AD = "th_ad_track_skip_show";
    }
}
