/*
 * Logs analytics events when an interstitial ad is shown and when it is closed. The activity
 * passed to the constructor is not kept.
 */
package app.ui.settings;

import com.welvelix.ui.activity.AutoReplySettingsActivity;

import app.ads3.InterstitialAdHelper;
import analytics.Analytics;

public class InterstitialAdListener implements InterstitialAdHelper.InterstitialShowCallback {
    @Override
    public void onAdShowed() {
        Analytics.getInstance().logEvent("ACT_ShowInterstitial", null);
    }

    @Override
    public void onAdClosed(boolean success) {
        Analytics.getInstance().logEvent("ACT_InterstitialDone", null);
    }

    public InterstitialAdListener(AutoReplySettingsActivity autoReplySettingsActivity) {
    }
}
