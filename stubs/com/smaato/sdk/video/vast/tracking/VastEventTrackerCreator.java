// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.video.vast.tracking;

public class VastEventTrackerCreator {
    /** Adds the tracking event to the list. */
    public static void a(com.smaato.sdk.video.vast.model.Tracking tracking, java.util.LinkedList list) { list.add(tracking); }
    public static void b(com.smaato.sdk.video.vast.model.Tracking tracking, java.util.LinkedList<?> list) { }
    public static void c(com.smaato.sdk.video.vast.model.Tracking tracking, java.util.LinkedList<?> list) { }
}
