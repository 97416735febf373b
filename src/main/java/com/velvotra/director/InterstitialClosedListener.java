/*
 * Interstitial callback for the debug screen; it only writes a debug log line, through the debug
 * activity's logger, when the ad closes.
 */
package com.velvotra.director;

import com.velvotra.core.AdsManager;

/**
 * Logs the test interstitial's close; the activity is not kept.
 */
public class InterstitialClosedListener implements AdsManager.InterstitialCallback {
    public InterstitialClosedListener(AdsDebugActivity activity) {
    }

    @Override
    public void onAdClosed() {
        AdsDebugActivity.LOG.d("onAdClosed");
    }
}
