/*
 * Bundles two untyped arguments and an int type into one object that serves as the callback for
 * several unrelated listener interfaces. Each callback method casts arg1 and arg2 to the types it
 * expects, then forwards them to a static helper or acts on them directly. Only accept reads type.
 * onNativeAdLoaded carries the native-ad path: it stores the ad on the provider, notifies the
 * event listeners and hands the ad to a waiting AdmobNativeAdPresenter when there is one.
 */
package app.ads5;

import android.os.SystemClock;

import com.velvotra.core.AdConfig;
import com.velvotra.core.AdsManager;
import com.velvotra.core.PresenterRegistry;
import com.velvotra.core.model.AdType;
import com.applovin.mediation.adapters.GoogleAdManagerMediationAdapter;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.inmobi.media.Y9;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Creative;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.parser.CreativeParser;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.WrapperParser;

import java.util.List;
import java.util.Objects;

public final class ArgPairCallback implements NativeAd.OnNativeAdLoadedListener,
    AdConfig.AdConfigListener, OnUserEarnedRewardListener,
    com.android.billingclient.api.PurchasesResponseListener, NonNullConsumer {
    public final int type;
    public final Object arg1;
    public final Object arg2;

    public ArgPairCallback(Object arg1, Object arg2, int type) {
        this.type = type;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void dispatch(AdsManager.AdsEventListener listener) {
        // arg1 is read as the scene and arg2 as the id, and an App Open ad is reported as shown.
        // Arguments of any other type throw ClassCastException.
        String scene = (String) this.arg1; String id = (String) this.arg2;
        listener.onAdShowed(AdType.AppOpen, scene, id);
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // For this callback arg1 must be the provider and arg2 the listener that the loaded ad
        // will belong to.
        AdmobNativeAdProvider provider = (AdmobNativeAdProvider) this.arg1; AdmobNativeAdProvider.NativeAdListener listener = (AdmobNativeAdProvider.NativeAdListener) this.arg2;
        Objects.requireNonNull(provider); AdmobNativeAdProvider.logger.logDebugMessage("==> onAdLoaded");
        provider.nativeAd = nativeAd;
        provider.listener = listener;
        // The provider's scheduler is reset and adLoadedTime is stamped from elapsedRealtime. That
        // clock counts from boot and is not moved by wall-clock changes. loadStartTime is set back
        // to 0.
        provider.scheduler.reset();
        provider.adLoadedTime = SystemClock.elapsedRealtime();
        provider.loadStartTime = 0L;
        AdConfig dispatcher = provider.dispatcher;
        // The isEmpty check only skips the loop. Each registered listener receives onAdLoaded for
        // Native.
        if (!dispatcher.listeners.isEmpty()) {
            for (AdsManager.AdsEventListener eventListener : dispatcher.listeners) {
                eventListener.onAdLoaded(AdType.Native);
            }
        }
        // When the registry's waiting presenter is an AdmobNativeAdPresenter, the ad moves to it.
        // The provider's nativeAd and listener are cleared so the ad is not held in two places,
        // and doLoadAd starts the next load. With no such presenter the ad stays cached on the
        // provider.
        AdsManager.NativeAdPresenter2 presenter = PresenterRegistry.getInstance().getWaitingPresenter();
        if (presenter instanceof AdmobNativeAdPresenter) {
            ((AdmobNativeAdPresenter) presenter).onAdLoaded(nativeAd, null, listener);
            provider.nativeAd = null;
            provider.listener = null;
            provider.doLoadAd();
        }
    }

    @Override
    public void onQueryPurchasesResponse(com.android.billingclient.api.BillingResult billingResult, List list) {
        // Forwards the billing result and purchase list to Y9.a, with arg1 and arg2 as its first
        // two arguments.
        Y9.a((Y9) this.arg1, (kotlin.jvm.functions.Function1) this.arg2, billingResult, list);
    }

    @Override
    public void accept(Object result) {
        switch (type) {
            // Type 5 sends the parse result to CreativeParser. Any other value, including one
            // never set on purpose, sends it to WrapperParser with arg1 cast to Wrapper.Builder.
            case 5: CreativeParser.e((Creative.Builder) this.arg1, (List) this.arg2, (ParseResult) result); return;
            default: WrapperParser.c((Wrapper.Builder) this.arg1, (List) this.arg2, (ParseResult) result); return;
        }
    }

    @Override
    public void onUserEarnedReward(RewardItem item) {
        // The reward item is forwarded to GoogleAdManagerMediationAdapter.b, with the adapter from
        // arg1 and the string from arg2.
        GoogleAdManagerMediationAdapter.b((GoogleAdManagerMediationAdapter) this.arg1 ,(String) this.arg2 ,item);
    }
}
