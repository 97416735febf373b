// Stands in for an internal class of the Vungle SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.vungle.ads;

public class NativeAd$adPlayCallback$1 {
    public static void c(NativeAd owner) { }
    public static void b(NativeAd owner, VungleError error) { }
    public static void d(NativeAd owner) { }

    public static void f(NativeAd owner) { }

    public static void e(NativeAd owner) { }

    public static void a(NativeAd owner) { }
}
