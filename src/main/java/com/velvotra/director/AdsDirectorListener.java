/*
 * Receives ad events and writes timestamps into AdDirector's static fields, which the director
 * reads to space ads apart. A show and the following close write the same fields, so the close
 * time is the one that remains. Interstitial shows are also counted through
 * InterstitialFrequencyHelper, and onActivity posts a DispatchRunnable to the main thread.
 */
package com.velvotra.director;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

import app.consent.DispatchRunnable;

/**
 * Feeds the director's show gates: when an interstitial or app-open ad was last shown or closed,
 * overall and per scene. When the back-to-front app-open ad is skipped, it makes sure an activity
 * is held for the next ad loads.
 */
public class AdsDirectorListener implements AdsManager.AdsEventListener {
    public final Application application;

    public AdsDirectorListener(Application application) {
        this.application = application;
    }

    private static void record(AdType adType, String scene) {
        // elapsedRealtime is not affected by changes to the wall clock, so the intervals stay
        // correct if the user changes the time.
        long now = SystemClock.elapsedRealtime();
        if (adType == AdType.Interstitial) {
            AdDirector.lastInterstitialTime = now;
            // A null scene updates only the overall time. Formats other than interstitial and
            // app-open are ignored.
            if (scene != null) {
                AdDirector.lastSceneShownTime.put(scene, now);
            }
        } else if (adType == AdType.AppOpen) {
            AdDirector.lastAppOpenTime = now;
            if (scene != null) {
                AdDirector.lastSceneAppOpenTime.put(scene, now);
            }
        }
    }

    @Override
    public void onAdShowed(AdType adType, String scene, String impressionId) {
        record(adType, scene);
        if (adType == AdType.Interstitial) {
            InterstitialFrequencyHelper.onInterstitialAdShow();
        }
    }

    /** The interval counts from the close, so a long look at the ad does not shorten it. */
    @Override
    public void onAdClosed(AdType adType, String scene, String impressionId) {
        record(adType, scene);
    }

    @Override
    public void onActivity(Activity activity) {
        // Posted, so the dispatch runs on the main thread whichever thread delivers the event.
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(application, activity, 1));
    }
}
