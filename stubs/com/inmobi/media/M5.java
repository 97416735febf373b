// Stands in for an internal class of the InMobi SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so each call does nothing.
package com.inmobi.media;

public class M5 {
    public static void a(M5 owner) {
    }

    public static void a(M5 owner, R1 value) {
    }

    public static void c(M5 owner) { }
}
