/*
 * Runs one SDK action on the argument of each accept call, chosen by kind alone: closing a browser
 * after handing a stored string to handleUrlOnBackGround, tracking impressions, forwarding
 * interstitial, MRAID and video player callbacks, running a Runnable, or passing a DiRegistry to a
 * module setup helper. kind is the only state, so the static constants are shared and any two
 * instances of the same kind behave alike. The argument decides everything else, and a value of
 * the wrong type for the kind throws ClassCastException before the action starts.
 */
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
import android.widget.ProgressBar;
import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.browser.a_2;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.dns.DiDns;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.violationreporter.DiAdQualityViolationReporterLayer;
import com.smaato.sdk.core.webview.DiWebViewLayer;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

/** Shared consumer that runs one of several SDK actions, selected by {@code kind}. */
public final class SdkActionConsumer implements Consumer {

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
    public static final SdkActionConsumer hideProgressBar = new SdkActionConsumer(100);
    public static final SdkActionConsumer resumeBrowser = new SdkActionConsumer(101);
    public static final SdkActionConsumer initDns = new SdkActionConsumer(102);
    public static final SdkActionConsumer subscribeRepository = new SdkActionConsumer(103);
    public static final SdkActionConsumer reportViolation = new SdkActionConsumer(104);
    public static final SdkActionConsumer initWebViewLayer = new SdkActionConsumer(105);
    public static final SdkActionConsumer onActivityFinishing = new SdkActionConsumer(106);
    public static final SdkActionConsumer attachDelegateListener = new SdkActionConsumer(107);
    public static final SdkActionConsumer bindJsMethods = new SdkActionConsumer(108);
    public static final SdkActionConsumer initVideoHandler = new SdkActionConsumer(109);
    public static final SdkActionConsumer initMacros = new SdkActionConsumer(110);
    public static final SdkActionConsumer initPlayerEvents = new SdkActionConsumer(111);
    public static final SdkActionConsumer onUnmute = new SdkActionConsumer(112);
    public static final SdkActionConsumer onContentStartedToLoad = new SdkActionConsumer(113);

    /**
     * 0 to 11 and 100 to 113 each have their own branch. FAIL_400 (12), and any value this class
     * does not list, fall to the default branch, which sends code 400.
     */
    public final int kind;

    /**
     * The constructor is public, so callers can build extra instances; one with the same kind as a
     * constant behaves exactly like that constant.
     */
    public SdkActionConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object param) {
        switch (kind) {
            // Nothing happens when presenter.f_3 is null. Otherwise a null model.g is logged as an
            // internal error and nothing more is done, so the browser is not closed. Only a
            // non-null model.g is passed to handleUrlOnBackGround, after which closeBrowser is
            // called on f_3.
            case 0: {
                final com.smaato.sdk.core.browser.a_2 presenter = (com.smaato.sdk.core.browser.a_2) param;
                if (presenter.f_3 != null) {
                    final BrowserModel model = presenter.b;
                    if (model.g == null) {
                        model.a.error(LogDomain.BROWSER, "Internal error: loadUrl() was not called");
                    }
                    final String url = model.g;
                    if (url != null) {
                        // handleUrlOnBackGround runs before closeBrowser, so if it throws,
                        // closeBrowser is not reached.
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
            // Kinds 3 and 107 both pass a Consumer to a static helper of
            // InterstitialAdBaseDelegate, j here and f there; ViewCleanupConsumer kind 7 uses a
            // third one, g.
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
            // Every call passes the shared Whatever.INSTANCE, so the callback receives no other
            // data; a null argument throws NullPointerException.
            case 5: {
                final Consumer callback = (Consumer) param;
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
                final int ignored = RichMediaWebView$c.b_4;
                // The violation name is fixed as JS_CONFIRM_DIALOG with an empty second argument;
                // ViewCleanupConsumer kind 11 reports JS_ALERT_DIALOG the same way.
                callback.onAdViolation("JS_CONFIRM_DIALOG", "");
                return;
            }
            // No braces are needed here since no local is declared; the cast still rejects
            // anything but a ParseError or null.
            case 8:
                MediaFileParser.d((ParseError) param);
                return;
            // Runs the Runnable on the calling thread, as ViewCleanupConsumer's default branch
            // does for RUN_RUNNABLE.
            case 9: {
                final Runnable runnable = (Runnable) param;
                runnable.run();
                return;
            }
            // Same call as ViewCleanupConsumer kind 14 (AD_CLICK_LISTENER), so either constant can
            // serve a VastVideoPlayer.EventListener.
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
            case 100: {
                final ProgressBar progressBar = (ProgressBar) param;
                SmaatoSdkBrowserActivity.i(progressBar);
                return;
            }
            // Same lookup through ((a_2) param).b.e as ViewCleanupConsumer kind 1, which calls
            // goForward instead of onResume.
            case 101: {
                Objects.requireNonNull(((a_2) param).b.e).onResume();
                return;
            }
            // Kinds 102, 104, 105 and 109 to 111 each pass a DiRegistry to one static helper
            // chosen by kind, so one registry can be run through several of these constants in
            // turn; any other argument type throws ClassCastException.
            case 102: {
                final DiRegistry diRegistry = (DiRegistry) param;
                DiDns.a(diRegistry);
                return;
            }
            case 103: {
                final Consumer viewModelConsumer = (Consumer) param;
                SmaatoSdkRepository.b(viewModelConsumer);
                return;
            }
            case 104: {
                final DiRegistry diRegistry = (DiRegistry) param;
                DiAdQualityViolationReporterLayer.b(diRegistry);
                return;
            }
            case 105: {
                final DiRegistry diRegistry = (DiRegistry) param;
                DiWebViewLayer.b(diRegistry);
                return;
            }
            case 106: {
                ((InterstitialAdBaseDelegate) param).onActivityFinishing();
                return;
            }
            case 107: {
                final Consumer rewardListener = (Consumer) param;
                InterstitialAdBaseDelegate.f(rewardListener);
                return;
            }
            // The argument must be a two-argument BiConsumer, not the single-argument Consumer
            // that kinds 3, 5, 103 and 107 expect.
            case 108: {
                final BiConsumer handler = (BiConsumer) param;
                MraidJsMethods.m(handler);
                return;
            }
            case 109: {
                final DiRegistry diRegistry = (DiRegistry) param;
                VideoModuleInterface.H(diRegistry);
                return;
            }
            case 110: {
                final DiRegistry diRegistry = (DiRegistry) param;
                DiMacros.o(diRegistry);
                return;
            }
            case 111: {
                final DiRegistry diRegistry = (DiRegistry) param;
                DiPlayerLayer.e(diRegistry);
                return;
            }
            // Kinds 10 and 112 both take a VastVideoPlayer.EventListener and differ only in
            // calling onAdClick or onUnmute.
            case 112: {
                final VastVideoPlayer.EventListener eventListener = (VastVideoPlayer.EventListener) param;
                eventListener.onUnmute();
                return;
            }
            // onContentStartedToLoad: the argument must be a VastElementPresenter.
            case 113: {
                ((VastElementPresenter) param).onContentStartedToLoad();
                return;
            }
            // Here the argument must be the a_2 type nested in vastplayer.b, not the browser a_2
            // used by kinds 0 and 101, and the fully qualified names keep the two apart; any other
            // type throws ClassCastException before f(400) runs.
            default: {
                final com.smaato.sdk.video.vast.vastplayer.b.a_2 handler =
                        (com.smaato.sdk.video.vast.vastplayer.b.a_2) param;
                handler.f(400);
            }
        }
    }
}
