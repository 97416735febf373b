/*
 * Logs one analytics event when an interstitial is shown and another when it closes, whatever the
 * completed flag says.
 */
package xyz.fenvaria.messenger.activity

import app.ads3.InterstitialAdHelper
import analytics.Analytics

class ContactDetailInterstitialCallback: InterstitialAdHelper.InterstitialShowCallback {
    override fun onAdShowed() {
        Analytics.getInstance().sendEvent("ACT_ShowInterstitial", null)
    }

    override fun onAdClosed(completed: Boolean) {
        Analytics.getInstance().sendEvent("ACT_InterstitialDone", null)
    }
}
