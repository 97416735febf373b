/*
 * Forwards each paid event of one banner AdView to AdmobAdUtils.reportPaidEvent as a Banner
 * revenue record, using the provider's context and core config.
 */
package app.ads5;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnPaidEventListener;
import com.velvotra.core.model.AdType;

/**
 * Reports a banner's paid event with its scene and the provider's current request id.
 */
public final class BannerPaidEventListener implements OnPaidEventListener {
    public final AdmobBannerProvider provider;
    public final AdView adView;
    public final String scene;

    public BannerPaidEventListener(AdmobBannerProvider provider, AdView adView, String scene) {
        this.provider = provider;
        this.adView = adView;
        this.scene = scene;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        // requestId is read when the event arrives, not when the listener is created, so a newer
        // request on the provider changes the id reported.
        AdmobAdUtils.reportPaidEvent(provider.appContext, AdType.Banner, adView.getAdUnitId(), adView.getResponseInfo(),
                adValue, scene, provider.requestId, provider.coreConfig);
    }
}
