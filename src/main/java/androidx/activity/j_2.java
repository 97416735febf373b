/*
 * Lets one Runnable class carry many small, unrelated deferred actions: code that needs a Runnable
 * builds one from an object and an integer selector. run() switches on the selector, casts the
 * captured object to the type that branch expects, and makes one call on it or hands it to a
 * static helper. Both values are fixed at construction, so the caller's pairing alone decides what
 * runs. Selectors 0 to 28 each have a case, and anything else falls to the default branch.
 */
package androidx.activity;

import android.app.Activity;

import com.facebook.appevents.suggestedevents.ViewObserver;
import android.view.View;

import app.callbacks2.ListenerEventConsumer;
import app.consumer.DispatchConsumer;
import sdk.dispatch.ReloadActionConsumer;
import video.vast.presenter.VastIconElementPresenter;

import com.velvotra.director.AdsDebugActivity;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.inmobi.media.c7_2;
import com.inmobi.media.s1_2;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import com.inmobi.unifiedId.InMobiUnifiedIdService;
import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.core.linkhandler.LinkHandler;
import com.smaato.sdk.core.locationaware.LocationAwareGdprImpl;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.rewarded.model.csm.RewardedCsmAdLoader;
import com.smaato.sdk.video.utils.AnimationHelper;
import com.smaato.sdk.video.vast.model.VastBeaconEvent;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerModel;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter$c;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;
import com.smaato.sdk.video.vast.widget.element.VastElementView;
import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;
import com.welvelix.common.permissionguide.activity.PermissionRequestAutoCloseActivity;
import com.welvelix.ui.activity.developer.DeveloperActivity;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAd$adPlayCallback$1;

import xyz.fenvaria.messenger.activity.compose.ComposeSendHelper;
import xyz.fenvaria.messenger.activity.main.MainNavigationController;
import xyz.fenvaria.messenger.activity.main.MainNavigationConversationListActionDelegate;
import xyz.fenvaria.messenger.adapter.view_holder.MessageViewHolder;
import xyz.fenvaria.messenger.api.implementation.Account;
import xyz.fenvaria.messenger.api.implementation.firebase.TokenUtil;
import xyz.fenvaria.messenger.fragment.ContactListFragment;

/**
 * Runs one of several deferred actions on the captured target, selected by type.
 */
public final class j_2 implements Runnable {

    /**
     * Chooses the branch in run(). Each value from 0 to 28 has its own case, while negatives and
     * values above 28 reach the default branch.
     */
    public final int type;
    /**
     * Receiver for the chosen branch. It must be an instance of the type that branch casts to, or
     * run() throws ClassCastException when it executes rather than when this object is built.
     */
    public final Object target;

    /**
     * Stores both values without checking them, so a mismatch between selector and target only
     * surfaces once run() is called.
     */
    public j_2(Object target, final int type) {
        this.type = type;
        this.target = target;
    }
    
