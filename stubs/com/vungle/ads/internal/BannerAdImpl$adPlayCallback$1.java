// Stands in for an internal class of the Vungle SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.vungle.ads.internal;

public class BannerAdImpl$adPlayCallback$1 {
    public static void f(BannerAdImpl owner) { }

    public static void e(BannerAdImpl owner, com.vungle.ads.VungleError error) { }
}
