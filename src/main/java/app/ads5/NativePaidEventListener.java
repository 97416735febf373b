/*
 * Reports the revenue of one AdMob native ad impression. The presenter, container, ad, ad unit id
 * and request id are captured when the listener is built. On each paid event it passes them, with
 * the reported AdValue, to AdmobAdUtils.reportPaidEvent, tagged as a native ad.
 */
package app.ads5;

import android.view.ViewGroup;

import com.velvotra.core.model.AdType;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Objects;

public final class NativePaidEventListener implements OnPaidEventListener {
    public final String adUnitId;
    public final NativeAd nativeAd;
    public final AdmobNativeAdPresenter provider;
    public final String requestId;
    public final ViewGroup container;

    @Override
    public final void onPaidEvent(AdValue adValue) {
        AdmobNativeAdPresenter nativeAdProvider = this.provider;
        ViewGroup adContainer = this.container;
        NativeAd nativeAd = this.nativeAd;
        String adUnitId = this.adUnitId;
        String requestId = this.requestId;
        // Fails fast with a NullPointerException if no presenter was given, before its fields are
        // read.
        Objects.requireNonNull(nativeAdProvider);
        // The configured native unit id is read from the presenter's current config when the event
        // fires, while adUnitId is the value captured at construction. The two can differ if the
        // config changed in between.
        AdmobAdUtils.reportPaidEvent(
                adContainer.getContext(),
                AdType.Native,
                nativeAdProvider.adManager.config.nativeAdUnitId,
                nativeAd.getResponseInfo(),
                adValue,
                adUnitId,
                requestId,
                nativeAdProvider.adHost);
    }

    /**
     * The container must be non-null, because its Context is used for reporting.
     */
    public NativePaidEventListener(AdmobNativeAdPresenter nativeAdProvider, ViewGroup viewGroup, NativeAd nativeAd, String adUnitId, String requestId) {
        this.provider = nativeAdProvider;
        this.container = viewGroup;
        this.nativeAd = nativeAd;
        this.adUnitId = adUnitId;
        this.requestId = requestId;
    }
}
