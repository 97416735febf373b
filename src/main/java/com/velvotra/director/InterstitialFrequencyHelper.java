/*
 * Counts interstitial shows per app session and caps them using a remote-config maximum. A
 * listener registered in init records foreground and background times and resets the count when a
 * new session begins. onInterstitialAdShow increments the count, and once it reaches the cap it
 * tells the callback to switch to a replacement unit. shouldShow then allows more shows only if
 * such a unit is configured. A maximum of zero or less turns everything off, and init must run
 * first because sCallback is used without a null check.
 */
package com.velvotra.director;

import android.text.TextUtils;

import com.velvotra.core.AdsAppStateController;
import com.welvelix.common.ThLog;

/**
 * Decrease interstitial ads frequency by perform a count.
 */
public class InterstitialFrequencyHelper {

    private static final ThLog gDebug =
            ThLog.createCommonLogger("InterstitialFrequencyHelper");

    /**
     * Reset to 0 at each new session and incremented on each show while the feature is enabled.
     */
    private static int sInterstitialShowCount;
    /**
     * Zero until the first foreground, which isNewSession treats as a new session.
     */
    private static long sLastGoForegroundTime;
    private static long sLastGoBackgroundTime;
    private static Callback sCallback;

    public static void init(Callback callback) {
        sCallback = callback;

        // Each call to init adds another listener, so calling it twice makes each app state event
        // run twice.
        AdsAppStateController.getInstance().listeners.add(new AdsAppStateController.AppStateListener() {
            @Override
            public void onAppForeground() {
                if (!isEnabled()) {
                    return;
                }

                // Reset sInterstitialShowCount when is a new session.
                // 1. The first time App come to foreground
                // 2. App last came to foreground more than 60m ago and went to background more than 10m ago
                if (isNewSession()) {
                    gDebug.d("Is new session, set sInterstitialShowCount as 0");
                    sInterstitialShowCount = 0;
                    // The callback is told to go back to the default unit, undoing any earlier
                    // switch to a replacement unit.
                    sCallback.onUseDefaultInterstitialUnitId();
                }

                // This is stored after isNewSession runs, so the check compares against the
                // previous foreground time, not the current one.
                sLastGoForegroundTime = System.currentTimeMillis();
            }

            @Override
            public void onAppBackground() {
                if (!isEnabled()) {
                    return;
                }
                sLastGoBackgroundTime = System.currentTimeMillis();
            }
        });
    }

    private static boolean isNewSession() {
        if (sLastGoForegroundTime == 0) {
            gDebug.d("sLastGoForegroundTime = 0, is new session");
            return true;
        }

        long intervalSinceLastGoBackground = System.currentTimeMillis() - sLastGoBackgroundTime;
        long intervalSinceLastGoForeground = System.currentTimeMillis() - sLastGoForegroundTime;
        // A negative interval, such as after the clock is set back, counts as a new session.
        // Example: last foreground 70 minutes ago and last background 15 minutes ago gives a new
        // session; with the background only 5 minutes ago it does not.
        if (intervalSinceLastGoForeground < 0 || intervalSinceLastGoBackground < 0
                || (intervalSinceLastGoForeground > 60 * 60 * 1000 && intervalSinceLastGoBackground > 10 * 60 * 1000)) {
            gDebug.d("intervalSinceLastGoForeground > 60m and intervalSinceLastGoBackground > 10m, is new session");
            return true;
        }

        gDebug.d("isNewSession: false");
        return false;
    }

    public static void onInterstitialAdShow() {
        if (!isEnabled()) {
            return;
        }

        // The count is incremented before the check. With a cap of 3, the third show reports the
        // replacement unit, and every later show reports it again.
        sInterstitialShowCount++;
        if (hasExceedMaxInterstitialShowCount()) {
            String interstitialUnitId = AdRemoteConfigHelper.getInterstitialUnitIdAfterExceedMaxShowCount();
            if (!TextUtils.isEmpty(interstitialUnitId)) {
                gDebug.d("Report UseSpecificInterstitialUnitId, unit id:" + interstitialUnitId);
                sCallback.onUseSpecificInterstitialUnitId(interstitialUnitId);
            }
        }
    }

    public static boolean hasExceedMaxInterstitialShowCount() {
        if (!isEnabled()) {
            return false;
        }
        // The comparison uses >=, so the cap is reached on the show that makes the count equal to
        // the maximum.
        return sInterstitialShowCount >= AdRemoteConfigHelper.getMaxInterstitialShowCountPerSession();
    }

    public static boolean isEnabled() {
        // The maximum is read from remote config on every call, so a config change takes effect
        // immediately.
        return AdRemoteConfigHelper.getMaxInterstitialShowCountPerSession() > 0;
    }

    /**
     * Whether an interstitial ad should be shown currently.
     */
    public static boolean shouldShow() {
        if (!isEnabled()) {
            // When the feature is disabled, shows are never blocked here.
            return true;
        }

        if (hasExceedMaxInterstitialShowCount()) {
            // Exceed the max interstitial show count settings, use another unit id.
            String unitId = AdRemoteConfigHelper.getInterstitialUnitIdAfterExceedMaxShowCount();
            gDebug.d("Exceed the max interstitial show count, new unit id:" + unitId);
            // Past the cap, shows continue only if a replacement unit is configured; an empty or
            // null id blocks them until a new session resets the count.
            if (!TextUtils.isEmpty(unitId)) {
                return true;
            } else {
                return false;
            }
        }

        return true;
    }

    public interface Callback {
        void onUseSpecificInterstitialUnitId(String interstitialUnitId);

        void onUseDefaultInterstitialUnitId();
    }
}
