// Stands in for an internal class of the InMobi SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.inmobi.media;

public class v3_2 {
    public static void b(android.view.WindowInsets insets, android.content.Context context) { }

    public static void a(java.util.Map map, android.content.Context context) { }
}
