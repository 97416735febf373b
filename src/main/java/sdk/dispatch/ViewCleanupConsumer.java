/*
 * Runs one call on the argument of each accept, chosen by kind alone. The calls are
 * render-process-gone notices to browser, web view client and VAST element listeners, browser
 * forward navigation, DiRegistry setup helpers, interstitial and MRAID callbacks, and player view
 * updates. kind is the only state, so the static constants are shared, and the case blocks sit out
 * of numeric order without any effect on dispatch. RUN_RUNNABLE (18) has no case and is served by
 * the default branch.
 */
package sdk.dispatch;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.datacollector.DiDataCollectorLayer;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.mvvm.view.ViewVisibilityObserver;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.BaseWebViewClient;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate$b;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView$c;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

/** Shared consumer that runs one of several SDK actions, selected by {@code kind}. */
public final class ViewCleanupConsumer implements Consumer {

    /**
     * RENDER_PROCESS_GONE (0), WEB_VIEW_CLIENT_RENDER_GONE (6) and ELEMENT_RENDER_GONE (17) all
     * call onRenderProcessGone, each on a different callback type, so the argument's type must
     * match the constant chosen.
     */
    public static final ViewCleanupConsumer RENDER_PROCESS_GONE = new ViewCleanupConsumer(0);
    public static final ViewCleanupConsumer GO_FORWARD = new ViewCleanupConsumer(1);

    public static final ViewCleanupConsumer DATA_COLLECTOR_LAYER = new ViewCleanupConsumer(2);
    public static final ViewCleanupConsumer REPOSITORY_CONSUMER = new ViewCleanupConsumer(3);
    public static final ViewCleanupConsumer FINISH_OBSERVING = new ViewCleanupConsumer(4);
    public static final ViewCleanupConsumer VIEW_MODEL_CONSUMER = new ViewCleanupConsumer(5);
    public static final ViewCleanupConsumer WEB_VIEW_CLIENT_RENDER_GONE = new ViewCleanupConsumer(6);
    public static final ViewCleanupConsumer INTERSTITIAL_DELEGATE_CONSUMER = new ViewCleanupConsumer(7);
    public static final ViewCleanupConsumer BOOLEAN_FALSE_CONSUMER = new ViewCleanupConsumer(8);
    public static final ViewCleanupConsumer RICH_MEDIA_LIGHT_MODULE = new ViewCleanupConsumer(9);
    public static final ViewCleanupConsumer PROCESS_COLLAPSE = new ViewCleanupConsumer(10);
    public static final ViewCleanupConsumer ALERT_DIALOG_VIOLATION = new ViewCleanupConsumer(11);
    public static final ViewCleanupConsumer VIDEO_MODULE = new ViewCleanupConsumer(12);
    public static final ViewCleanupConsumer PLAYER_LAYER = new ViewCleanupConsumer(13);
    public static final ViewCleanupConsumer AD_CLICK_LISTENER = new ViewCleanupConsumer(14);
    public static final ViewCleanupConsumer SHOW_PROGRESS_INDICATOR = new ViewCleanupConsumer(15);
    public static final ViewCleanupConsumer CLEAR_CACHE = new ViewCleanupConsumer(16);
    public static final ViewCleanupConsumer ELEMENT_RENDER_GONE = new ViewCleanupConsumer(17);
    public static final ViewCleanupConsumer RUN_RUNNABLE = new ViewCleanupConsumer(18);

    /**
     * Kinds 0 to 17 each have a case; 18 and every other value reach the default branch, which
     * runs the argument as a Runnable.
     */
    public final int kind;

