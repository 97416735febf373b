/*
 * Performs one of nine fixed actions on the value passed to accept(), chosen by the selector given
 * at construction. The actions cover stopping cookie sync, repository and DI registration calls,
 * MRAID and rich media callbacks, and VAST mute and view handling. Each case either calls a method
 * on the value or passes it to a static helper.
 */
package sdk.dispatch;

import android.webkit.CookieSyncManager;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate$b;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;

/**
 * Constants start at 0 and each runs the case of its own number, so COOKIE_STOP_SYNC (0) calls
 * CookieSyncManager.stopSync. The default branch is reachable only through the constructor. A wrongly
 * typed argument throws ClassCastException.
 */
public final class TeardownConsumer implements Consumer {

    public static final TeardownConsumer COOKIE_STOP_SYNC = new TeardownConsumer(0);
    /**
     * REPOSITORY_INIT passes the Consumer itself to SmaatoSdkRepository.i instead of invoking it
     * here.
     */
    public static final TeardownConsumer REPOSITORY_INIT = new TeardownConsumer(1);
    /**
     * INTERSTITIAL_ACCEPT_TRUE behaves like SdkActionConsumer2.ACCEPT_TRUE, passing boxed true to
     * the value cast to Consumer.
     */
    public static final TeardownConsumer INTERSTITIAL_ACCEPT_TRUE = new TeardownConsumer(2);
    /**
     * MRAID_VISIBILITY_CHECK does the same as SdkCallbackConsumer.MRAID_VISIBILITY_CHECK, although
     * the numbers differ (3 here, 5 there).
     */
    public static final TeardownConsumer MRAID_VISIBILITY_CHECK = new TeardownConsumer(3);
    public static final TeardownConsumer RICH_MEDIA_LOADED = new TeardownConsumer(4);
    /**
     * VIDEO_MODULE_RELEASE and MACROS_RELEASE each take a DiRegistry and hand it to
     * VideoModuleInterface.U and DiMacros.c respectively.
     */
    public static final TeardownConsumer VIDEO_MODULE_RELEASE = new TeardownConsumer(5);
    public static final TeardownConsumer MACROS_RELEASE = new TeardownConsumer(6);
    public static final TeardownConsumer VAST_MUTE = new TeardownConsumer(7);

    /**
     * Final and public; every accept() switches on it.
     */
    public final int selector;

    public TeardownConsumer(int selector) {
        this.selector = selector;
    }

    @Override
    public final void accept(Object val) {
        // A null value passes the cast. Cases 0, 2, 3, 4 and 7 then throw NullPointerException on
        // the method call, while the others give the null to a static helper.
        switch (selector) {
            case 0:
                // android.webkit.CookieSyncManager.stopSync()
                ((CookieSyncManager) val).stopSync();
                break;
            case 1:
                // com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository.i(com.smaato.sdk.core.util.fi.Consumer)
                SmaatoSdkRepository.i((Consumer) val);
                break;
            case 2:
                // interstitial accept true
                Consumer consumer = (Consumer) val;
                final int tag = InterstitialAdBaseDelegate$b.b_4;
                consumer.accept(true);
                break;
            case 3:
                // com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor$Callback.processVisibilityParamsCheck()
                ((MraidInteractor.Callback) val).processVisibilityParamsCheck();
                break;
            case 4:
                // com.smaato.sdk.richmedia.widget.RichMediaWebView$Callback.onWebViewLoaded()
                ((RichMediaWebView.Callback) val).onWebViewLoaded();
                break;
            case 5:
                // com.smaato.sdk.video.framework.VideoModuleInterface.U(com.smaato.sdk.core.di.DiRegistry)
                VideoModuleInterface.U((DiRegistry) val);
                break;
            case 6:
                // com.smaato.sdk.video.vast.tracking.macro.DiMacros.c(com.smaato.sdk.core.di.DiRegistry)
                DiMacros.c((DiRegistry) val);
                break;
            case 7:
                // com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer$EventListener.onMute()
                ((VastVideoPlayer.EventListener) val).onMute();
                break;
            // Any value outside 0 to 7 reaches this branch and
            // casts the argument to VideoPlayerView.
            default:
                // com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView.a(com.smaato.sdk.video.vast.vastplayer.VideoPlayerView)
                VastVideoAdPlayerView.a((VideoPlayerView) val);
        }
    }
}
