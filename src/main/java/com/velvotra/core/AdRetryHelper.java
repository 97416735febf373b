/*
 * Schedules ad reload attempts on the main thread, with a delay that grows with the number of
 * attempts; reset clears the count and cancels pending attempts.
 */
package com.velvotra.core;

import android.os.Handler;
import android.os.Looper;

import com.welvelix.common.ThLog;

import java.util.Random;

public final class AdRetryHelper {

    private static final ThLog gDebug = ThLog.createCommonLogger("AdRetryHelper");

    private final Handler mHandler;
    private int mLoadRetryTimes = 0;

    private AdRetryHelper() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static AdRetryHelper newInstance() {
        return new AdRetryHelper();
    }

    public void retryAd(AdRetryCallback adRetryCallback) {
        // Quadratic backoff capped at 30 seconds, plus a small random jitter
        mHandler.postDelayed(() -> {
            gDebug.d("==> retryAd, retriedTimes: " + mLoadRetryTimes);
            adRetryCallback.retryAd();
        }, Math.min(Ads.getInstance().getAdsConfig().retryInterval * ((long) mLoadRetryTimes * mLoadRetryTimes), 30000L) + new Random().nextInt(500));

        // The counter is incremented after scheduling, so the first retry waits only the 0–499 ms
        // jitter. With retryInterval 500 the following retries wait 500, 2000 and 4500 ms, and
        // from the ninth call (8*8*500 = 32000) the 30000 ms cap applies.
        mLoadRetryTimes++;
    }

    public long getLoadRetryTimes() {
        return mLoadRetryTimes;
    }

    public void reset() {
        mLoadRetryTimes = 0;
        mHandler.removeCallbacksAndMessages(null);
    }

    public interface AdRetryCallback {
        void retryAd();
    }

}
