// Stands in for an internal class of the AppLovin SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.applovin.impl.sdk;

public class j_2 {
    public static void k(j_2 owner, String action) { }
    public static void r(j_2 owner) { }
    public static void o(j_2 owner, com.applovin.sdk.AppLovinSdk.SdkInitializationListener listener) { }
    public static void p(j_2 owner) { }
    public static void h(j_2 owner, com.applovin.sdk.AppLovinSdkInitializationConfiguration config) { }

    public static void i(j_2 owner) { }
}
