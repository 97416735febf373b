// Stands in for an internal class of the InMobi SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so each call does nothing.
package com.inmobi.media;

public class y5_2 {
    public static void A(y5_2 owner, com.inmobi.ads.AdMetaInfo info) {
    }

    public static void x(y5_2 owner) {
    }

    public static void z(y5_2 owner) { }
}
