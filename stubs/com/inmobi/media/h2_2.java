// Stands in for an internal class of the InMobi SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so each call does nothing.
package com.inmobi.media;

public class h2_2 {
    public static void a() {
    }

    public static void a(V1 owner, N4 value) {
    }
}
