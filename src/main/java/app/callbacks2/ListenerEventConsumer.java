/*
 * A dispatcher Consumer keyed by a kind number fixed at construction. accept() casts the bound
 * target and the accepted value for that kind and makes one call. The calls cover banner
 * impressions, lifecycle observers, interstitial and rewarded notifications, rich-media HTML
 * building, resize close clicks, VAST builder setters, tracking-list collection and animated
 * display of a VAST element view. Kind values outside 0 to 14 all run the animation branch.
 */
package app.callbacks2;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.lifecycle.ActivityLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.LifecycleAdapter;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.richmedia.util.RichMediaHtmlUtils;
import com.smaato.sdk.richmedia.widget.ResizeManager;
import com.smaato.sdk.video.utils.AnimationHelper;
import com.smaato.sdk.video.vast.model.AdParameters;
import com.smaato.sdk.video.vast.model.Extension;
import com.smaato.sdk.video.vast.model.InLine;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.tracking.VastEventTrackerCreator;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

import java.util.LinkedList;
import java.util.List;

public final class ListenerEventConsumer implements Consumer {
    // Selects which bound action accept() performs.
    public final int kind;
    /**
     * Object the selected branch acts on. For kind 7 it is a StringBuilder that the call receives
     * along with an Integer value.
     */
    public final Object target;

    public ListenerEventConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        // Every case ends in a return or is the last branch, so only one action runs per accepted
        // value.
        switch (kind) {
            case 0:
                ((BannerView.EventListener) target).onAdImpression((BannerView) value);
                return;
            case 1:
                ActivityLifecycle.k((ActivityLifecycle) target, (Lifecycle.Observer) value);
                return;
            case 2:
                LifecycleAdapter.k((LifecycleAdapter) target, (Lifecycle.Observer) value);
                return;
            case 3:
                InterstitialModuleInterface.a((InterstitialModuleInterface) target, (DiRegistry) value);
                return;
            case 4:
                InterstitialAdActivity.h((InterstitialAdActivity) target, (Boolean) value);
                return;
            case 5:
                EventListenerNotifications.j((EventListenerNotifications) target, (EventListener) value);
                return;
            case 6:
                ((com.smaato.sdk.rewarded.EventListener) target).onAdClosed((RewardedInterstitialAd) value);
                return;
            case 7:
                RichMediaHtmlUtils.b((StringBuilder) target, (Integer) value);
                return;
            case 8:
                // The close button is read from the manager at call time and handed to the
                // listener, so the listener gets the button the manager holds when the event
                // fires.
                final ResizeManager resizeManager = (ResizeManager) target;
                ((ResizeManager.Listener) value).onCloseClicked(resizeManager.d.getCloseButton());
                return;
            case 9:
                ((AdParameters.Builder) target).setParameters((String) value);
                return;
            case 10:
                ((Extension.Builder) target).setType((String) value);
                return;
            case 11:
                ((InLine.Builder) target).setDescription((String) value);
                return;
            case 12:
                ((Linear.Builder) target).setDuration((String) value);
                return;
            case 13:
                ((Wrapper.Builder) target).setAdVerifications((List) value);
                return;
            case 14:
                // The target is a Tracking entry and the value a LinkedList, so one consumer
                // instance applies the same tracking entry to whichever list it is given.
                VastEventTrackerCreator.c((Tracking) target, (LinkedList) value);
                return;
            // Any kind not matched above, including negative numbers, shows the accepted
            // VastElementView through the bound AnimationHelper.
            default:
                ((AnimationHelper) target).showWithAnim((VastElementView) value);
        }
    }
}
