// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.core.openmeasurement;

public class OMVideoViewabilityTracker implements ViewabilityTracker {
    @Override public void trackImpression() { }
    @Override public void trackLoaded() { }
    @Override public void stopTracking() { }

    public static void b(OMVideoViewabilityTracker tracker, VideoProps props, com.iab.omid.library.smaato.adsession.media.MediaEvents events) { }
}
