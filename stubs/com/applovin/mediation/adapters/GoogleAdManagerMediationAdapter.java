// Stands in for an internal class of the AppLovin Google Ad Manager adapter (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.applovin.mediation.adapters;

public class GoogleAdManagerMediationAdapter {
    public static void b(GoogleAdManagerMediationAdapter owner, String adUnitId, Object item) { }
    public static void a(GoogleAdManagerMediationAdapter owner, String adUnitId, com.google.android.gms.ads.rewarded.RewardItem rewardItem) { }
}