    public ViewCleanupConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object param) {
        switch (kind) {
            // Kinds 2, 9, 12 and 13 each pass a DiRegistry to one static helper chosen by kind;
            // SdkActionConsumer covers other helpers with the same argument type.
            case 2: {
                final DiRegistry registry = (DiRegistry) param;
                DiDataCollectorLayer.h(registry);
                return;
            }
            // Kinds 3, 5 and 7 take a Consumer and pass it to static helpers of
            // SmaatoSdkRepository, SmaatoSdkViewModel and InterstitialAdBaseDelegate; the argument
            // is not called here.
            case 3: {
                final Consumer errorConsumer = (Consumer) param;
                SmaatoSdkRepository.p(errorConsumer);
                return;
            }

            // Pairs with BoundActionConsumer kind 4, which passes a View to
            // ViewVisibilityObserver.a with the observer fixed. Here the observer arrives per call
            // and finishObserving is called on it.
            case 4: {
                final ViewVisibilityObserver observer = (ViewVisibilityObserver) param;
                observer.finishObserving();
                return;
            }
            case 5: {
                final Consumer consumer = (Consumer) param;
                SmaatoSdkViewModel.f(consumer);
                return;
            }

            // region sdk-browser-view
            case 0: {
                final BrowserModel.Callback callback = (BrowserModel.Callback) param;
                callback.onRenderProcessGone();
                return;
            }
            case 1: {
                final com.smaato.sdk.core.browser.a_2 presenter = (com.smaato.sdk.core.browser.a_2) param;
                Objects.requireNonNull(presenter.b.e).goForward();
                return;
            }
            // endregion

            // region sdk-web-view
            case 6: {
                final BaseWebViewClient.WebViewClientCallback callback = (BaseWebViewClient.WebViewClientCallback) param;
                callback.onRenderProcessGone();
                return;
            }
            // endregion

            case 7: {
                final Consumer consumer = (Consumer) param;
                InterstitialAdBaseDelegate.g(consumer);
                return;
            }
            // Every call sends Boolean.FALSE; no branch of this class sends TRUE.
            case 8: {
                final Consumer consumer = (Consumer) param;
                final int ignored = InterstitialAdBaseDelegate$b.b_4;
                consumer.accept(Boolean.FALSE);
                return;
            }
            case 9: {
                final DiRegistry registry = (DiRegistry) param;
                RichMediaLightModuleInterface.b(registry);
                return;
            }
            // Pairs with SdkActionConsumer kind 4, which calls processVisibilityParamsCheck on the
            // same MraidInteractor.Callback type.
            case 10: {
                final MraidInteractor.Callback callback = (MraidInteractor.Callback) param;
                callback.processCollapse();
                return;
            }
            case 11: {
                final RichMediaWebView.Callback callback = (RichMediaWebView.Callback) param;
                final int ignored = RichMediaWebView$c.b_4;
                callback.onAdViolation("JS_ALERT_DIALOG", "");
                return;
            }
            case 12: {
                final DiRegistry registry = (DiRegistry) param;
                VideoModuleInterface.y(registry);
                return;
            }
            case 13: {
                final DiRegistry registry = (DiRegistry) param;
                DiPlayerLayer.g(registry);
                return;
            }
            case 14: {
                final VastVideoPlayer.EventListener eventListener = (VastVideoPlayer.EventListener) param;
                eventListener.onAdClick();
                return;
            }
            // Passes false each time, so this constant only hides the indicator, whatever its name
            // suggests.
            case 15: {
                final VastVideoAdPlayerView vastVideoAdPlayerView = (VastVideoAdPlayerView) param;
                vastVideoAdPlayerView.showProgressIndicator(false);
                return;
            }
            case 16: {
                final com.smaato.sdk.video.vast.vastplayer.b player = (com.smaato.sdk.video.vast.vastplayer.b) param;
                player.g.clear();
                return;
            }
            case 17: {
                final VastElementPresenter.Listener listener = (VastElementPresenter.Listener) param;
                listener.onRenderProcessGone();
                return;
            }
            // Runs the Runnable on the calling thread; a null argument throws
            // NullPointerException, and any other type throws ClassCastException.
            default: {
                final Runnable runnable = (Runnable) param;
                runnable.run();
            }
        }
    }
}
