// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: no ad service is
// reached; loads answer through the caller's callbacks and ads show a plain placeholder with the unit id.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public abstract class InterstitialAd extends FullScreenAd {
    protected InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public abstract void show(Activity activity);

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // The AdRequest is not read here, whereas the SDK sends its extras with the load.
        AdLoadCallback.answer(adUnitId, callback, new Placeholder(adUnitId));
    }

    private static final class Placeholder extends InterstitialAd {
        Placeholder(String adUnitId) { super(adUnitId); }

        @Override
        public void show(Activity activity) { showPlaceholder(activity); }
    }
}
