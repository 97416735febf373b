package sdk.dispatch;

import android.graphics.Rect;
import android.view.View;

import com.smaato.sdk.core.browser.a_2$a;
import com.smaato.sdk.core.lifecycle.AndroidXLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.ViewLifecycle;
import com.smaato.sdk.core.mvvm.model.om.OMTrackingRemoteSource;
import com.smaato.sdk.core.mvvm.view.ViewVisibilityObserver;
import com.smaato.sdk.core.openmeasurement.ViewabilityTracker;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.richmedia.mraid.RepeatableActionScheduler$a;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.video.vast.model.Ad;
import com.smaato.sdk.video.vast.model.AdSystem;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.InLine;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.vastplayer.SkipButtonVisibilityManager;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

/** Consumer bound to a target object; {@code kind} selects the action applied with it. */
public final class BoundActionConsumer implements Consumer {

    /**
     * 0 to 16 each have their own branch. Any other value casts target to VastElementView and
     * param to VastElementPresenter.
     */
    public final int kind;
    /**
     * Fixed at construction and cast per branch. target and kind must be chosen together, or the
     * first accept throws ClassCastException.
     */
    public final Object target;
    public BoundActionConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object param) {
        switch (kind) {
            case 0: {
                final a_2$a callback = (a_2$a) target;
                final String str = (String) param;
                // Wraps callback and str in a PairedParseConsumer of kind 0, the redirect-to-url
                // branch there. It is handed to Objects.onNotNull together with
                // callback.this$0.f_3.
                Objects.onNotNull(callback.this$0.f_3, new PairedParseConsumer(callback, str, 0));
                return;
            }
            case 1: {
                final AndroidXLifecycle source = (AndroidXLifecycle) target;
                final Lifecycle.Observer observer = (Lifecycle.Observer) param;
                AndroidXLifecycle.k(source, observer);
                return;
            }
            case 2: {
                final ViewLifecycle source = (ViewLifecycle) target;
                final Lifecycle.Observer observer = (Lifecycle.Observer) param;
                ViewLifecycle.h(source, observer);
                return;
            }

            // The bound view goes first and the tracker from param second, matching the order
            // OMTrackingRemoteSource.b takes.
            case 3: {
                final View view = (View) target;
                final ViewabilityTracker tracker = (ViewabilityTracker) param;
                OMTrackingRemoteSource.b(view, tracker);
                return;
            }
            case 4: {
                final ViewVisibilityObserver viewVisibilityObserver = (ViewVisibilityObserver) target;
                final View view = (View) param;
                ViewVisibilityObserver.a(viewVisibilityObserver, view);
                return;
            }
            case 5: {
                final EventListener eventListener = (EventListener) target;
                final InterstitialAd interstitialAd = (InterstitialAd) param;
                eventListener.onAdClosed(interstitialAd);
                return;
            }
            case 6: {
                final RepeatableActionScheduler$a scheduler = (RepeatableActionScheduler$a) target;
                final Runnable runnable = (Runnable) param;
                // The action runs before schedule, so each run queues the next one. If run throws,
                // schedule is never reached and the repetition stops.
                runnable.run();
                scheduler.this$0.schedule();
                return;
            }
            case 7: {
                final Rect rect = (Rect) target;
                final MraidInteractor.Callback callback = (MraidInteractor.Callback) param;
                MraidInteractor.m(rect, callback);
                return;
            }
            case 8: {
                final MraidPresenterImpl presenter = (MraidPresenterImpl) target;
                final Whatever whatever = (Whatever) param;
                MraidPresenterImpl.m(presenter, whatever);
                return;
            }
            case 9: {
                // Kinds 9 to 15 pass param straight to a single builder setter. param must already
                // be the exact type the setter takes, because nothing is converted or checked
                // here.
                final Ad.Builder builder = (Ad.Builder) target;
                final Integer sequence = (Integer) param;
                builder.setSequence(sequence);
                return;
            }
            case 10: {
                final AdSystem.Builder builder = (AdSystem.Builder) target;
                final String serverName = (String) param;
                builder.setServerName(serverName);
                return;
            }
            case 11: {
                final Companion.Builder builder = (Companion.Builder) target;
                final Float expandedHeight = (Float) param;
                builder.setExpandedHeight(expandedHeight);
                return;
            }
            case 12: {
                final Icon.Builder builder = (Icon.Builder) target;
                final String offset = (String) param;
                builder.setOffset(offset);
                return;
            }
            case 13: {
                final InLine.Builder builder = (InLine.Builder) target;
                final String adServingId = (String) param;
                builder.setAdServingId(adServingId);
                return;
            }
            case 14: {
                final Linear.Builder builder = (Linear.Builder) target;
                final String skipOffset = (String) param;
                builder.setSkipOffset(skipOffset);
                return;
            }
            case 15: {
                final MediaFile.Builder builder = (MediaFile.Builder) target;
                final String type = (String) param;
                builder.setType(type);
                return;
            }
            case 16: {
                final SkipButtonVisibilityManager manager = (SkipButtonVisibilityManager) target;
                final VideoPlayerView videoPlayerView = (VideoPlayerView) param;
                // The bound manager is told about completion. The VideoPlayerView comes from
                // param, so one manager can serve any view passed in.
                manager.onVideoComplete(videoPlayerView);
                return;
            }
            default: {
                final VastElementView view = (VastElementView) target;
                final VastElementPresenter presenter = (VastElementPresenter) param;
                VastElementView.e(view, presenter);
            }
        }
    }
}
