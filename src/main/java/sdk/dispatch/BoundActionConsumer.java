/*
 * Turns a target fixed at construction and the argument of each accept call into one SDK action
 * chosen by kind: passing lifecycle observers to lifecycle helpers, notifying interstitial and
 * rewarded listeners, setting one field on a VAST model builder, handing MRAID and rich media
 * objects to their static helpers, or passing a DiRegistry to a module helper. Each branch casts
 * both values to the types its kind expects, acts and returns, and nothing is kept between calls
 * beyond the two final fields. Kind 0 passes its url string on to a new PairedParseConsumer of
 * kind 0, so both classes must agree on the types handed between them.
 */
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
import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.browser.a_2;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.mvvm.model.AdResponse;
import com.smaato.sdk.core.mvvm.model.imagead.ImageAdContentView;
import com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate$a;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.nativead.viewmodel.NativeAdViewModel;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.richmedia.mraid.bridge.ErrorListener;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsProperties;
import com.smaato.sdk.richmedia.mraid.exception.MraidException;
import com.smaato.sdk.richmedia.widget.ResizeManager;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.model.CompanionAds;
import com.smaato.sdk.video.vast.model.Creative;
import com.smaato.sdk.video.vast.model.JavaScriptResource;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.model.UniversalAdId;
import com.smaato.sdk.video.vast.tracking.VastEventTrackerCreator;
import java.util.LinkedList;

/**
 * Consumer bound to a target object; {@code kind} selects the action applied with it.
 * Pairs a value fixed at construction (target) with the argument of each call, and kind selects how
 * the two are combined. There are no shared instances, because each one carries its own target
 * value.
 */
public final class BoundActionConsumer implements Consumer {

    /**
     * 0 to 16 and 100 to 119 each have their own branch (100 to 119 are the VAST builder and SDK
     * view actions). Any other value casts target to VastElementView and param to
     * VastElementPresenter.
     */
    public final int kind;
    /**
     * Fixed at construction and cast per branch. target and kind must be chosen together, or the
     * first accept throws ClassCastException.
     * Stored as Object and cast only inside accept. A target of the wrong type for its kind is not
     * noticed at construction; it throws ClassCastException on the first accept.
     */
    public final Object target;

