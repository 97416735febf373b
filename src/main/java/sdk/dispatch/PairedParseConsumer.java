/*
 * Binds a target and a payload at construction and, on accept, combines them with the argument by
 * kind: redirecting a browser to a stored url, passing a loader, a stored Network and a delegate
 * to InterstitialCsmAdLoader.b, or handing a Verification.Builder, a stored list and a ParseResult
 * to VerificationParser.c. BoundActionConsumer's kind 0 creates kind 0 of this class with its
 * browser callback and url string.
 */
package sdk.dispatch;

import com.smaato.sdk.core.browser.BrowserView;
import com.smaato.sdk.core.browser.a_2$a;
import com.smaato.sdk.core.csm.Network;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmAdLoader;
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmBaseDelegate;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.VerificationParser;

import java.util.List;

/** Consumer bound to a target and a payload; {@code kind} selects the action applied with them. */
public final class PairedParseConsumer implements Consumer {

    public final int kind;
    public final Object target;
    public final Object payload;

    public PairedParseConsumer(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void accept(Object param) {
        switch (kind) {
            case 0: {
                final a_2$a callback = (a_2$a) target;
                // The argument must be a BrowserView or null even in this branch, since its cast
                // runs before the url is logged and passed to callback.this$0.a.
                final String url = (String) payload;
                final BrowserView browserView = (BrowserView) param;
                callback.this$0.a.debug(LogDomain.BROWSER, "Redirecting to other url: %s", url);
                callback.this$0.a(url);
                return;
            }
            case 1: {
                final InterstitialCsmAdLoader adLoader = (InterstitialCsmAdLoader) target;
                // This local target shadows the field until the case ends, so target below means
                // the Network payload, not the loader.
                final Network target = (Network) payload;
                final InterstitialCsmBaseDelegate delegate = (InterstitialCsmBaseDelegate) param;
                InterstitialCsmAdLoader.b(adLoader, target, delegate);
                return;
            }
            default: {
                final Verification.Builder builder = (Verification.Builder) target;
                final List trackers = (List) payload;
                final ParseResult parseResult = (ParseResult) param;
                VerificationParser.c(builder, trackers, parseResult);
            }
        }
    }
}
