/*
 * Adapts revenue and load callbacks from three listener interfaces onto app code by holding four
 * untyped slots whose meaning depends on which callback fires. Each callback casts the slots to
 * the types it needs. An instance must therefore be built with the combination that matches the
 * interface it is registered under, or a ClassCastException is thrown when the callback runs.
 */
package app.ads5;

import android.view.ViewGroup;

import com.velvotra.core.model.AdType;
import com.applovin.impl.h0_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.ads.MaxNativeAdPresenter;
import app.ads.MaxIlrdReporter;
import app.core.ThinkLog;

public final class AdRevenueListener implements OnPaidEventListener, MaxAdRevenueListener, com.applovin.impl.sdk.c.c_2 {

    /**
     * Receiver of the callback: a native presenter, a rewarded provider, or an SDK object,
     * depending on which of the three paths is used.
     */
    public final Object owner;

    public final Object adObject;
    public final Object adUnitId;
    public final Object placement;

    public AdRevenueListener(Object owner, Object adObject, Object adUnitId, Object placement) {
        this.owner = owner;
        this.adObject = adObject;
        this.adUnitId = adUnitId;
        this.placement = placement;
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        final MaxNativeAdPresenter presenter = (MaxNativeAdPresenter) owner;
        final ViewGroup viewContainer = (ViewGroup) adObject;
        final String actualAdUnitId = (String) adUnitId;
        final String placement = (String) this.placement;
        ThinkLog logger = MaxNativeAdPresenter.logger;
        MaxIlrdReporter.reportMaxIlrd(viewContainer.getContext(), AdType.Native, ad, actualAdUnitId, placement, presenter.adManager);
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        final AdmobRewardedAdProvider presenter = (AdmobRewardedAdProvider) owner;
        final RewardedAd mAd = (RewardedAd) adObject;
        final String requestId = (String) adUnitId;
        final String placement = (String) this.placement;
        // The reported ad unit id is read from the RewardedAd itself. The third slot carries the
        // request id that the rewarded provider received in showAd.
        AdmobAdUtils.reportPaidEvent(presenter.appContext, AdType.Rewarded, mAd.getAdUnitId(), mAd.getResponseInfo(), adValue, requestId, placement, presenter.dispatcher);
    }

    @Override
    public void a(com.applovin.impl.sdk.ad.b loadedAd, String placement) {
        com.applovin.impl.sdk.d_2.c((com.applovin.impl.sdk.d_2) owner, (com.applovin.impl.sdk.d_2.a_2) adObject,
                (com.applovin.impl.sdk.c.a_2) adUnitId, (h0_2) this.placement, loadedAd, placement);
    }
}
