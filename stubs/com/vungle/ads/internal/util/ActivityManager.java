// Stands in for an internal class of the Vungle SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.vungle.ads.internal.util;

public class ActivityManager {
    public static void a(android.content.Context context, ActivityManager owner) { }
}
