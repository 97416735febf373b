// Stands in for an internal class of the AppLovin SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.applovin.impl.sdk;

public class d_2 {
    public static class a_2 { }
    public static void c(d_2 owner, a_2 ad, com.applovin.impl.sdk.c.a_2 adUnit, com.applovin.impl.h0_2 placementInfo, com.applovin.impl.sdk.ad.b loadedAd, String placement) { }
    public static void b(d_2 owner) { }

    public static void a(d_2 owner) { }
}
