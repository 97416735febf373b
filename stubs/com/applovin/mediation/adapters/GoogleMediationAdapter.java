// Stands in for an internal class of the AppLovin Google adapter (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.applovin.mediation.adapters;

public class GoogleMediationAdapter {
    public static void b(GoogleMediationAdapter owner, com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters parameters, String adUnitId, com.google.android.gms.ads.AdValue value) { }
    public static void f(GoogleMediationAdapter owner, com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters parameters, String adUnitId, com.google.android.gms.ads.AdValue value) { }
    public static void k(GoogleMediationAdapter owner, String adUnitId, Object reward) { }
    public static void c(GoogleMediationAdapter owner, String adUnitId, Object rewardItem) { }
}
