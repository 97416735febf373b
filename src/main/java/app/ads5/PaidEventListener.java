/*
 * Forwards an AdMob paid event for one shown ad to AdmobAdUtils.reportPaidEvent, adding the ad
 * type, unit id, response info, scene and request id from the show that created it. Kind 0 treats
 * adOwner and ad as the app-open provider and its AppOpenAd. Any other kind treats them as the
 * interstitial provider and its InterstitialAd.
 */
package app.ads5;

import com.velvotra.core.model.AdType;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class PaidEventListener implements OnPaidEventListener {
    public final int kind;
    public final Object adOwner;
    public final Object ad;
    public final String scene;
    public final String requestId;

    public PaidEventListener(Object adOwner, Object ad, String scene, String requestId, int kind) {
        this.kind = kind;
        this.adOwner = adOwner;
        this.ad = ad;
        this.scene = scene;
        this.requestId = requestId;
    }

    @Override // com.google.android.gms.ads.OnPaidEventListener
    public final void onPaidEvent(AdValue adValue) {
        switch (this.kind) {
            case 0:
                AdmobAppOpenAdProvider admobAppOpenAdProvider = (AdmobAppOpenAdProvider) this.adOwner;
                // The last argument is the provider's AdConfig here, while the interstitial branch
                // passes that provider's adsController.
                AdmobAdUtils.reportPaidEvent(admobAppOpenAdProvider.appContext, AdType.AppOpen, ((AppOpenAd) this.ad).getAdUnitId(), ((AppOpenAd) this.ad).getResponseInfo(), adValue, this.scene, this.requestId, admobAppOpenAdProvider.callbacks);
                return;
            default:
                AdmobInterstitialAdProvider admobInterstitialAdProvider = (AdmobInterstitialAdProvider) this.adOwner;
                AdmobAdUtils.reportPaidEvent(admobInterstitialAdProvider.appContext, AdType.Interstitial, ((InterstitialAd) this.ad).getAdUnitId(), ((InterstitialAd) this.ad).getResponseInfo(), adValue, this.scene, this.requestId, admobInterstitialAdProvider.adsController);
                return;
        }
    }
}
