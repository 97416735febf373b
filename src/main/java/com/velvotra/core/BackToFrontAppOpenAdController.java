/*
 * Uses one shared instance to track the started activity through activity lifecycle callbacks.
 * When the app returns to the foreground, it decides whether to launch the configured
 * back-to-front activity over that activity. onActivityStarted stores the activity and
 * onActivityStopped clears it, so the decision sees whichever activity was last started, unless a
 * stop came after it. The checks run in this order: the time since background, the app-open unit
 * id, the configured activity class, the current activity, the remote config switches,
 * AdDirector.canShowAd, the activity type and the whitelist/blacklist suffixes. Every rejection
 * hands the current activity to the listener instead of launching anything.
 */
package com.velvotra.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.appcompat.app.w_2;

import com.velvotra.core.model.AdType;
import com.velvotra.director.AdDirector;

import java.util.Set;

import ads2.AdsConfig;

import ads.debug.BaseAppOpenLandingActivity;

import app.core.ThinkLog;
import app.remoteconfig.RemoteConfigManager;
import app.ui4.TransparentActivity;
import activity.ThinkActivity;

public class BackToFrontAppOpenAdController implements Application.ActivityLifecycleCallbacks, AdsAppStateController.AppStateListener {
    public static final ThinkLog logger = new ThinkLog("BackToFrontAppOpenAdController");

    /**
     * The static singleton holds currentActivity, an Activity reference, which is why this lint
     * warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile BackToFrontAppOpenAdController instance;
    /**
     * A SystemClock.elapsedRealtime value in milliseconds. 0 means no time is recorded.
     */
    public volatile long lastBackgroundTime = 0;
    /**
     * Set on every onActivityStarted and nulled on every onActivityStopped, whichever activity
     * stops.
     */
    public Activity currentActivity;
    /**
     * May be null. When set, it receives currentActivity, which may be null, whenever no ad
     * activity is started.
     */
    public Listener listener;

    public static BackToFrontAppOpenAdController getInstance() {
        if (instance == null) {
            synchronized (BackToFrontAppOpenAdController.class) {
                if (instance == null) {
                    instance = new BackToFrontAppOpenAdController();
                }
            }
        }
        return instance;
    }

    @Override
    public void onAppBackground() {
    }

