/*
 * Turns a stored target into a Consumer that passes the target and the consumed value to a handler
 * chosen by kind, casting each one to the types that kind expects. Kinds 12 to 14 each set one
 * field on a VAST model builder. Kind 10 restores the original orientation through the enclosing
 * presenter's orientation manager. Kinds above 14 fall to the default, which expects a
 * SystemMediaPlayer target.
 */
package app.callbacks2;

import android.graphics.Rect;
import android.view.View;

import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.lifecycle.ActivityLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.nativead.view.NativeAdRendererImpl;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.vast.model.Ad;
import com.smaato.sdk.video.vast.model.Advertiser;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.system.SystemMediaPlayer;

public final class ObjectConsumer implements Consumer {
    public final Object target;
    public final int kind;

    public ObjectConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object p0) {
        switch (kind) {
            case 0: BannerViewModel.i((BannerViewModel) target, (Throwable) p0); break;
            case 1: ActivityLifecycle.g((ActivityLifecycle) target, (Lifecycle.Observer) p0); break;
            case 2: LifecycleAdapter.j((LifecycleAdapter) target, (Lifecycle.Observer) p0); break;
            // Kinds 3 and 4 both report to an EventListener but swap roles: kind 3 consumes the
            // listener and keeps the ad, while kind 4 keeps the listener and consumes the ad.
            case 3: ((EventListener) p0).onAdImpression((InterstitialAd) target); break;
            case 4: ((EventListener) target).onAdOpened((InterstitialAd) p0); break;
            case 5: NativeModuleInterface.e((NativeModuleInterface) target, (DiRegistry) p0); break;
            case 6: NativeAdRendererImpl.b((NativeAdRendererImpl) target, (RichMediaAdContentView) p0); break;
            // Kinds 7 and 8 keep a plain data value as the target (a Rect, then orientation
            // properties) and consume the interactor callback.
            case 7: MraidInteractor.C((Rect) target, (MraidInteractor.Callback) p0); break;
            case 8: MraidInteractor.f((MraidOrientationProperties) target, (MraidInteractor.Callback) p0); break;
            case 9: MraidPresenterImpl.g((MraidPresenterImpl) target, (Whatever) p0); break;
            case 10: {
                MraidPresenterImpl.a callback = (MraidPresenterImpl.a) target;
                // The view is only used for its context, which the orientation manager needs to
                // restore the orientation.
                View view = (RichMediaAdContentView) p0;
                callback.this$0.orientationManager.restoreOriginalOrientation(view.getContext());
                break;
            }
            case 11: RichMediaAdContentView.g((RichMediaAdContentView) target, (Whatever) p0); break;
            case 12: ((Ad.Builder) target).setConditionalAd((Boolean) p0); break;
            case 13: ((Advertiser.Builder) target).setId((String) p0); break;
            case 14: ((Icon.Builder) target).setApiFramework((String) p0); break;
            // Every kind above 14 lands here, so a new handler needs its own case above the
            // default.
            default: SystemMediaPlayer.a((SystemMediaPlayer) target, (VideoPlayer.OnVolumeChangeListener) p0); break;
        }
    }
}
