// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.core.mvvm.model.om;

public class OMTrackingRemoteSource {
    public static void a(android.view.View view, com.smaato.sdk.core.openmeasurement.ViewabilityTracker tracker) { tracker.trackLoaded(); }
    public static void b(android.view.View view, com.smaato.sdk.core.openmeasurement.ViewabilityTracker tracker) { tracker.trackImpression(); }
}
