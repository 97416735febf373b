// Stands in for an internal class of the Unity Ads SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.unity3d.services.ads.gmascar.managers;

public class BiddingBaseManager {
    public static void c(BiddingBaseManager owner, com.unity3d.services.ads.gmascar.models.BiddingSignals signals) { }

    public static void b(BiddingBaseManager owner, String token) { }
}
