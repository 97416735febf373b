/*
 * Turns a stored target into a Consumer whose accept passes the target and the consumed value to a
 * handler chosen by kind. Each kind fixes the types both are cast to. Kinds 12 to 18 each set one
 * string or boolean field on a VAST model builder. Kind 19 links a video player view and its
 * presenter, and then hands presenter.i to a new instance of this class with kind 20, so the
 * settings size the skip button. Kinds above 20 fall to the default, which expects a
 * VastElementPresenterImpl target.
 */
package app.callbacks2;

import android.content.Intent;
import android.widget.TextView;

import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.core.browser.a_2$a;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.lifecycle.AndroidXLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.mvvm.model.AdRequest;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.openmeasurement.DiOMLayer;
import com.smaato.sdk.core.openmeasurement.ViewabilityPlugin;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;
import com.smaato.sdk.interstitial.viewmodel.InterstitialAdBaseViewModel;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidLocationProperties;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.model.Category;
import com.smaato.sdk.video.vast.model.Creative;
import com.smaato.sdk.video.vast.model.Icon;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.model.VastBeacon;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.vastplayer.VideoSettings;
import com.smaato.sdk.video.vast.vastplayer.b;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

import java.lang.ref.WeakReference;

import sdk.dispatch.PairedConsumer;

public final class MixedConsumer implements Consumer {
    public final Object target;
    public final int kind;

    public MixedConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object p0) {
        switch (kind) {
            case 0: BannerViewModel.m((BannerViewModel) target, (AdRequest) p0); break;
            case 1: {
                a_2$a callback = (a_2$a) target;
                Intent p1 = (Intent) p0;
                // Hands the enclosing instance's f_3 to Objects.onNotNull, together with a kind 0
                // PairedConsumer that bundles the callback and the intent.
                Objects.onNotNull(callback.this$0.f_3, new PairedConsumer(callback, p1, 0));
                break;
            }
            case 2: AndroidXLifecycle.i((AndroidXLifecycle) target, (Lifecycle.Observer) p0); break;
            case 3: SmaatoSdkViewModel.d((SmaatoSdkViewModel) target, (String) p0); break;
            // The target here is the DiRegistry itself, not a DiOMLayer.
            case 4: DiOMLayer.b((DiRegistry) target, (ViewabilityPlugin) p0); break;
            // The roles are reversed compared with most kinds: the consumed value is the listener
            // and the stored target is the ad.
            case 5: ((EventListener) p0).onAdOpened((InterstitialAd) target); break;
            // The target is a Long and is passed through unchanged with the TextView.
            case 6: InterstitialAdActivity.d((java.lang.Long) target, (TextView) p0); break;
            case 7: InterstitialAdBaseViewModel.g((InterstitialAdBaseViewModel) target, (Throwable) p0); break;
            case 8: RichMediaLightModuleInterface.c((RichMediaLightModuleInterface) target, (DiRegistry) p0); break;
            // The stored properties are the target and the interactor callback is the consumed
            // value, so one properties object can be delivered to any callback.
            case 9: MraidInteractor.D((MraidLocationProperties) target, (MraidInteractor.Callback) p0); break;
            case 10: ((MraidInteractor) target).handleExpand((String) p0); break;
            case 11: VideoModuleInterface.L((VideoModuleInterface) target, (DiRegistry) p0); break;
            case 12: ((Category.Builder) target).setAuthority((String) p0); break;
            case 13: ((Creative.Builder) target).setAdId((String) p0); break;
            case 14: ((Icon.Builder) target).setXPosition((String) p0); break;
            case 15: ((MediaFile.Builder) target).setMaintainAspectRatio((Boolean) p0); break;
            case 16: ((Tracking.Builder) target).setOffset((String) p0); break;
            case 17: ((VastBeacon.Builder) target).setUri((String) p0); break;
            case 18: ((Verification.Builder) target).setVerificationParameters((String) p0); break;
            case 19: {
                b presenter = (b) target;
                VideoPlayerView videoPlayerView = (VideoPlayerView) p0;
                // The presenter holds the view weakly, so this reference alone does not keep the
                // view alive.
                presenter.g = new WeakReference<>(videoPlayerView);
                videoPlayerView.setVideoPlayerPresenter(presenter);
                // The argument is true only when the volume equals exactly 0.0f. For example, 0.0f
                // gives true and 0.01f gives false.
                videoPlayerView.changeMuteIcon(presenter.a.getCurrentVolume() == 0.0f);
                // Kind 20 keeps the view as its target, so the settings in presenter.i set its
                // skip button size.
                Objects.onNotNull(presenter.i, new MixedConsumer(videoPlayerView, 20));
                break;
            }
            case 20: ((VideoPlayerView) target).setSkipButtonSize(((VideoSettings) p0).closeButtonSize); break;
            // Any kind above 20 lands here.
            default: VastElementPresenterImpl.d((VastElementPresenterImpl) target, (VastElementView) p0);
        }
    }
}
