// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.rewarded.injections;

public final class RewardedAdsModuleInterface {
    public static void a(RewardedAdsModuleInterface owner, com.smaato.sdk.core.di.DiRegistry registry) { }
    public static Object b(RewardedAdsModuleInterface owner, com.smaato.sdk.core.di.DiConstructor c) { return null; }
}
