// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.vast.tracking;

public class VastBeaconTrackerCreator {
    public static Object a(com.smaato.sdk.video.vast.model.VastBeacon beacon) { return null; }
}
