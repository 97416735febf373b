/*
 * Logs, through the debug activity's shared logger, that a rewarded ad was closed and whether its
 * reward was earned.
 */
package com.velvotra.director;

import com.velvotra.core.AdsManager;

public class AdClosedListener implements AdsManager.RewardedCallback {

    public AdClosedListener(AdsDebugActivity activity) {
    }

    @Override
    public void onAdClosed(boolean rewarded) {
        AdsDebugActivity.LOG.d("onAdClosed, rewarded: " + rewarded);
    }
}
