// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: no ad service is
// reached; loads answer through the caller's callbacks and ads show a plain placeholder with the unit id.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {}
    public void onAdFailedToLoad(LoadAdError loadAdError) {}

    /** Answers the load on the main thread: the placeholder ad, or the error for an empty unit id. */
    public static <T> void answer(String adUnitId, AdLoadCallback<T> callback, T ad) {
        // answer has no counterpart in the SDK's class; every load here succeeds with the ad
        // passed in unless checkUnitId rejects the unit id.
        AdActivity.post(() -> {
            LoadAdError error = AdActivity.checkUnitId(adUnitId);
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }
}
