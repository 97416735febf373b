// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.interstitial.injections;

public final class InterstitialModuleInterface {
    public static Object d(com.smaato.sdk.core.di.DiConstructor c) { return null; }
    public static void a(InterstitialModuleInterface owner, com.smaato.sdk.core.di.DiRegistry registry) { }
}
