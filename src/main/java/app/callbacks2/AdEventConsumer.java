/*
 * One Consumer class stands in for many different one-argument callbacks. The constructor binds a
 * target object and a kind number, and accept() casts the target and the incoming value to the
 * types that kind expects, then makes exactly one call. Kinds 0 to 17 each choose a listener
 * notification, a lifecycle or module hook, or a VAST model builder setter; any other kind falls
 * to the VideoPlayerView call. Instances keep no state between calls, so one instance can be
 * accepted repeatedly, but a value of the wrong type for the chosen kind fails with a
 * ClassCastException at the cast.
 */
package app.callbacks2;

import android.view.Surface;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.lifecycle.ActivityLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.rewarded.model.csm.RewardedCsmAdLoader;
import com.smaato.sdk.richmedia.util.RichMediaHtmlUtils;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.model.Ad;
import com.smaato.sdk.video.vast.model.AdParameters;
import com.smaato.sdk.video.vast.model.Advertiser;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.IconClicks;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;

import java.util.List;
import java.util.Map;

public final class AdEventConsumer implements Consumer {
    // Selects which bound action accept() performs.
    public final int kind;
    /**
     * Receiver or bound first argument of the call. Its real type depends on kind and is only
     * checked by the cast inside accept().
     */
    public final Object target;

    /**
     * Parameters come as target then kind. Both fields are final, so the binding cannot change
     * after construction.
     */
    public AdEventConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        // Each case returns right after its single call, so no case falls through into the next.
        // For example, kind 12 with value "Linear" calls setAdType("Linear") on the bound
        // Ad.Builder and returns.
        switch (kind) {
            case 0:
                ((BannerView.EventListener) target).onAdLoaded((BannerView) value);
                return;
            case 1:
                ActivityLifecycle.l((ActivityLifecycle) target, (Lifecycle.Observer) value);
                return;
            case 2:
                LifecycleAdapter.i((LifecycleAdapter) target, (Lifecycle.Observer) value);
                return;
            case 3:
                SmaatoSdkRepository.q((Consumer) target, (Throwable) value);
                return;
            case 4:
                // Roles are swapped compared with kind 6: here the bound target is the ad and the
                // accepted value is the listener, so the same click notification can be driven
                // from either side.
                final InterstitialAd interstitialAd = (InterstitialAd) target;
                ((EventListener) value).onAdClicked(interstitialAd);
                return;
            case 5:
                InterstitialAdActivity.b((InterstitialAdActivity) target, (Boolean) value);
                return;
            case 6:
                ((EventListener) target).onAdClicked((InterstitialAd) value);
                return;
            case 7:
                RewardedCsmAdLoader.b((Map) target, (String) value);
                return;
            case 8:
                ((com.smaato.sdk.rewarded.EventListener) target).onAdStarted((RewardedInterstitialAd) value);
                return;
            case 9:
                RichMediaHtmlUtils.a((StringBuilder) target, (String) value);
                return;
            case 10:
                VideoModuleInterface.t((VideoModuleInterface) target, (DiRegistry) value);
                return;
            case 11:
                ((AdParameters.Builder) target).setXmlEncoded((Boolean) value);
                return;
            case 12:
                ((Ad.Builder) target).setAdType((String) value);
                return;
            case 13:
                ((Advertiser.Builder) target).setName((String) value);
                return;
            case 14:
                ((Companion.Builder) target).setAltText((String) value);
                return;
            case 15:
                ((IconClicks.Builder) target).setIconClickThrough((String) value);
                return;
            case 16:
                ((Icon.Builder) target).setPxRatio((Float) value);
                return;
            case 17:
                ((Wrapper.Builder) target).setCreatives((List) value);
                return;
            // Runs for every kind outside 0 to 17, including negative numbers, so an unexpected
            // kind still attempts the Surface cast rather than being ignored.
            default:
                VideoPlayerView.e((Surface) target, (com.smaato.sdk.video.vast.vastplayer.b) value);
        }
    }
}
