/*
 * Packs many unrelated one-argument callbacks into a single Consumer class. The constructor binds
 * a target object and an integer type. Each accept call then uses that type to choose which action
 * runs with the bound target and the incoming event. Every branch casts both values to the types
 * it expects, so the type chosen at construction must match what callers later pass, or a
 * ClassCastException is thrown.
 */
package ads.listeners;

import android.graphics.Rect;

import com.smaato.sdk.banner.model.csm.BannerCsmAdLoader;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.lifecycle.ActivityLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.mvvm.model.AdResponse;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.richmedia.mraid.bridge.ErrorListener;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsProperties;
import com.smaato.sdk.richmedia.mraid.exception.MraidException;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.InLine;
import com.smaato.sdk.video.vast.model.JavaScriptResource;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.StaticResource;
import com.smaato.sdk.video.vast.model.UniversalAdId;

import java.util.Map;

public final class ListenerDispatcher implements Consumer {
    /**
     * Selects the branch in accept and is fixed for the life of the instance, so one instance
     * always performs the same action.
     */
    public final int type;
    /**
     * The bound object for the chosen branch, held as given: a map, lifecycle, builder, error,
     * rect, string or listener, depending on type.
     */
    public final Object target;

    // Shared consumer; the type selects which action runs with the target
    public ListenerDispatcher(Object receiver, int i) {
        this.type = i;
        this.target = receiver;
    }

    @Override
    public void accept(Object event) {
        // Branches 0-3, 6, 8-10 and 12 pass both values to a static helper on the named class. The
        // rest call one method directly on the target or the event.
        switch (this.type) {
            case 0:
                BannerCsmAdLoader.a((Map) this.target, (String) event);
                return;
            case 1:
                ActivityLifecycle.i((ActivityLifecycle) this.target, (Lifecycle.Observer) event);
                return;
            case 2:
                LifecycleAdapter.g((LifecycleAdapter) this.target, (Lifecycle.Observer) event);
                return;
            case 3:
                SmaatoSdkRepository.k((Consumer) this.target, (AdResponse) event);
                return;
            // Roles are reversed here: the event is the listener, and the bound target is the load
            // error passed to it.
            case 4:
                ((EventListener) event).onAdFailedToLoad((InterstitialRequestError) this.target);
                return;
            case 5:
                ((EventListener) this.target).onAdImpression((InterstitialAd) event);
                return;
            case 6:
                EventListenerNotifications.c((EventListenerNotifications) this.target, (EventListener) event);
                return;
            case 7:
                ((com.smaato.sdk.rewarded.EventListener) this.target).onAdReward((RewardedInterstitialAd) event);
                return;
            case 8:
                MraidJsProperties.d((MraidException) this.target, (ErrorListener) event);
                return;
            case 9:
                MraidInteractor.g((Rect) this.target, (MraidInteractor.Callback) event);
                return;
            case 10:
                MraidPresenterImpl.b((MraidPresenterImpl) this.target, (Boolean) event);
                return;
            // The event callback receives the fixed violation name AUTO_REDIRECT, with the bound
            // string as its second argument.
            case 11:
                ((RichMediaWebView.Callback) event).onAdViolation("AUTO_REDIRECT", (String) this.target);
                return;
            case 12:
                VideoModuleInterface.u((VideoModuleInterface) this.target, (DiRegistry) event);
                return;
            // Branches 13 to 17 treat the target as a VAST model builder and set one field from
            // the event value. A value of the wrong type fails at the cast before the setter runs.
            case 13:
                ((Companion.Builder) this.target).setRenderingMode((String) event);
                return;
            case 14:
                ((InLine.Builder) this.target).setAdTitle((String) event);
                return;
            case 15:
                ((JavaScriptResource.Builder) this.target).setApiFramework((String) event);
                return;

            case 16:
                ((MediaFile.Builder) this.target).setBitrate((Integer) event);
                return;
            case 17:
                ((StaticResource.Builder) this.target).setCreativeType((StaticResource.CreativeType) event);
                return;
            // Every type outside 0 to 17, negatives included, lands here and sets the ID registry
            // on a UniversalAdId builder.
            default:
                ((UniversalAdId.Builder) this.target).setIdRegistry((String) event);
                return;
        }
    }
}
