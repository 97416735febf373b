// Stands in for an internal class of the Google Mobile Ads Unity adapter (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.google.ads.mediation.unity;

public class UnityMediationAdapter {
    public static void a(com.google.android.gms.ads.mediation.rtb.SignalCallbacks callbacks, String token) { }
}
