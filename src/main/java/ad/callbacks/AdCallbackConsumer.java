/*
 * Packs two captured values and a type code into one Consumer that can stand in for several SDK
 * callbacks. accept casts the stored values and its own argument to the types the chosen branch
 * needs, then forwards them. Type 0 reports an interstitial error to the listener passed in, types
 * 1 and 2 call static helpers, and any other type goes to the VAST beacon parser helper.
 */
package ad.callbacks;

import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.vast.parser.VastBeaconParser;

import java.util.List;

public final class AdCallbackConsumer implements Consumer {
    public final int type;
    public final Object target;
    public final Object argument;

    /**
     * The constructor takes type last, after target and argument; a type that does not match the
     * stored objects fails only with a ClassCastException inside accept.
     */
    public AdCallbackConsumer(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        // type selects which SDK callback the captured values are forwarded to
        switch (type) {
            case 0:
                ((EventListener) obj).onAdError((InterstitialAd) target, (InterstitialError) argument);
                return;

            case 1:
                MraidPresenterImpl.h((String) target, (String) argument, (BiConsumer) obj);
                return;

            case 2:
                RichMediaAdContentView.c((RichMediaAdContentView) target, (RichMediaAdContentView.Callback) argument, (Whatever) obj);
                return;

            default:
                VastBeaconParser.a((VastBeaconParser) target, (List) argument, (Exception) obj);
                return;
        }
    }
}
