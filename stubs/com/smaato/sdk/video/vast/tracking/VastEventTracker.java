// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.vast.tracking;

public class VastEventTracker {
    public static boolean c(VastEventTracker owner, com.smaato.sdk.video.vast.model.Tracking tracking) { return false; }
    public static void a(VastEventTracker owner, com.smaato.sdk.video.vast.tracking.macro.PlayerState state, java.util.List<?> list) { }
}
