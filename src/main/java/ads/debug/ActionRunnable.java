/*
 * Wraps a target object and an integer kind into one Runnable that can be posted for later
 * execution. When run() executes, the kind picks a branch that casts the target to the type that
 * branch expects and forwards it to one static or instance method. Both fields are final and set
 * only in the constructor, so a given instance always performs the same action. Nothing checks the
 * pairing up front: a target of the wrong type surfaces as a ClassCastException only when the
 * runnable actually runs.
 */
package ads.debug;

import android.app.Activity;
import android.util.Log;

import analytics.Analytics;
import app.billing.BillingManager;
import app.core.ThinkLog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.inmobi.media.Ca;
import com.inmobi.media.D5;
import com.inmobi.media.M5;
import com.inmobi.media.c7_2;
import com.inmobi.media.n0_2;
import com.inmobi.media.o0_2;
import com.inmobi.media.rc_2;
import com.inmobi.media.ya_2;
import com.inmobi.unifiedId.InMobiUnifiedIdService;
import com.inmobi.unifiedId.InMobiUserDataModel;
import com.smaato.sdk.core.linkhandler.LinkHandler;
import com.smaato.sdk.core.locationaware.LocationAwareLgpdImpl;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity$b;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter$c;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;
import com.welvelix.common.ui.dialog.ProgressDialogFragment;
import com.welvelix.license.business.model.BillingError;
import com.vungle.ads.BaseFullscreenAd;
import com.vungle.ads.BaseFullscreenAd$play$2;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAd$adPlayCallback$1;
import com.vungle.ads.internal.VungleInitializer;
import com.vungle.ads.internal.session.UnclosedAdDetector;

import java.util.Objects;

import permission2.PermissionHelper;
import permission2.PermissionTypeHandler;
import sdk.dispatch.ViewCleanupConsumer;
import xyz.fenvaria.messenger.activity.main.MainNavigationController;
import xyz.fenvaria.messenger.activity.main.MainNavigationConversationListActionDelegate;

/**
 * Shared runnable; {@code kind} selects which posted action runs on {@code target}.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Branch selector: values 0 to 28 each have their own case, and any other value, such as 29 or
     * -1, runs the conversation-list action in the default branch.
     */
    public final int kind;

    /**
     * Object the chosen branch acts on; it must match that branch's cast, for example an Activity
     * for kind 21 or a plain Runnable for kind 14.
     */
    public final Object target;

    public ActionRunnable(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // The default label sits first, but Java still tries every explicit case before it, so
        // kind 28 closes the drawer and only unmatched kinds reach the default.
        switch (this.kind) {
            default: {
                MainNavigationConversationListActionDelegate.runConversationListAction((MainNavigationConversationListActionDelegate)this.target);
                break;
            }
            case 28: {
                MainNavigationController.closeDrawer((MainNavigationController)this.target);
                break;
            }
            case 27: {
                UnclosedAdDetector.a((UnclosedAdDetector)this.target);
                break;
            }
            case 26: {
                VungleInitializer.d((VungleInitializer)this.target);
                break;
            }
            case 25: {
                NativeAd$adPlayCallback$1.c((NativeAd)this.target);
                break;
            }
            case 24: {
                BaseFullscreenAd$play$2.b((BaseFullscreenAd)this.target);
                break;
            }
            case 23: {
                final BillingManager.InventoryCallback inventoryCallback = (BillingManager.InventoryCallback)this.target;
                final BillingManager instance = BillingManager.instance;
                // Kind 23 queries nothing: it reports the fixed MISC error to the inventory
                // callback straight away.
                inventoryCallback.onInventoryError(BillingError.MISC);
                break;
            }
            case 22: {
                final ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment)this.target;
                final int default_VALUE = ProgressDialogFragment.DEFAULT_VALUE;
                progressDialogFragment.dismissSafely(progressDialogFragment.getActivity());
                break;
            }
            case 21: {
                final Activity activity = (Activity)this.target;
                final ThinkLog logger = PermissionTypeHandler.LOG;
                final ThinkLog logger2 = PermissionHelper.logger;
                // Opening the notification-access settings is guarded so that any exception
                // becomes an analytics event plus an error log instead of escaping run() on
                // whatever thread executes it.
                try {
                    PermissionHelper.openNotificationAccessSettings(activity);
                }
                catch (Exception ex) {
                    Analytics.getInstance().sendEvent("jump_to_notification_permission_failed", null);
                    PermissionHelper.logger.logError("Jump to bind notification permission activity failed", ex);
                }
                break;
            }
            case 20: {
                VideoPlayerView.l((VideoPlayerView)this.target);
                break;
            }
            case 19: {
                // The player view is reached through the outer presenter's stored reference and
                // handed, together with the show-progress consumer, to onNotNull rather than being
                // used directly.
                com.smaato.sdk.core.util.Objects.onNotNull((VastVideoAdPlayerView) ((VastVideoPlayerPresenter$c)this.target).this$0.vastVideoPlayerViewReference.get(), ViewCleanupConsumer.SHOW_PROGRESS_INDICATOR);
                break;
            }
            case 18: {
                RichMediaAdContentView.f((RichMediaAdContentView)this.target);
                break;
            }
            case 17: {
                ((InterstitialAdActivity$b)this.target).this$0.onCloseClicked();
                break;
            }
            case 16: {
                ((SmaatoSdkViewModel)this.target).onAdExpired();
                break;
            }
            case 15: {
                ((LocationAwareLgpdImpl)this.target).checkConsentCountry();
                break;
            }
            case 14: {
                // Here the target is itself a Runnable, passed on as a value rather than run
                // directly.
                LinkHandler.d((Runnable)this.target);
                break;
            }
            case 13: {
                InMobiUnifiedIdService.a((InMobiUserDataModel)this.target);
                break;
            }
            case 12: {
                ya_2.a((ya_2)this.target);
                break;
            }
            case 11: {
                rc_2.b((rc_2)this.target);
                break;
            }
            case 10: {
                n0_2.a((o0_2)this.target);
                break;
            }
            case 9: {
                c7_2.e((c7_2)this.target);
                break;
            }
            case 8: {
                M5.a((M5)this.target);
                break;
            }
            case 7: {
                D5.c((D5)this.target);
                break;
            }
            case 6: {
                Ca.a((Ca)this.target);
                break;
            }
            case 5: {
                final com.google.firebase.messaging.e_2.a_2 request = (com.google.firebase.messaging.e_2.a_2)this.target;
                // Fails fast with a NullPointerException if the request is missing, before the
                // warning reads the action from it.
                Objects.requireNonNull(request);
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.a.getAction() + " finishing.");
                // After the warning, a() is called on the request, which the log text describes as
                // finishing it.
                request.a();
                break;
            }
            case 4: {
                FirebaseMessaging.i((FirebaseMessaging)this.target);
                break;
            }
            case 3: {
                com.applovin.impl.sdk.network.b.f((com.applovin.impl.sdk.network.b)this.target);
                break;
            }
            case 2: {
                com.applovin.impl.sdk.j_2.r((com.applovin.impl.sdk.j_2)this.target);
                break;
            }
            case 1: {
                com.applovin.impl.sdk.d_2.b((com.applovin.impl.sdk.d_2)this.target);
                break;
            }
            case 0: {
                // Kind 0, the lowest value, triggers the landing activity's delayed task.
                BaseAppOpenLandingActivity.onDelayedTask((BaseAppOpenLandingActivity)this.target);
                break;
            }
        }
    }
}
