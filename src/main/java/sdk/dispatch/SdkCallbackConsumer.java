/*
 * Applies one of ten fixed actions to the value given to accept(), chosen by a selector set at
 * construction. The actions are registering browser or viewability pieces in a DiRegistry, forcing
 * a cookie sync, running a Runnable, and forwarding MRAID and VAST player events. Constants 0 to 9
 * match the cases in order, with ELEMENT_RENDER_GONE (9) taking the default branch.
 */
package sdk.dispatch;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.openmeasurement.OMViewabilityPlugin;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public final class SdkCallbackConsumer implements Consumer {

    public static final SdkCallbackConsumer BROWSER_REGISTER = new SdkCallbackConsumer(0);
    public static final SdkCallbackConsumer COOKIE_SYNC_FLUSH = new SdkCallbackConsumer(1);
    public static final SdkCallbackConsumer RUN_RUNNABLE = new SdkCallbackConsumer(2);
    public static final SdkCallbackConsumer VIEWABILITY_REGISTER = new SdkCallbackConsumer(3);
    public static final SdkCallbackConsumer MRAID_JS_BIND = new SdkCallbackConsumer(4);
    public static final SdkCallbackConsumer MRAID_VISIBILITY_CHECK = new SdkCallbackConsumer(5);
    public static final SdkCallbackConsumer PARSE_ERROR_IGNORE = new SdkCallbackConsumer(6);
    public static final SdkCallbackConsumer COMPANION_SHOWN = new SdkCallbackConsumer(7);
    public static final SdkCallbackConsumer VAST_RESUMED = new SdkCallbackConsumer(8);
    public static final SdkCallbackConsumer ELEMENT_RENDER_GONE = new SdkCallbackConsumer(9);

    public final int selector;

    public SdkCallbackConsumer(int selector) {
        this.selector = selector;
    }

    @Override
    public final void accept(Object val) {
        switch (selector) {
            case 0:
                // com.smaato.sdk.core.browser.DiBrowserLayer.e(com.smaato.sdk.core.di.DiRegistry)
                DiBrowserLayer.e((DiRegistry) val);
                break;
            case 1:
                // Reads the BrowserModel from field b of the value cast to
                // com.smaato.sdk.core.browser.a_2; a null b throws NullPointerException at the
                // next line.
                BrowserModel browserModel = ((com.smaato.sdk.core.browser.a_2) val).b;
                // stopSync is called before forceCookieSync, both on d of that BrowserModel.
                browserModel.d.stopSync();
                browserModel.d.forceCookieSync();
                break;
            // RUN_RUNNABLE runs the value in the calling thread; SdkActionConsumer2 has two
            // constants that do the same.
            case 2:
                ((Runnable) val).run();
                break;
            case 3:
                // com.smaato.sdk.core.openmeasurement.OMViewabilityPlugin.d(com.smaato.sdk.core.di.DiRegistry)
                OMViewabilityPlugin.d((DiRegistry) val);
                break;
            case 4:
                // com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods.h(com.smaato.sdk.core.util.fi.BiConsumer)
                MraidJsMethods.h((BiConsumer) val);
                break;
            case 5:
                // com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor$Callback.processVisibilityParamsCheck()
                ((MraidInteractor.Callback) val).processVisibilityParamsCheck();
                break;
            case 6:
                // PARSE_ERROR_IGNORE only casts, so a ParseError or null is accepted silently,
                // while any other type throws ClassCastException.
                ParseError parseError = (ParseError) val;
                break;
            case 7:
                // com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer$EventListener.onCompanionShown()
                ((VastVideoPlayer.EventListener) val).onCompanionShown();
                break;
            case 8:
                // com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer$EventListener.onResumed()
                ((VastVideoPlayer.EventListener) val).onResumed();
                break;
            // Reached by ELEMENT_RENDER_GONE and any selector outside 0 to 8; the value must be a
            // VastElementPresenter.
            default:
                // com.smaato.sdk.video.vast.widget.element.VastElementPresenter.onRenderProcessGone()
                ((VastElementPresenter) val).onRenderProcessGone();
        }
    }
}
