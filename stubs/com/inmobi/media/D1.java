// Stands in for an internal class of the InMobi SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so each call does nothing.
package com.inmobi.media;

public class D1 {
    public static void x(D1 owner, com.inmobi.ads.AdMetaInfo info) {
    }

    public static void z(D1 owner, com.inmobi.ads.AdMetaInfo info) {
    }
}
