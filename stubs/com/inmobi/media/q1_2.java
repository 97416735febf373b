// Stands in for an internal class of the InMobi SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.inmobi.media;

public class q1_2 {
    public static void a(q1_2 owner, com.inmobi.ads.AdMetaInfo info) { }

    public static void a(q1_2 owner, android.widget.RelativeLayout layout) { }
}
