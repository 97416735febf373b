/*
 * A Consumer holds two bound objects and a kind number, and for each accepted value performs a
 * three-argument action. The two bound objects and the value are cast to the types the kind
 * expects. Actions cover banner error handling, rewarded network loading, applying MRAID
 * orientation properties, rich-media content callbacks, collecting verification parse results and
 * VAST event tracking by player state. Kind values outside 0 to 4 all reach the VastEventTracker
 * call.
 */
package app.callbacks2;

import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.csm.Network;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmBaseDelegate;
import com.smaato.sdk.rewarded.model.csm.RewardedCsmAdLoader;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.VerificationParser;
import com.smaato.sdk.video.vast.tracking.VastEventTracker;
import com.smaato.sdk.video.vast.tracking.macro.PlayerState;

import java.util.List;

public final class PairedDispatchConsumer implements Consumer {
    // Selects which bound action accept() performs.
    public final int kind;
    /**
     * The first bound argument. Its meaning depends on kind: for example a BannerViewModel for
     * kind 0 or a List for kind 4.
     */
    public final Object first;
    /**
     * The second bound argument, paired with first for the whole life of the instance.
     */
    public final Object second;

    public PairedDispatchConsumer(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object value) {
        // Exactly one branch runs per accepted value, and no case falls through into the next.
        switch (kind) {
            case 0:
                BannerViewModel.g(
                    (BannerViewModel) first,
                    (BannerError) second,
                    (BannerView) value
                );
                return;
            case 1:
                RewardedCsmAdLoader.a(
                    (RewardedCsmAdLoader) first,
                    (Network) second,
                    (InterstitialCsmBaseDelegate) value
                );
                return;
            case 2:
                final MraidPresenterImpl.a presenterCallback = (MraidPresenterImpl.a) first;
                final MraidOrientationProperties mraidOrientationProperties = (MraidOrientationProperties) second;
                final RichMediaAdContentView richMediaAdContentView = (RichMediaAdContentView) value;
                // The orientation properties are applied using the context of the content view
                // supplied as the value, not one captured at construction. Passing a different
                // view therefore uses that view's context.
                presenterCallback.this$0.orientationManager.applyOrientationProperties(
                    richMediaAdContentView.getContext(),
                    mraidOrientationProperties
                );
                return;
            case 3:
                RichMediaAdContentView.d(
                    (RichMediaAdContentView) first,
                    (RichMediaAdContentView.Callback) second,
                    (Whatever) value
                );
                return;
            case 4:
                VerificationParser.d(
                    (List) first,
                    (List) second,
                    (ParseResult) value
                );
                return;
            // Reached for every kind other than 0 to 4. The bound tracker and player state are
            // reused for each list of items accepted.
            default:
                VastEventTracker.a(
                    (VastEventTracker) first,
                    (PlayerState) second,
                    (List) value
                );
        }
    }
}