    @Override
    public final void run() {
        // Every case ends in break, so exactly one action runs per invocation and no branch falls
        // through into the next.
        switch (this.type) {
            case 0:
            k_2.a((k_2)target);
            break;
            case 1: {
            // Assigning the cast result to View only compiles because that class is a View
            // subtype. The value 128 is the platform's AccessibilityEvent.TYPE_VIEW_HOVER_ENTER
            // constant.
            final View accessibilityView = (m1.l_2)this.target;
            accessibilityView.sendAccessibilityEvent(128);
            break;
            }
            case 2:
            ((androidx.emoji2.text.l_2.b)this.target).c();
            break;
            case 3: {
            AdsDebugActivity debugActivity = (AdsDebugActivity)this.target;
            debugActivity.updateAdStatusView();
            break;
            }
            case 4:
            com.applovin.impl.adview.a_2.s((com.applovin.impl.adview.a_2)target);
            break;
            case 5:
            com.applovin.impl.sdk.j_2.i((com.applovin.impl.sdk.j_2)target);
            break;
            case 6:
            MaxNativeAdView.c((MaxNativeAdView)target);
            break;
            case 7:
            // Facebook's suggested-events view observer scans the activity's clickable views.
            ((ViewObserver)this.target).onGlobalLayout();
            break;
            case 8:
            c7_2.d((c7_2)target);
            break;
            case 9:
            s1_2.a((s1_2)target);
            break;
            case 10:
            InMobiUnifiedIdService.b((InMobiUnifiedIdInterface)target);
            break;
            case 11:
            BannerViewModel.o((BannerViewModel)target);
            break;
            case 12:
            // The target is itself a Runnable, but here it is handed to LinkHandler's static
            // method rather than run directly.
            LinkHandler.a((Runnable)target);
            break;
            case 13:
            ((LocationAwareGdprImpl)target).checkConsentCountry();
            break;
            case 14:
            ((SmaatoSdkViewModel)target).onExecuteCtaLinkSuccess();
            break;
            case 15:
            ((RewardedCsmAdLoader)target).loadAd();
            break;
            case 16: {
            // Fires the viewable-impression beacon first, then notifies the listener held by the
            // model. onNotNull skips the notification when the reference's get() returns null.
            VastVideoPlayerModel playerModel = (VastVideoPlayerModel)target;
            playerModel.c(VastBeaconEvent.SMAATO_VIEWABLE_IMPRESSION);
            com.smaato.sdk.core.util.Objects.onNotNull((VastVideoPlayer.EventListener) playerModel.c.get(), ReloadActionConsumer.onVideoImpression);
            break;
            }
            case 17: {
            // The presenter is reached through this$0. Its state machine receives CLICKED before
            // the progress indicator is requested, and that view step is skipped when the view
            // reference yields null.
            VastVideoPlayerPresenter$c clickListener = (VastVideoPlayerPresenter$c)target;
            clickListener.this$0.vastVideoPlayerStateMachine.onEvent(nh.c.CLICKED);
            com.smaato.sdk.core.util.Objects.onNotNull((VastVideoAdPlayerView) clickListener.this$0.vastVideoPlayerViewReference.get(),
                    DispatchConsumer.showProgressIndicator);
            break;
            }
            case 18: {
            VastIconElementPresenter elementPresenter = (VastIconElementPresenter)target;
            // The flag is cleared even when getView() returns null, because onNotNull only guards
            // the animation step that follows.
            elementPresenter.scheduled = false;
            VastElementView elementView = elementPresenter.getView();
            AnimationHelper animationHelper = elementPresenter.animationHelper;
            // The consumer is built from the presenter's animation helper and selector 15, and it
            // runs only when the view is non-null.
            com.smaato.sdk.core.util.Objects.onNotNull(elementView, new ListenerEventConsumer(animationHelper, 15));
            break;
            }
            case 19:
            ((ChatAndMessageActivity)target).shareScreenshot();
            break;
            case 20:
            PermissionRequestAutoCloseActivity.launchForPermission((Activity)target, "float_window", 0);
            break;
            case 21: {
            // Posted by the developer screen after a remote config refresh. The callback may run
            // after the activity is gone, so refreshing a destroyed activity is skipped.
            DeveloperActivity developerActivity = (DeveloperActivity)this.target;
            if (!developerActivity.isDestroyed()) {
                developerActivity.setupInfoItems();
            }
            break;
            }
            case 22:
            NativeAd$adPlayCallback$1.e((NativeAd)target);
            break;
            case 23:
            // Cases 23 to 27 each pass the target to a static method on the target's own class, so
            // the actual work lives in those classes.
            ComposeSendHelper.runSendTask((ComposeSendHelper)target);
            break;
            case 24:
            MainNavigationController.runNavigationTask((MainNavigationController)target);
            break;
            case 25:
            MainNavigationConversationListActionDelegate.runConversationListAction((MainNavigationConversationListActionDelegate)target);
            break;
            case 26:
            MessageViewHolder.runViewUpdate((MessageViewHolder)target);
            break;
            case 27:
            TokenUtil.refreshToken((Account)target);
            break;
            case 28:
            ((kotlin.jvm.functions.Function0)target).invoke();
            break;
            default:
            ((ContactListFragment)target).showPrivateAddedAndDismiss();
            break;
        }
    }

}
