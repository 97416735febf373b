// Stands in for an internal class of the Vungle SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.vungle.ads;

public class BannerAd$adPlayCallback$1 {
    public static void b(BannerAd owner, VungleError error) { }
    public static void f(BannerAd owner) { }

    public static void a(BannerAd owner) { }
}
