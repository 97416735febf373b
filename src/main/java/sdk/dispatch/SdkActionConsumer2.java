/*
 * Runs one of seventeen actions on the object passed to accept(), chosen by a selector fixed at
 * construction. The actions are closing the browser, stopping viewability tracking, registering DI
 * modules, running a Runnable, reporting an ad violation, or driving and releasing a VAST player.
 * Most cases cast the value and call one method, either on the value or on a static helper that
 * takes it. The sixteen constants skip selector 1. The default branch serves VAST_PLAYER_RELEASE
 * (16), which itself reuses VAST_PLAYER_START. A wrongly typed value throws ClassCastException at
 * the cast.
 */
package sdk.dispatch;

import android.webkit.CookieSyncManager;
import android.widget.ProgressBar;

import com.smaato.sdk.core.browser.BrowserView;
import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.locationaware.DiLocationAware;
import com.smaato.sdk.core.openmeasurement.ViewabilityTracker;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate$b;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView$c;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;
import com.smaato.sdk.video.vast.vastplayer.b;

public final class SdkActionConsumer2 implements Consumer {

    /**
     * Numbering jumps from 0 to 2 because no constant uses 1, so the CookieSyncManager.sync case
     * runs only for new SdkActionConsumer2(1).
     */
    public static final SdkActionConsumer2 CLOSE_BROWSER = new SdkActionConsumer2(0);
    public static final SdkActionConsumer2 HIDE_PROGRESS_BAR = new SdkActionConsumer2(2);
    public static final SdkActionConsumer2 REGISTER_LOCATION_AWARE = new SdkActionConsumer2(3);
    public static final SdkActionConsumer2 STOP_VIEWABILITY_TRACKING = new SdkActionConsumer2(4);
    /**
     * RUN_RUNNABLE (5) and RUN_RUNNABLE_ALT (12) do the same thing, calling run() on the value in
     * the caller's thread.
     */
    public static final SdkActionConsumer2 RUN_RUNNABLE = new SdkActionConsumer2(5);
    public static final SdkActionConsumer2 ON_ACTIVITY_RESUME = new SdkActionConsumer2(6);
    public static final SdkActionConsumer2 INTERSTITIAL_CONSUME = new SdkActionConsumer2(7);
    public static final SdkActionConsumer2 ACCEPT_TRUE = new SdkActionConsumer2(8);
    public static final SdkActionConsumer2 MRAID_INTERACTOR_REGISTER = new SdkActionConsumer2(9);
    public static final SdkActionConsumer2 REPORT_AD_VIOLATION = new SdkActionConsumer2(10);
    public static final SdkActionConsumer2 VIDEO_MODULE_REGISTER = new SdkActionConsumer2(11);
    public static final SdkActionConsumer2 RUN_RUNNABLE_ALT = new SdkActionConsumer2(12);
    public static final SdkActionConsumer2 PLAYER_LAYER_REGISTER = new SdkActionConsumer2(13);
    /**
     * VAST_PLAYER_START and VAST_PLAYER_HALT call a and h on a b.a_2, while VAST_PLAYER_RELEASE
     * takes a b and applies VAST_PLAYER_START to its field e.
     */
    public static final SdkActionConsumer2 VAST_PLAYER_START = new SdkActionConsumer2(14);
    public static final SdkActionConsumer2 VAST_PLAYER_HALT = new SdkActionConsumer2(15);
    public static final SdkActionConsumer2 VAST_PLAYER_RELEASE = new SdkActionConsumer2(16);

    public final int selector;

    public SdkActionConsumer2(int selector) {
        this.selector = selector;
    }

    @Override
    public final void accept(Object val) {
        // A null value passes every cast. Cases that call a method on the value then throw
        // NullPointerException, and cases that call a static helper pass the null on.
        switch (selector) {
            case 0:
                // com.smaato.sdk.core.browser.BrowserView.closeBrowser()
                ((BrowserView) val).closeBrowser();
                break;
            case 1:
                // android.webkit.CookieSyncManager.sync()
                ((CookieSyncManager) val).sync();
                break;
            case 2:
                // com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity.h(android.widget.ProgressBar)
                SmaatoSdkBrowserActivity.h((ProgressBar) val);
                break;
            case 3:
                // com.smaato.sdk.core.locationaware.DiLocationAware.d(com.smaato.sdk.core.di.DiRegistry)
                DiLocationAware.d((DiRegistry) val);
                break;
            case 4:
                // com.smaato.sdk.core.openmeasurement.ViewabilityTracker.stopTracking()
                ((ViewabilityTracker) val).stopTracking();
                break;
            case 5:
                ((Runnable) val).run();
                break;
            case 6:
                // com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate.onActivityResume()
                ((InterstitialAdBaseDelegate) val).onActivityResume();
                break;
            case 7:
                // com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate.i(com.smaato.sdk.core.util.fi.Consumer)
                InterstitialAdBaseDelegate.i((Consumer) val);
                break;
            // Passes true, boxed to Boolean, to the value cast to Consumer;
            // TeardownConsumer.INTERSTITIAL_ACCEPT_TRUE does the same.
            case 8:
                Consumer consumer = (Consumer) val;
                final int tag = InterstitialAdBaseDelegate$b.b_4;
                consumer.accept(true);
                break;
            case 9:
                // com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor.r(com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor.Callback)
                MraidInteractor.r((MraidInteractor.Callback) val);
                break;
            // Reports a violation to the RichMediaWebView.Callback with the fixed type string and
            // an empty second argument.
            case 10:
                RichMediaWebView.Callback callback = (RichMediaWebView.Callback) val;
                final int tag2 = RichMediaWebView$c.b_4;
                callback.onAdViolation("JS_ON_BEFORE_UNLOAD_DIALOG", "");
                break;
            case 11:
                // com.smaato.sdk.video.framework.VideoModuleInterface.O(com.smaato.sdk.core.di.DiRegistry)
                VideoModuleInterface.O((DiRegistry) val);
                break;
            case 12:
                ((Runnable) val).run();
                break;
            case 13:
                // com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer.l(com.smaato.sdk.core.di.DiRegistry)
                DiPlayerLayer.l((DiRegistry) val);
                break;
            case 14:
                // com.smaato.sdk.video.vast.vastplayer.b$a_2.a()
                ((b.a_2) val).a();
                break;
            case 15:
                // com.smaato.sdk.video.vast.vastplayer.b$a_2.h()
                ((b.a_2) val).h();
                break;
            // Reached by VAST_PLAYER_RELEASE and by any selector above 16 or below 0.
            default:
                b player = (b) val;
                // VAST_PLAYER_START is handed to Objects.onNotNull together with e before g is
                // cleared and a is stopped.
                Objects.onNotNull(player.e, VAST_PLAYER_START);
                // Clears g, then stops a and releases it last, so a is not touched after release
                // within this branch.
                player.g.clear();
                player.a.stop();
                player.a.release();
        }
    }
}
