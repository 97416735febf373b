// Stands in for an internal class of the InMobi SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so each call does nothing.
package com.inmobi.media;

public class V9 {
    public static void a(Object callback, U9 value) {
    }

    public static void a(Object callback, Y9 value) {
    }
}
