/*
 * Binds a target and a payload at construction and combines them with each accept argument, with
 * kind choosing the action: redirecting a browser view to an external app with a stored Intent,
 * handing a tracker, video props and media events to OMVideoViewabilityTracker.b, handing a
 * content view, web view and resize parameters to RichMediaAdContentView.b, or forwarding a stored
 * url to an MRAID callback. All three values are cast only inside the branch, so a mismatched type
 * first shows as ClassCastException on accept.
 */
package sdk.dispatch;

import android.content.Intent;

import com.iab.omid.library.smaato.adsession.media.MediaEvents;
import com.smaato.sdk.core.browser.BrowserView;
import com.smaato.sdk.core.browser.a_2$a;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.openmeasurement.OMVideoViewabilityTracker;
import com.smaato.sdk.core.openmeasurement.VideoProps;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.presenter.ResizeParams;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView$b;

/** Consumer bound to a target and a payload; {@code kind} selects the action applied with them. */
public final class PairedConsumer implements Consumer {

    public final int kind;
    public final Object target;
    public final Object payload;

    public PairedConsumer(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void accept(Object param) {
        switch (kind) {
            case 0: {
                final a_2$a callback = (a_2$a) target;
                final Intent intent = (Intent) payload;
                final BrowserView view = (BrowserView) param;
                // The intent is logged before the redirect. A null payload throws
                // NullPointerException at intent.toString(), so redirectToExternalApp is never
                // reached.
                callback.this$0.a.debug(LogDomain.BROWSER, "Redirecting to the external app: %s", intent.toString());
                view.redirectToExternalApp(intent);
                return;
            }
            case 1: {
                final OMVideoViewabilityTracker tracker = (OMVideoViewabilityTracker) target;
                final VideoProps videoProps = (VideoProps) payload;
                final MediaEvents mediaEvents = (MediaEvents) param;
                OMVideoViewabilityTracker.b(tracker, videoProps, mediaEvents);
                return;
            }
            case 2: {
                final RichMediaAdContentView contentView = (RichMediaAdContentView) target;
                final RichMediaWebView webView = (RichMediaWebView) payload;
                final ResizeParams params = (ResizeParams) param;
                RichMediaAdContentView.b(contentView, webView, params);
                return;
            }
            // Every kind other than 0 to 2 lands here. clicked is read from klass.this$0 on each
            // call, so the callback gets the click state at that moment, not at construction.
            default: {
                final RichMediaWebView$b klass = (RichMediaWebView$b) target;
                final String url = (String) payload;
                final RichMediaWebView.Callback callback = (RichMediaWebView.Callback) param;
                callback.handleMraidUrl(url, klass.this$0.clicked);
            }
        }
    }
}
