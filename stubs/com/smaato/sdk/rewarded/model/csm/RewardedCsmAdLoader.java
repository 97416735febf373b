// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.rewarded.model.csm;

public class RewardedCsmAdLoader {
    public static boolean c(String adSpaceId, com.smaato.sdk.rewarded.csm.SMARewardedNetworkEvent event) { return false; }

    public void loadAd() { }
    public static void b(java.util.Map<?, ?> map, String value) { }
    public static void a(RewardedCsmAdLoader owner, com.smaato.sdk.core.csm.Network network, com.smaato.sdk.interstitial.model.csm.InterstitialCsmBaseDelegate delegate) { }
}
