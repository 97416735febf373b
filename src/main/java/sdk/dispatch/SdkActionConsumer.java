package sdk.dispatch;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.openmeasurement.ViewabilityTracker;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView$c;
import com.smaato.sdk.video.vast.parser.MediaFileParser;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;

/** Shared consumer that runs one of several SDK actions, selected by {@code kind}. */
public final class SdkActionConsumer implements Consumer {

    /**
     * Each constant's number must match a case in accept. The instances keep only the final kind,
     * so one shared instance can serve any number of callers.
     */
    public static final SdkActionConsumer BROWSER_CLOSE = new SdkActionConsumer(0);
    public static final SdkActionConsumer TRACK_IMPRESSION = new SdkActionConsumer(1);
    public static final SdkActionConsumer ACTIVITY_PAUSE = new SdkActionConsumer(2);
    public static final SdkActionConsumer INTERSTITIAL_CONSUMER = new SdkActionConsumer(3);
    public static final SdkActionConsumer VISIBILITY_CHECK = new SdkActionConsumer(4);
    public static final SdkActionConsumer WHATEVER_CONSUMER = new SdkActionConsumer(5);
    public static final SdkActionConsumer DESTROY_WEB_VIEW = new SdkActionConsumer(6);
    public static final SdkActionConsumer CONFIRM_DIALOG_VIOLATION = new SdkActionConsumer(7);
    public static final SdkActionConsumer PARSE_ERROR = new SdkActionConsumer(8);
    public static final SdkActionConsumer RUN_RUNNABLE = new SdkActionConsumer(9);
    public static final SdkActionConsumer AD_CLICK = new SdkActionConsumer(10);
    public static final SdkActionConsumer PRESENTER_DISMISS = new SdkActionConsumer(11);
    public static final SdkActionConsumer FAIL_400 = new SdkActionConsumer(12);

    /**
     * 0 to 11 each have their own branch. FAIL_400 (12), and any value this class does not list,
     * fall to the default branch, which sends code 400.
     */
    public final int kind;

    public SdkActionConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object param) {
        // Each branch casts param to the one type it expects, so a param of another type throws
        // ClassCastException. A null param throws NullPointerException wherever a method is called
        // on it.
        switch (kind) {
            case 0: {
                final com.smaato.sdk.core.browser.a_2 presenter = (com.smaato.sdk.core.browser.a_2) param;
                // When presenter.f_3 is null the whole action does nothing, including the log
                // below.
                if (presenter.f_3 != null) {
                    final BrowserModel model = presenter.b;
                    // A null model.g is only logged, not thrown. The null check below then skips
                    // both the hand-off and the close.
                    if (model.g == null) {
                        model.a.error(LogDomain.BROWSER, "Internal error: loadUrl() was not called");
                    }
                    final String url = model.g;
                    if (url != null) {
                        // Both steps run only for a non-null url, and always in this order:
                        // hand-off first, then closeBrowser.
                        presenter.d.handleUrlOnBackGround(url, null, null);
                        presenter.f_3.closeBrowser();
                    }
                }
                return;
            }
            case 1: {
                final ViewabilityTracker tracker = (ViewabilityTracker) param;
                tracker.trackImpression();
                return;
            }
            case 2: {
                final InterstitialAdBaseDelegate delegate = (InterstitialAdBaseDelegate) param;
                delegate.onActivityPause();
                return;
            }
            case 3: {
                final Consumer dismissCallback = (Consumer) param;
                InterstitialAdBaseDelegate.j(dismissCallback);
                return;
            }
            case 4: {
                final MraidInteractor.Callback callback = (MraidInteractor.Callback) param;
                callback.processVisibilityParamsCheck();
                return;
            }
            case 5: {
                final Consumer callback = (Consumer) param;
                // Whatever.INSTANCE is passed because the callback needs an argument that carries
                // no data.
                callback.accept(Whatever.INSTANCE);
                return;
            }
            case 6: {
                final RichMediaWebView webView = (RichMediaWebView) param;
                webView.destroy();
                return;
            }
            case 7: {
                final RichMediaWebView.Callback callback = (RichMediaWebView.Callback) param;
                // Reports the violation as JS_CONFIRM_DIALOG with an empty detail string.
                // ViewCleanupConsumer.ALERT_DIALOG_VIOLATION does the same for JS_ALERT_DIALOG.
                final int ignored = RichMediaWebView$c.b_4;
                callback.onAdViolation("JS_CONFIRM_DIALOG", "");
                return;
            }
            case 8:
                MediaFileParser.d((ParseError) param);
                return;
            case 9: {
                final Runnable runnable = (Runnable) param;
                // Runs synchronously on the calling thread. ViewCleanupConsumer.RUN_RUNNABLE does
                // the same.
                runnable.run();
                return;
            }
            case 10: {
                final VastVideoPlayer.EventListener eventListener = (VastVideoPlayer.EventListener) param;
                eventListener.onAdClick();
                return;
            }
            case 11: {
                final VastVideoAdPlayerView vastVideoAdPlayerView = (VastVideoAdPlayerView) param;
                VastVideoPlayerPresenter.d(vastVideoAdPlayerView);
                return;
            }
            // Reached by FAIL_400 and by every kind not listed above. Code 400 is fixed here and
            // never comes from param.
            default: {
                final com.smaato.sdk.video.vast.vastplayer.b.a_2 handler =
                        (com.smaato.sdk.video.vast.vastplayer.b.a_2) param;
                handler.f(400);
            }
        }
    }
}
