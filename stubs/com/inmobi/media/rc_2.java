// Stands in for an internal class of the InMobi SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so each call does nothing.
package com.inmobi.media;

public class rc_2 {
    public static void a(rc_2 owner, java.util.Map<?, ?> values) {
    }

    public static void a(rc_2 owner, String value) {
    }

    public static void b(rc_2 owner, java.util.Map<?, ?> values) {
    }

    public static void b(rc_2 owner) {
    }

    public static void a(rc_2 owner, byte[] data) {
    }

    public static void a(rc_2 owner, com.inmobi.ads.AdMetaInfo info) {
    }

    public static void a(rc_2 owner, Xb value) {
    }

    public static void b(rc_2 owner, com.inmobi.ads.InMobiAdRequestStatus status) { }
}