    @Override
    public void onAppForeground() {
        logger.logDebugMessage("==> doOnAppGoForeground");
        // Example: lastBackgroundTime 12,000 and now 30,000 give 18,000, which is below 30,000, so
        // the ad is skipped. With lastBackgroundTime at 0, the difference is the time since boot.
        if (SystemClock.elapsedRealtime() - lastBackgroundTime < 30 * 1000L) {
            // Resetting to 0 stops the same recorded time from suppressing a later foreground.
            lastBackgroundTime = 0;
            // Every early exit hands off here.
            if (listener != null) {
                listener.dispatchActivity(currentActivity);
            }
            return;
        }

        AdsConfig config = AdsManager.getInstance().config;
        // TextUtils.isEmpty covers both a null and an empty app-open unit id.
        if (TextUtils.isEmpty(config.getAdUnitId(AdType.AppOpen))) {
            logger.logDebugMessage("AppOpenAdUnitId is empty, do not show");
            if (listener != null) {
                listener.dispatchActivity(currentActivity);
            }
            return;
        }

        if (AdsManager.getInstance().config.backToFrontActivityClass == null) {
            logger.logDebugMessage("backToFontActivityClass is null, do not show");
            if (listener != null) {
                listener.dispatchActivity(currentActivity);
            }
            return;
        }

        // Null when no activity has started yet, or when the last lifecycle event was a stop.
        if (currentActivity == null) {
            logger.logDebugMessage("currentActivity is null");
            if (listener != null) {
                listener.dispatchActivity(currentActivity);
            }
            return;
        }

        // Remote config switches, the top activity's type and the whitelist / blacklist decide whether to show
        Activity topActivity = currentActivity;
        // Stays false unless every nested check below passes. Each failing branch only logs, and
        // the single exit at the shouldShow test handles the rejection.
        boolean shouldShow = false;
        RemoteConfigManager remoteConfig = RemoteConfigManager.getInstance();
        // true is passed as the fallback, so the ad stays enabled when the key has no remote
        // value.
        if (!remoteConfig.getBoolean(remoteConfig.buildKeyWithPrefix("ads", "IsAppOpenAdEnabled"), true)) {
            AdDirector.logger.logDebugMessage("App open ad is disabled by remote config, skip showing");
        } else {
            RemoteConfigManager backToFrontConfig = RemoteConfigManager.getInstance();
            if (!backToFrontConfig.getBoolean(backToFrontConfig.buildKeyWithPrefix("ads", "IsAppOpenAdForBackToFrontEnabled"), true)) {
                AdDirector.logger.logDebugMessage("Back to front app open ad is disabled by remote config, skip showing");
            } else if (topActivity == null) {
                AdDirector.logger.logDebugMessage("TopActivity is null, skip showing app open ad");
            } else if (!AdDirector.canShowAd(topActivity, AdType.AppOpen, null)) {
                AdDirector.logger.logDebugMessage("Should not show app open ad, skip showing app open ad");
            } else {
                // The fully qualified class name, which is later matched by suffix against the
                // whitelist and blacklist.
                String className = topActivity.getComponentName().getClassName();
                // The activity must be a ThinkActivity, and TransparentActivity and
                // BaseAppOpenLandingActivity subclasses are then excluded. Order matters only for
                // which message is logged.
                if (!(topActivity instanceof ThinkActivity)) {
                    w_2.e("The top activity is not instance of ThinkActivity, Skip showing back to front app open ad, className: ",
                            className, AdDirector.logger);
                } else if (topActivity instanceof TransparentActivity) {
                    w_2.e("The top activity is instance of DialogFragmentActivity, Skip showing back to front app open ad, className: ",
                            className, AdDirector.logger);
                } else if (topActivity instanceof BaseAppOpenLandingActivity) {
                    w_2.e("The top activity is instance of BaseAppOpenLandingActivity, Skip showing back to front app open ad, className: ",
                            className, AdDirector.logger);
                } else {
                    boolean allowed = true;
                    Set<String> whitelist = AdDirector.appOpenWhitelist;
                    // An empty whitelist allows every class. A non-empty one requires a suffix
                    // match, and endsWith also matches longer names: "MainActivity" matches both
                    // "a.MainActivity" and "a.OtherMainActivity".
                    if (!whitelist.isEmpty()) {
                        AdDirector.logger.logDebugMessage("BackToFrontActivitiesWhitelist is not empty. use white list mode");
                        boolean inWhitelist = false;
                        for (String suffix : whitelist) {
                            if (className.endsWith(suffix)) {
                                inWhitelist = true;
                                break;
                            }
                        }
                        if (!inWhitelist) {
                            w_2.e("Activity is not in whitelist, skip showing back to front app open ad.  ClassName: ",
                                    className, AdDirector.logger);
                            allowed = false;
                        }
                    }
                    if (allowed) {
                        // Only reached when the whitelist passed, so a class matching both lists
                        // is rejected.
                        Set<String> blacklist = AdDirector.appOpenBlacklist;
                        if (!blacklist.isEmpty()) {
                            boolean inBlacklist = false;
                            for (String suffix : blacklist) {
                                if (className.endsWith(suffix)) {
                                    inBlacklist = true;
                                    break;
                                }
                            }
                            if (inBlacklist) {
                                w_2.e("Activity is in black, skip showing back to front app open ad.  ClassName: ",
                                        className, AdDirector.logger);
                                allowed = false;
                            }
                        }
                    }
                    if (allowed) {
                        w_2.e("Should show AppOpen ads, activity class: ", className, AdDirector.logger);
                        shouldShow = true;
                    }
                }
            }
        }

        if (!shouldShow) {
            logger.logDebugMessage("shouldShowBackToFrontActivity returns false, do not show");
            if (listener != null) {
                listener.dispatchActivity(currentActivity);
            }
            return;
        }

        logger.logDebugMessage(android.support.v4.media.c.k("Show backToFrontActivity, currentActivity: ")
                .append(currentActivity.getComponentName().getClassName()).toString());
        // The configured activity is started from the current activity, with no extra flags, so it
        // opens inside the current task.
        Intent intent = new Intent(currentActivity, AdsManager.getInstance().config.backToFrontActivityClass);
        currentActivity.startActivity(intent);
        // Passing 0 for both animations suppresses the transition, so the launch appears
        // immediately.
        currentActivity.overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logger.logDebugMessage(android.support.v4.media.c.k("==> onActivityStarted: ").append(activity.getComponentName().getClassName())
                .toString());
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        logger.logDebugMessage(android.support.v4.media.c.k("==> onActivityStopped: ").append(activity.getComponentName().getClassName())
                .toString());
        currentActivity = null;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * The fallback path: it receives the activity that would have been covered whenever no
     * back-to-front activity is shown.
     */
    public interface Listener {
        void dispatchActivity(Activity activity);
    }
}