    /**
     * The target value comes first and kind second.
     */
    public BoundActionConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Every branch ends in return, so no kind falls through into the next case; a new case written
     * without a return would also run the branch below it. A wrong type for target or param throws
     * ClassCastException at the cast, before the branch's action starts.
     */
    @Override
    public final void accept(Object param) {
        switch (kind) {
            case 0: {
                final a_2$a callback = (a_2$a) target;
                final String str = (String) param;
                // The new PairedParseConsumer of kind 0 is built from this callback and str. When
                // it receives f_3, it casts it to BrowserView, logs str as the redirect url and
                // calls callback.this$0.a(str). Objects.onNotNull decides whether it runs, using
                // callback.this$0.f_3 as the value.
                Objects.onNotNull(callback.this$0.f_3, new PairedParseConsumer(callback, str, 0));
                return;
            }
            // Kinds 1 and 2 pass the fixed lifecycle and each observer to static helpers, k on
            // AndroidXLifecycle and h on ViewLifecycle. Kind 101 takes the same AndroidXLifecycle
            // and observer types but calls AndroidXLifecycle.h instead, so the two
            // AndroidXLifecycle kinds cannot be swapped.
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

            // Here the View is fixed and a tracker arrives per call, while kind 4 is the reverse:
            // a fixed ViewVisibilityObserver and a View per call.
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
            // Kinds 5 and 104 both fix an interstitial EventListener as target and take the
            // InterstitialAd as argument; they differ only in the callback, onAdClosed here and
            // onAdTTLExpired in kind 104.
            case 5: {
                final EventListener eventListener = (EventListener) target;
                final InterstitialAd interstitialAd = (InterstitialAd) param;
                eventListener.onAdClosed(interstitialAd);
                return;
            }
            case 6: {
                final RepeatableActionScheduler$a scheduler = (RepeatableActionScheduler$a) target;
                final Runnable runnable = (Runnable) param;
                // run() comes before schedule(), so the next schedule is requested only after the
                // action returns; if run() throws, or param is null and run() throws
                // NullPointerException, schedule() is never reached.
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
            // Kinds 9 to 15 and 113 to 118 each copy the argument into one setter of the builder
            // held as target; the builder is neither built nor returned here, and the same builder
            // may be the target of several consumers with different kinds.
            case 9: {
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
            // Kind 12 sets the offset of an Icon.Builder and kind 115 its width, so one
            // Icon.Builder can be bound to both kinds to fill two fields.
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
            // Kind 15 sets the type of a MediaFile.Builder and kind 117 its max bitrate; both
            // accept the same builder as target.
            case 15: {
                final MediaFile.Builder builder = (MediaFile.Builder) target;
                final String type = (String) param;
                builder.setType(type);
                return;
            }
            case 16: {
                final SkipButtonVisibilityManager manager = (SkipButtonVisibilityManager) target;
                final VideoPlayerView videoPlayerView = (VideoPlayerView) param;
                manager.onVideoComplete(videoPlayerView);
                return;
            }
            // The argument is cast to a_2 before the target is cast to SmaatoSdkBrowserActivity,
            // so when both are wrong the argument's ClassCastException comes first.
            case 100: {
                final a_2 browserState = (a_2) param;
                SmaatoSdkBrowserActivity.b((SmaatoSdkBrowserActivity) target, browserState);
                return;
            }
            case 101: {
                final Lifecycle.Observer viewModelLifecycleObserver_ = (Lifecycle.Observer) param;
                AndroidXLifecycle.h((AndroidXLifecycle) target, viewModelLifecycleObserver_);
                return;
            }
            case 102: {
                final View.OnClickListener imageAdClickListener = (View.OnClickListener) param;
                ImageAdContentView.a((View) target, imageAdClickListener);
                return;
            }
            // Stores the listener in the enclosing delegate's videoActivityLifecycleListener
            // field, replacing any earlier value; a null argument sets that field to null.
            case 103: {
                final InterstitialAdBaseDelegate$a iaBase = (InterstitialAdBaseDelegate$a) target;
                final SmaatoSdkViewDelegate.VideoActivityLifecycleListener lifecycleListener = (SmaatoSdkViewDelegate.VideoActivityLifecycleListener) param;
                iaBase.this$0.videoActivityLifecycleListener = lifecycleListener;
                return;
            }
            case 104: {
                final EventListener listener = (EventListener) target;
                listener.onAdTTLExpired((InterstitialAd) param);
                return;
            }
            case 105: {
                final EventListenerNotifications notifications = (EventListenerNotifications) target;
                EventListenerNotifications.g(notifications, (EventListener) param);
                return;
            }
            case 106: {
                final NativeAdViewModel viewModel = (NativeAdViewModel) target;
                NativeAdViewModel.h(viewModel, (AdResponse) param);
                return;
            }
            // Fully qualified because the imported EventListener is the interstitial one used by
            // kinds 5 and 104; this branch needs the rewarded EventListener and a
            // RewardedInterstitialAd argument.
            case 107: {
                final com.smaato.sdk.rewarded.EventListener listener = (com.smaato.sdk.rewarded.EventListener) target;
                listener.onAdLoaded((RewardedInterstitialAd) param);
                return;
            }
            case 108: {
                final MraidException ex = (MraidException) target;
                MraidJsProperties.c(ex, (ErrorListener) param);
                return;
            }
            // Whatever is the fixed target and the Consumer arrives per call, the reverse of kind
            // 8, where the presenter is fixed and a Whatever arrives per call.
            case 109: {
                final Whatever whatever = (Whatever) target;
                MraidPresenterImpl.k(whatever, (Consumer) param);
                return;
            }
            // The close button is fetched from resizeManager.d on each call rather than at
            // construction, so the listener gets whatever getCloseButton returns at that moment; a
            // null argument throws NullPointerException at onResized.
            case 110: {
                final ResizeManager resizeManager = (ResizeManager) target;
                ((ResizeManager.Listener) param).onResized(resizeManager.d.getCloseButton());
                return;
            }
            case 111: {
                final RichMediaAdContentView richMediaAdContentView = (RichMediaAdContentView) target;
                RichMediaAdContentView.h(richMediaAdContentView, (ResizeManager) param);
                return;
            }
            // One VideoModuleInterface fixed as target is paired with each DiRegistry passed in,
            // so the same instance can be applied to several registries.
            case 112: {
                final VideoModuleInterface videoModuleInterface = (VideoModuleInterface) target;
                VideoModuleInterface.e(videoModuleInterface, (DiRegistry) param);
                return;
            }
            case 113: {
                // For the builder kinds 113 to 118, casting a null argument succeeds, so null
                // reaches the setter unchanged.
                final CompanionAds.Required required = (CompanionAds.Required) param;
                ((CompanionAds.Builder) target).setRequired(required);
                return;
            }
            case 114: {
                final String id_ = (String) param;
                ((Creative.Builder) target).setId(id_);
                return;
            }
            case 115: {
                final Float width = (Float) param;
                ((Icon.Builder) target).setWidth(width);
                return;
            }
            case 116: {
                final String uri_ = (String) param;
                ((JavaScriptResource.Builder) target).setUri(uri_);
                return;
            }
            case 117: {
                final Integer maxBitrate = (Integer) param;
                ((MediaFile.Builder) target).setMaxBitrate(maxBitrate);
                return;
            }
            case 118: {
                final String value = (String) param;
                ((UniversalAdId.Builder) target).setValue(value);
                return;
            }
            // The target object must be a Tracking and the argument a LinkedList.
            case 119: {
                final Tracking tracking = (Tracking) target;
                VastEventTrackerCreator.a(tracking, (LinkedList) param);
                return;
            }
            // For example, kind 17 or kind 50 lands here, so a builder or SDK view target used
            // with such a kind fails the VastElementView cast.
            default: {
                final VastElementView view = (VastElementView) target;
                final VastElementPresenter presenter = (VastElementPresenter) param;
                VastElementView.e(view, presenter);
            }
        }
    }
}
