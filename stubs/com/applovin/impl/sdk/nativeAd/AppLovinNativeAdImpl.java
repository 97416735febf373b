// Stands in for an internal class of the AppLovin SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.applovin.impl.sdk.nativeAd;

public class AppLovinNativeAdImpl {
    public static Object c(AppLovinNativeAdImpl owner, com.applovin.impl.tl_2 value) { return null; }
    public static Object d(Object mapper, com.applovin.impl.tl_2 value) { return null; }

    public static void b(AppLovinNativeAdImpl owner) { }
}
