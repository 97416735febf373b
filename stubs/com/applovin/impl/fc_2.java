// Stands in for an internal class of the AppLovin SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.applovin.impl;

public class fc_2 {
    public static void N(com.applovin.impl.sdk.nativeAd.AppLovinNativeAdEventListener listener, com.applovin.impl.sdk.nativeAd.AppLovinNativeAd ad) { }
    public static void k(com.applovin.sdk.AppLovinBidTokenCollectionListener listener, String token) { }
    public static void s(com.applovin.sdk.AppLovinAdDisplayListener listener, com.applovin.sdk.AppLovinAd ad) { }
    public static void I(com.applovin.impl.sdk.nativeAd.AppLovinNativeAdLoadListener listener, com.applovin.impl.sdk.AppLovinError error) { }
}
