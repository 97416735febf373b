// Stands in for an internal class of the InMobi SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.inmobi.media;

public class wa_2 {
    public static void c(android.webkit.JsResult result, android.content.DialogInterface dialog, int which) { }
    public static void a(Object delegate, android.content.DialogInterface dialog, int which) { }
}
