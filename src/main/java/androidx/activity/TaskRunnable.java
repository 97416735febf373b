/*
 * Holds a target object and a numeric kind so that one action can be posted and run later. When
 * run is called, it casts the target to the type that kind expects and performs that action on it.
 * Kinds 0 through 28 have their own branches, and any other value takes the default branch. Most
 * branches forward to a single method, but kind 0 runs and releases a pending runnable, kind 1
 * calls a private method by reflection, and kind 17 replays a queue's held events while holding
 * its lock.
 */
package androidx.activity;



import com.google.firebase.messaging.FirebaseMessaging;
import com.inmobi.ads.InMobiAudio;
import com.inmobi.media.P;
import com.inmobi.media.w5_2;
import com.inmobi.media.y5_2;
import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler$a;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity$a;
import com.smaato.sdk.nativead.viewmodel.NativeAdViewModel;
import com.smaato.sdk.richmedia.widget.ResizeManager;
import com.welvelix.common.permissionguide.activity.PermissionRequestAutoCloseActivity;
import com.welvelix.license.business.model.BillingError;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.vungle.ads.BaseAd;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAd$adPlayCallback$1;
import com.vungle.ads.internal.load.BaseAdLoader;

import java.util.Objects;

import xyz.fenvaria.messenger.activity.AccountPickSubscriptionActivity;
import xyz.fenvaria.messenger.activity.main.MainNavigationConversationListActionDelegate;
import xyz.fenvaria.messenger.activity.notification.ReplyLayoutInitializer;
import xyz.fenvaria.messenger.activity.PasscodeLockActivity;
import xyz.fenvaria.messenger.api.implementation.LoginActivity;
import xyz.fenvaria.messenger.fragment.ContactListFragment;
import xyz.fenvaria.messenger.fragment.message.CreateNewMessageListFragment;

import app.billing.BillingManager;
import app.ads5.DelegateCallback;
import app.core.ThinkLog;
import app.consent.ConsentCallback;
import app.consent.UmpConsentHelper;
import sdk.dispatch.BoundActionConsumer;
import sdk.dispatch.MultiActionConsumer;
import kotlin.jvm.functions.Function0;
import app.analytics.AsyncQueue;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;

// Runs one of several deferred actions on the target, selected by kind.
public final class TaskRunnable implements Runnable {

    /**
     * Object acted on; its runtime type must match the kind, or run throws ClassCastException.
     */
    public final Object target;
    public final int kind;

    /**
     * Any pairing is accepted; a target that does not fit the kind only fails when run executes.
     */
    public TaskRunnable(final Object obj, final int i) {
        this.kind = i;
        this.target = obj;
    }

