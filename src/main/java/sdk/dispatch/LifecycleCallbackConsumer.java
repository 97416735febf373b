/*
 * Applies one fixed action to the value given to accept(), chosen by an int set at construction,
 * so each constant serves as a Consumer for a different listener or component. Cases 0 to 2 cast
 * the value and call a method on it, while cases 3 to 5 pass it to a static method of
 * InterstitialAdBaseDelegate or MraidInteractor.
 */
package sdk.dispatch;

import android.webkit.CookieSyncManager;

import com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner;
import com.smaato.sdk.core.openmeasurement.ViewabilityTracker;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.vastplayer.b;

/**
 * Constants start at 0 and each runs the case of its own number, so COOKIE_START_SYNC (0) calls
 * startSync. The default case is reached only by a directly constructed instance.
 */
public final class LifecycleCallbackConsumer implements Consumer {

    public static final LifecycleCallbackConsumer COOKIE_START_SYNC = new LifecycleCallbackConsumer(0);
    public static final LifecycleCallbackConsumer FIRST_ACTIVITY_STARTED = new LifecycleCallbackConsumer(1);
    public static final LifecycleCallbackConsumer TRACK_LOADED = new LifecycleCallbackConsumer(2);
    /**
     * INTERSTITIAL_CLOSE hands the value, cast to Consumer, to InterstitialAdBaseDelegate.k rather
     * than calling it directly.
     */
    public static final LifecycleCallbackConsumer INTERSTITIAL_CLOSE = new LifecycleCallbackConsumer(3);
    /**
     * MRAID_OPEN and MRAID_CLOSE both take a MraidInteractor.Callback but reach different static
     * methods, o and H, so swapping the two constants swaps the calls.
     */
    public static final LifecycleCallbackConsumer MRAID_OPEN = new LifecycleCallbackConsumer(4);
    public static final LifecycleCallbackConsumer MRAID_CLOSE = new LifecycleCallbackConsumer(5);

    public final int selector;

    public LifecycleCallbackConsumer(int selector) {
        this.selector = selector;
    }

    @Override
    public final void accept(Object val) {
        // A value of the wrong type throws ClassCastException at the cast. A null passes the cast
        // and throws NullPointerException at the method call in cases 0 to 2 and the default,
        // while cases 3 to 5 pass it on.
        switch (selector) {
            case 0:
                // android.webkit.CookieSyncManager.startSync()
                ((CookieSyncManager) val).startSync();
                break;
            case 1:
                // com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner$Listener.onFirstActivityStarted()
                ((ProcessLifecycleOwner.Listener) val).onFirstActivityStarted();
                break;
            case 2:
                // com.smaato.sdk.core.openmeasurement.ViewabilityTracker.trackLoaded()
                ((ViewabilityTracker) val).trackLoaded();
                break;
            case 3:
                // com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate.k(com.smaato.sdk.core.util.fi.Consumer)
                InterstitialAdBaseDelegate.k((Consumer) val);
                break;
            case 4:
                // com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor.o(com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor$Callback)
                MraidInteractor.o((MraidInteractor.Callback) val);
                break;
            case 5:
                // com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor.H(com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor$Callback)
                MraidInteractor.H((MraidInteractor.Callback) val);
                break;
            // Calls b on the value cast to b.a_2; SdkActionConsumer2 uses the same type for its
            // cases 14 and 15.
            default:
                // com.smaato.sdk.video.vast.vastplayer.b$a_2.b()
                ((b.a_2) val).b();
        }
    }
}
