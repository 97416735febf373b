/*
 * One Consumer class carries many teardown and notification steps. The bound target and kind
 * number decide in accept() which cast and call run on the accepted value. Besides plain
 * forwarding to SDK hooks and VAST builder setters, four branches do work inline. They mark the
 * interstitial close button visible before notifying a callback, drop a native renderer reference
 * before destroying its view, dismiss a dialog and clear its holder's field, and report surface
 * destruction only when a surface exists.
 */
package app.callbacks2;

import android.app.Dialog;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.lifecycle.AndroidXLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.iahb.SmaatoSdkInAppBidding;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate$b;
import com.smaato.sdk.nativead.NativeAdRenderer;
import com.smaato.sdk.nativead.viewmodel.NativeAdViewModel;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.Creative;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.model.VastBeacon;
import com.smaato.sdk.video.vast.model.VastEvent;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.widget.VastSurfaceHolder;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class DisposalConsumer implements Consumer {
    // Selects which bound action accept() performs.
    public final int kind;
    /**
     * Object that the chosen branch acts on or passes first. Its type is checked only by the cast
     * for the current kind.
     */
    public final Object target;

    public DisposalConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        // Exactly one branch runs per accept() call. Each case returns, and the last case is the
        // default.
        switch (kind) {
            case 0:
                ((BannerView.EventListener) target).onAdTTLExpired((BannerView) value);
                return;
            case 1:
                AndroidXLifecycle.j((AndroidXLifecycle) target, (Lifecycle.Observer) value);
                return;
            case 2:
                ProcessLifecycleOwner.b((ProcessLifecycleOwner) target, (Handler) value);
                return;
            case 3:
                SmaatoSdkInAppBidding.a((AtomicReference) target, (String) value);
                return;
            case 4:
                final InterstitialAdBaseDelegate$b timer = (InterstitialAdBaseDelegate$b) target;
                final Consumer callback = (Consumer) value;
                // The flag is set before the callback runs, so code reacting to Boolean.TRUE
                // already sees the close button marked visible.
                timer.this$0.isCloseButtonVisible = true;
                callback.accept(Boolean.TRUE);
                return;
            case 5:
                final NativeAdViewModel.a observer = (NativeAdViewModel.a) target;
                final NativeAdRenderer nativeAdRenderer = (NativeAdRenderer) value;
                // The stored renderer reference is cleared first, so the view model no longer
                // holds the renderer while or after its view is destroyed.
                observer.this$0.nativeAdRendererRef.clear();
                nativeAdRenderer.onDestroyView();
                return;
            case 6:
                ((EventListener) target).onAdClicked((RewardedInterstitialAd) value);
                return;
            case 7:
                final com.smaato.sdk.richmedia.widget.d_2 dialogHolder = (com.smaato.sdk.richmedia.widget.d_2) target;
                final Dialog dialog = (Dialog) value;
                // A null holder throws here, before the dialog is touched, so the dialog is never
                // dismissed while the holder's field is left stale.
                Objects.requireNonNull(dialogHolder);
                dialog.dismiss();
                // The field is cleared only after dismiss() returns. If dismiss() throws, the
                // holder keeps its reference.
                dialogHolder.a = null;
                return;
            case 8:
                VideoModuleInterface.C((VideoModuleInterface) target, (DiRegistry) value);
                return;
            case 9:
                ((Companion.Builder) target).setApiFramework((String) value);
                return;
            case 10:
                ((Creative.Builder) target).setSequence((Integer) value);
                return;
            case 11:
                ((MediaFile.Builder) target).setScalable((Boolean) value);
                return;
            case 12:
                ((Tracking.Builder) target).setVastEvent((VastEvent) value);
                return;
            case 13:
                ((VastBeacon.Builder) target).setId((String) value);
                return;
            case 14:
                ((Wrapper.Builder) target).setFollowAdditionalWrappers((Boolean) value);
                return;
            // Handles every kind outside 0 to 14, reporting a destroyed surface to the listener
            // given as the value.
            default:
                final SurfaceHolder surfaceHolder = (SurfaceHolder) target;
                final VastSurfaceHolder.OnSurfaceDestroyedListener onSurfaceDestroyedListener =
                        (VastSurfaceHolder.OnSurfaceDestroyedListener) value;
                final Surface surface = surfaceHolder.getSurface();
                // With no current surface, the listener is not told anything, so a destroy notice
                // is only sent for a surface that exists.
                if (surface != null) {
                    onSurfaceDestroyedListener.onSurfaceDestroyed(surface);
                }
        }
    }
}
