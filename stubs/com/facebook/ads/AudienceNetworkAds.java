// Stand-in for Meta Audience Network (audience-network-sdk), which no registry here serves:
// initialising it records that it was asked to; there is no ad service behind it.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    /** The SDK runs no process of its own here. */
    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
