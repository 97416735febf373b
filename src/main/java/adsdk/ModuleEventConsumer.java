/*
 * Routes many single-argument callbacks through one Consumer type. Each instance pairs a captured
 * target with an integer kind, and accept sends the incoming value to the matching call in DI,
 * lifecycle, interstitial, rewarded, MRAID, rich-media or VAST model code. One class covers
 * nineteen different behaviours, so whoever creates an instance must supply a target and kind that
 * agree with the value later accepted. Nothing is returned; all effects happen inside the called
 * code.
 */
package adsdk;

import android.graphics.Rect;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.lifecycle.ActivityLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAppOrientation;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.util.RichMediaHtmlUtils;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.vast.model.JavaScriptResource;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.StaticResource;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.model.UniversalAdId;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.tracking.VastEventTrackerCreator;
import com.smaato.sdk.video.vast.widget.element.VastElementException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;

import java.util.LinkedList;

/**
 * Passes the accepted value to the SDK callback selected by kind.
 */
public final class ModuleEventConsumer implements Consumer {
    /**
     * Selects the branch in accept. Values 0 to 17 each have their own case, and any other value
     * reaches the default VAST error branch.
     */
    public final int kind;
    /**
     * Captured receiver or first argument, whose required type depends on kind: for example a
     * StringBuilder for kind 10 or a Rect for kind 8.
     */
    public final Object target;

    public ModuleEventConsumer(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(final Object o) {
        // Both target and o are cast without checks, so a mismatched pair throws
        // ClassCastException. In branches where target or o is the receiver of the call, a null
        // there throws NullPointerException.
        switch (kind) {
            case 0:
                CoreModuleInterface.G((CoreModuleInterface) target, (DiRegistry) o);
                break;
            case 1:
                ActivityLifecycle.j((ActivityLifecycle) target, (Lifecycle.Observer) o);
                break;
            case 2:
                LifecycleAdapter.l((LifecycleAdapter) target, (Lifecycle.Observer) o);
                break;
            case 3:
                // Kind 3 swaps the roles: the accepted listener is the receiver and the captured
                // ad is the argument, so each listener passed in is told that this one ad closed.
                final InterstitialAd ad = (InterstitialAd) target;
                ((EventListener) o).onAdClosed(ad);
                break;
            case 4:
                InterstitialAdActivity.g((InterstitialAdActivity) target, (Long) o);
                break;
            case 5:
                EventListenerNotifications.f((EventListenerNotifications) target, (EventListener) o);
                break;
            // Kind 6 is the reverse of kind 3: the captured rewarded listener is the receiver, and
            // each accepted rewarded ad is reported to it as expired.
            case 6:
                ((com.smaato.sdk.rewarded.EventListener) target).onAdTTLExpired((RewardedInterstitialAd) o);
                break;
            case 7:
                MraidInteractor.c((MraidAppOrientation) target, (MraidInteractor.Callback) o);
                break;
            case 8:
                MraidInteractor.i((Rect) target, (MraidInteractor.Callback) o);
                break;
            case 9:
                MraidPresenterImpl.c((MraidPresenterImpl) target, (RichMediaAdContentView) o);
                break;
            case 10:
                RichMediaHtmlUtils.c((StringBuilder) target, (Boolean) o);
                break;
            case 11:
                ((RichMediaAdContentView.Callback) target).onUseCustomClose((Boolean) o);
                break;
            // Kinds 12 to 16 store the accepted value in a captured builder, so one builder
            // collects a parsed field such as a vendor name or a minimum bitrate.
            case 12:
                ((JavaScriptResource.Builder) target).setBrowserOptional((String) o);
                break;
            case 13:
                ((MediaFile.Builder) target).setMinBitrate((Integer) o);
                break;
            case 14:
                ((StaticResource.Builder) target).setUri((String) o);
                break;
            case 15:
                ((UniversalAdId.Builder) target).setIdValue((String) o);
                break;
            case 16:
                ((Verification.Builder) target).setVendor((String) o);
                break;
            case 17:
                VastEventTrackerCreator.b((Tracking) target, (LinkedList) o);
                break;
            // Handles every kind above 17 and every negative kind by passing the accepted
            // exception to the captured VAST element presenter.
            default:
                ((VastElementPresenterImpl) target).onError((VastElementException) o);
                break;
        }
    }
}
