/*
 * Another Consumer that routes many single-argument callbacks through one class. A
 * constructor-bound target and kind number choose the branch in accept(), which casts the target
 * and the accepted value and makes one call or a short inline sequence. Branches cover banner
 * click notification, lifecycle and process-owner hooks, in-app-bidding errors, interstitial
 * loading success, module registration, MRAID interactor callbacks, VAST builder setters and video
 * surface readiness. Only kind 16 does more than forward: it reads the surface from a
 * SurfaceHolder and reports its size. Kind values outside 0 to 17 all reach the VastElementView
 * call.
 */
package app.callbacks2;

import android.graphics.Rect;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.lifecycle.AndroidXLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner;
import com.smaato.sdk.core.mvvm.model.AdResponse;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.iahb.InAppBiddingException;
import com.smaato.sdk.iahb.SmaatoSdkInAppBidding;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.interstitial.viewmodel.InterstitialAdBaseViewModel;
import com.smaato.sdk.rewarded.injections.RewardedAdsModuleInterface;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidStateMachineFactory;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.model.Ad;
import com.smaato.sdk.video.vast.model.AdSystem;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter;
import com.smaato.sdk.video.vast.widget.VastSurfaceHolder;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;
import com.smaato.sdk.video.vast.widget.element.VastElementException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

import java.util.concurrent.atomic.AtomicReference;

public final class AdLifecycleConsumer implements Consumer {
    // Selects which bound action accept() performs.
    public final int kind;
    /**
     * Holds the object the chosen call acts on. For kind 226's default branch it is a String
     * rather than a receiver object.
     */
    public final Object target;

    /**
     * The kind is fixed at construction, so each instance always performs the same branch for
     * every value it accepts.
     */
    public AdLifecycleConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        // Every case returns after its work, so exactly one branch runs per accept() call.
        switch (kind) {
            case 0:
                ((BannerView.EventListener) target).onAdClicked((BannerView) value);
                return;
            case 1:
                AndroidXLifecycle.l((AndroidXLifecycle) target, (Lifecycle.Observer) value);
                return;
            case 2:
                ProcessLifecycleOwner.c((ProcessLifecycleOwner) target, (Handler) value);
                return;
            case 3:
                SmaatoSdkInAppBidding.b((AtomicReference) target, (InAppBiddingException) value);
                return;
            case 4:
                EventListenerNotifications.b((EventListenerNotifications) target, (EventListener) value);
                return;
            case 5:
                ((InterstitialAdBaseViewModel) target).onAdLoadingSucceeded((AdResponse) value);
                return;
            case 6:
                RewardedAdsModuleInterface.a((RewardedAdsModuleInterface) target, (DiRegistry) value);
                return;
            case 7:
                RichMediaLightModuleInterface.a((RichMediaLightModuleInterface) target, (DiRegistry) value);
                return;
            case 8:
                // Here the bound target is a state value, not an interactor instance, and it is
                // passed together with the accepted callback.
                MraidInteractor.z((MraidStateMachineFactory.State) target, (MraidInteractor.Callback) value);
                return;
            case 9:
                MraidInteractor.F((MraidInteractor) target, (MraidInteractor.Callback) value);
                return;
            // Kinds 10 to 14 forward the value to one setter on a VAST model builder. The value
            // must already have the setter's exact boxed type, for example a Float for
            // setExpandedWidth, or the cast fails.
            case 10:
                ((Ad.Builder) target).setId((String) value);
                return;
            case 11:
                ((AdSystem.Builder) target).setVersion((String) value);
                return;
            case 12:
                ((Companion.Builder) target).setExpandedWidth((Float) value);
                return;
            case 13:
                ((Icon.Builder) target).setDuration((String) value);
                return;
            case 14:
                ((MediaFile.Builder) target).setUrl((String) value);
                return;
            case 15:
                VastVideoPlayerPresenter.b(
                    (VastVideoPlayerPresenter) target,
                    (VastVideoAdPlayerView) value
                );
                return;
            case 16:
                // The holder is bound at construction and the listener arrives as the value, so
                // the same holder can notify different listeners.
                final SurfaceHolder surfaceHolder = (SurfaceHolder) target;
                final VastSurfaceHolder.OnSurfaceAvailableListener onSurfaceAvailableListener =
                        (VastSurfaceHolder.OnSurfaceAvailableListener) value;
                // The surface is read at call time, not at construction, so it reflects the
                // holder's current state.
                final Surface surface = surfaceHolder.getSurface();
                // When the holder has no surface yet, the listener is silently not called. Nothing
                // is retried, so a later accept() is needed once the surface exists.
                if (surface != null) {
                    // The frame size is taken only after a surface is known. For a 1080×1920 frame
                    // the listener receives width 1080 and height 1920.
                    final Rect surfaceFrame = surfaceHolder.getSurfaceFrame();
                    onSurfaceAvailableListener.onSurfaceAvailable(
                        surface,
                        surfaceFrame.width(),
                        surfaceFrame.height()
                    );
                }
                return;
            case 17:
                ((VastElementPresenterImpl) target).onError((VastElementException) value);
                return;
            default:
                // Reached for every kind outside 0 to 17. The target must be a String, the reverse
                // of most branches, where the target is the receiver.
                VastElementView.d((String) target, (VastElementPresenter) value);
        }
    }
}