    // Replays the queued items, then marks the queue as ready.
    private final void flushPending() {
        // Only valid for kind 17, since the target is cast without any check.
        final AsyncQueue asyncQueue = (AsyncQueue) target;
        final ThinkLog logger = AsyncQueue.LOGGER;
        // Holding the queue's monitor makes the replay, the clear and the flag update one step for
        // any other code that locks the same queue.
        synchronized (asyncQueue) {
            if (!asyncQueue.pendingEvents.isEmpty()) {
                for (AsyncQueue.PendingEvent item : asyncQueue.pendingEvents) {
                    // Each held event is sent with its original name and parameters, in the
                    // collection's iteration order.
                    asyncQueue.dispatchEvent(item.eventName, item.params);
                }
                // Clearing after the loop, not inside it, avoids changing the collection while
                // iterating it, and stops a later flush from sending the same events again.
                asyncQueue.pendingEvents.clear();
            }
            // Set even when nothing was pending, so the queue counts as initialized after the
            // first flush.
            asyncQueue.initialized.set(true);
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                final ComponentActivity.ReportFullyDrawnExecutorApi16Impl executor = (ComponentActivity.ReportFullyDrawnExecutorApi16Impl) target;
                // The pending runnable runs once and the field is then cleared, so a later run of
                // this branch does nothing; if the runnable throws, the field stays set.
                final Runnable pendingRunnable = executor.mRunnable;
                if (pendingRunnable != null) {
                    pendingRunnable.run();
                    executor.mRunnable = null;
                    return;
                }
                return;
            case 1:
                // emoji2's font request loader: fetch the font, build the metadata and report it to
                // the loader's callback. emoji2 keeps the loader and this step private.
                try {
                    // getDeclaredMethod searches only the target's own runtime class, so
                    // createMetadata must be declared there and not inherited.
                    final java.lang.reflect.Method createMetadata = target.getClass().getDeclaredMethod("createMetadata");
                    createMetadata.setAccessible(true);
                    // Any reflective failure, including an exception thrown inside createMetadata
                    // and wrapped as InvocationTargetException, is rethrown as
                    // IllegalStateException.
                    createMetadata.invoke(target);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return;
            case 2:
                final ConsentCallback consentCallback = (ConsentCallback) target;
                final boolean debugMode = UmpConsentHelper.debugMode;
                // A null callback is skipped without error.
                if (consentCallback != null) {
                    consentCallback.onComplete();
                    return;
                }
                return;
            case 3:
                final com.applovin.impl.adview.a_2 adView = (com.applovin.impl.adview.a_2) target;
                com.applovin.impl.adview.a_2.l(adView);
                return;
            case 4:
                final com.applovin.impl.sdk.k_2 sdkComponent = (com.applovin.impl.sdk.k_2) target;
                com.applovin.impl.sdk.k_2.a(sdkComponent);
                return;
            case 5:
                final WorkInitializer workInitializer = (WorkInitializer) target;
                // Schedules every active transport context again, inside the store's critical
                // section.
                workInitializer.ensureContextsScheduled();
                return;
            case 6:
                final FirebaseMessaging firebaseMessaging = (FirebaseMessaging) target;
                FirebaseMessaging.d(firebaseMessaging);
                return;
            case 7:
                final InMobiAudio audio = (InMobiAudio) target;
                InMobiAudio.a(audio);
                return;
            case 8:
                final Function0 actionHandler = (Function0) target;
                P.a(actionHandler);
                return;
            case 9:
                final w5_2 inMobiW5 = (w5_2) target;
                w5_2.b(inMobiW5);
                return;
            case 10:
                final y5_2 inMobiY5 = (y5_2) target;
                y5_2.z(inMobiY5);
                return;
            case 11:
                final AppBackgroundAwareHandler$a appBackgroundAwareHandler$a = (AppBackgroundAwareHandler$a) target;
                // Calls pauseAction on the enclosing handler instance.
                appBackgroundAwareHandler$a.this$0.pauseAction();
                return;
            case 12:
                final SmaatoSdkViewModel smaatoSdkViewModel = (SmaatoSdkViewModel) target;
                SmaatoSdkViewModel.b(smaatoSdkViewModel);
                return;
            case 13:
                final InterstitialAdActivity$a interstitialAdActivity$a = (InterstitialAdActivity$a) target;
                // onNotNull runs the consumer only when the close button exists.
                com.smaato.sdk.core.util.Objects.onNotNull(interstitialAdActivity$a.this$0.closeButton, MultiActionConsumer.showImageButton);
                return;
            case 14:
                final NativeAdViewModel nativeAdViewModel = (NativeAdViewModel) target;
                nativeAdViewModel.launchPrivacyUrl();
                return;
            case 15:
                final ResizeManager resizeManager = (ResizeManager) target;
                // The consumer runs only when field e is non-null.
                com.smaato.sdk.core.util.Objects.onNotNull(resizeManager.e, new BoundActionConsumer(resizeManager, 110));
                return;
            case 16:
                final PermissionRequestAutoCloseActivity permissionRequestAutoCloseActivity = (PermissionRequestAutoCloseActivity) target;
                PermissionRequestAutoCloseActivity.retryPermissionCheck(permissionRequestAutoCloseActivity);
                return;
            case 17:
                flushPending();
                return;
            case 18:
                final BillingManager.InventoryCallback inventoryCallback = (BillingManager.InventoryCallback) target;
                final BillingManager billingManager = BillingManager.instance;
                // This branch reports the MISC error to the callback and makes no inventory query.
                inventoryCallback.onInventoryError(BillingError.MISC);
                return;
            case 19:
                final ShowOperationState showOperationState = (ShowOperationState) target;
                ShowOperationState.c(showOperationState);
                return;
            case 20:
                final BaseAd baseAd = (BaseAd) target;
                BaseAd.b(baseAd);
                return;
            case 21:
                final NativeAd nativeAd = (NativeAd) target;
                NativeAd$adPlayCallback$1.f(nativeAd);
                return;
            case 22:
                final BaseAdLoader baseAdLoader = (BaseAdLoader) target;
                BaseAdLoader.a(baseAdLoader);
                return;
            case 23:
                final AccountPickSubscriptionActivity accountPickSubscriptionActivity = (AccountPickSubscriptionActivity) target;
                AccountPickSubscriptionActivity.runPendingAction(accountPickSubscriptionActivity);
                return;
            case 24:
                final MainNavigationConversationListActionDelegate conversationListActionDelegate = (MainNavigationConversationListActionDelegate) target;
                MainNavigationConversationListActionDelegate.updateSuggestions(conversationListActionDelegate);
                return;
            case 25:
                final ReplyLayoutInitializer replyLayoutInitializer = (ReplyLayoutInitializer) target;
                ReplyLayoutInitializer.updateChips(replyLayoutInitializer);
                return;
            case 26:
                final PasscodeLockActivity passcodePage = (PasscodeLockActivity) target;
                passcodePage.timerTick();
                return;
            case 27:
                final LoginActivity loginActivity = (LoginActivity) target;
                LoginActivity.runPendingAction(loginActivity);
                return;
            case 28:
                final ContactListFragment contactListFragment = (ContactListFragment) target;
                contactListFragment.showAlreadyPrivateToast();
                return;
            // Reached for kind 29 and for any value not listed above, including negatives.
            default:
                final CreateNewMessageListFragment createNewMessageListFragment = (CreateNewMessageListFragment) target;
                createNewMessageListFragment.onRecipientDeleteComplete();
                return;
        }
    }
}
