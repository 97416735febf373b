/*
 * Holds one action on a stored object until run is called, so it can be posted to a handler or
 * executor and carried out later. The constructor fixes the target and a numeric kind, and run
 * casts the target to the type that kind expects and calls one method on it. Kinds 0 through 28
 * each have their own branch. Most branches only forward a call, but kind 5 checks for a missing
 * listener, and kind 17 moves a stored license record into the license manager and then wipes its
 * preference store.
 */
package androidx.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.e1_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.inmobi.media.E0;
import com.inmobi.media.J2;
import com.inmobi.media.g8_2;
import com.inmobi.media.j1;
import com.inmobi.media.x0_2;
import com.inmobi.media.y1_2;
import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler;
import com.smaato.sdk.core.openmeasurement.OMImageViewabilityTracker;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;
import com.welvelix.ui.activity.developer.MiscInfoDebugActivity;
import com.vungle.ads.BannerAd;
import com.vungle.ads.BannerAd$adPlayCallback$1;
import com.vungle.ads.BaseFullscreenAd;
import com.vungle.ads.BaseFullscreenAd$play$2;
import com.vungle.ads.internal.presenter.MRAIDPresenter;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.fenvaria.messenger.activity.ImageViewerActivity;
import xyz.fenvaria.messenger.activity.main.MainNavigationController;
import xyz.fenvaria.messenger.activity.main.MainNavigationConversationListActionDelegate;
import xyz.fenvaria.messenger.activity.main.MainResultHandler;
import xyz.fenvaria.messenger.activity.share.QuickSharePage;
import xyz.fenvaria.messenger.fragment.ContactListFragment;
import xyz.fenvaria.messenger.fragment.NewContactListFragment;

import click.ClickDelegate;
import click.ClickTarget;
import app.core.PrefStore;
import crypto.LicenseCrypto;
import kotlin.jvm.functions.Function0;
import app.license.LicenseManager;
import license.LicenseInfo;
import app.billing2.PurchaseDataParser;
import tasks.QueuedTask;
import tasks.TaskQueue;

// Runs one of several deferred actions on the target, selected by kind.
public final class DispatchRunnable implements Runnable {

    /**
     * Object the action runs on; its runtime type must match what kind expects, or run throws
     * ClassCastException.
     */
    public final Object target;
    /**
     * Selects the branch in run and is fixed at construction, so one instance repeats the same
     * action each time it runs.
     */
    public final int kind;

    /**
     * Any pairing is accepted here; a target that does not fit the kind only fails when run
     * executes.
     */
    public DispatchRunnable(final Object obj, final int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                final ComponentActivity componentActivity = (ComponentActivity) target;
                componentActivity.invalidateMenu();
                return;
            case 1:
                final e1_2 widget = (e1_2) target;
                widget.c(false);
                return;
            case 2:
                final ImageView imageView = (ImageView) target;
                // 128 is AccessibilityEvent.TYPE_VIEW_HOVER_ENTER, reported on behalf of the image
                // view.
                imageView.sendAccessibilityEvent(128);
                return;
            case 3:
                final ProcessLifecycleOwner processLifecycleOwner = (ProcessLifecycleOwner) target;
                // Pause is dispatched before stop so process observers receive ON_PAUSE ahead of
                // ON_STOP, the order the lifecycle states require.
                processLifecycleOwner.dispatchPauseIfNeeded$lifecycle_process_release();
                processLifecycleOwner.dispatchStopIfNeeded$lifecycle_process_release();
                return;
            case 4:
                final AppLovinNativeAdImpl appLovinNativeAdImpl = (AppLovinNativeAdImpl) target;
                AppLovinNativeAdImpl.b(appLovinNativeAdImpl);
                return;
            case 5:
                final ClickDelegate clickDelegate = (ClickDelegate) target;
                final ClickDelegate.Listener listener = clickDelegate.listener;
                // Without a listener the click is dropped silently.
                if (listener != null) {
                    final ClickTarget clickTarget = clickDelegate.target;
                    final View clickedView = clickDelegate.view;
                    ((ClickDelegate.DefaultListener) listener).onClick(clickTarget, clickedView, true);
                    return;
                }
                return;
            case 6:
                final AppStartTrace appStartTrace = (AppStartTrace) target;
                AppStartTrace.i(appStartTrace);
                return;
            case 7:
                final J2 inMobiJ2 = (J2) target;
                J2.a(inMobiJ2);
                return;
            case 8:
                final g8_2 inMobiG8 = (g8_2) target;
                g8_2.y(inMobiG8);
                return;
            case 9:
                final j1 inMobiJ1 = (j1) target;
                j1.a(inMobiJ1);
                return;
            case 10:
                final E0 inMobiE0 = (E0) target;
                x0_2.b(inMobiE0);
                return;
            case 11:
                final y1_2 inMobiY1 = (y1_2) target;
                y1_2.c(inMobiY1);
                return;
            case 12:
                final AppBackgroundAwareHandler appBackgroundAwareHandler = (AppBackgroundAwareHandler) target;
                AppBackgroundAwareHandler.b(appBackgroundAwareHandler);
                return;
            case 13:
                final View trackedView = (View) target;
                OMImageViewabilityTracker.a(trackedView);
                return;
            case 14:
                final InterstitialAdBaseDelegate interstitialAdBaseDelegate = (InterstitialAdBaseDelegate) target;
                InterstitialAdBaseDelegate.h(interstitialAdBaseDelegate);
                return;
            case 15:
                final VastElementPresenterImpl vastElementPresenterImpl = (VastElementPresenterImpl) target;
                VastElementPresenterImpl.b(vastElementPresenterImpl);
                return;
            case 16:
                final TaskQueue.Task task = (TaskQueue.Task) target;
                ((QueuedTask) task).execute();
                return;
            case 17:
                final LicenseManager licenseManager = (LicenseManager) target;
                final PurchaseDataParser billingStorage = licenseManager.billingStorage;
                final PrefStore profile = billingStorage.profile;
                final Context context = billingStorage.context;
                LicenseInfo licenseInfo = null;
                // The stored value is an encrypted JSON string under the key LicenseInfo. A
                // missing key gives null and skips to the end without clearing anything.
                final String string = profile.getString(context, "LicenseInfo", null);
                if (string != null) {
                    // Decrypted with the storage's own key; a null result means nothing usable was
                    // read, and the stored data is left in place.
                    final String decrypted = LicenseCrypto.decrypt(billingStorage.storageKey, string);
                    if (decrypted != null) {
                        try {
                            // A malformed payload is logged and licenseInfo stays null, so that
                            // data is not cleared either.
                            licenseInfo = billingStorage.parsePurchaseData(new JSONObject(decrypted));
                        } catch (JSONException e) {
                            PurchaseDataParser.logger.logError(null, e);
                        }
                    }
                }
                if (licenseInfo != null) {
                    // An active record is saved to the "default" slot only when that slot is empty
                    // or inactive, so an active current purchase is not replaced. For example, an
                    // active stored record with an inactive current one is saved, while an
                    // inactive stored record is not saved but is still cleared below.
                    if (licenseInfo.isActive()) {
                        final LicenseInfo currentLicenseInfo = licenseManager.queryPurchase("default");
                        if (currentLicenseInfo == null || !currentLicenseInfo.isActive()) {
                            licenseManager.savePurchase("default", licenseInfo);
                        }
                    }
                    final PurchaseDataParser storage = licenseManager.billingStorage;
                    // Reached whenever a record was parsed, active or not. It removes every key in
                    // that preference store, not only LicenseInfo, so a later run finds no record
                    // and changes nothing.
                    final SharedPreferences.Editor openEditor = storage.profile.openEditor(storage.context);
                    if (openEditor != null) {
                        openEditor.clear();
                        // commit writes synchronously on the calling thread, so the store is
                        // already empty when run returns.
                        openEditor.commit();
                        return;
                    }
                }
                return;
            case 18:
                final MiscInfoDebugActivity miscInfoDebugActivity = (MiscInfoDebugActivity) target;
                // Shows the instance token as the comment text of the advertising ID item.
                miscInfoDebugActivity.mAdvertisingIdItem.setComment(miscInfoDebugActivity.mInstanceToken);
                return;
            case 19:
                final BannerAd bannerAd = (BannerAd) target;
                BannerAd$adPlayCallback$1.a(bannerAd);
                return;
            case 20:
                final BaseFullscreenAd baseFullscreenAd = (BaseFullscreenAd) target;
                BaseFullscreenAd$play$2.d(baseFullscreenAd);
                return;
            case 21:
                final MRAIDPresenter mraidPresenter = (MRAIDPresenter) target;
                MRAIDPresenter.c(mraidPresenter);
                return;
            case 22:
                final ImageViewerActivity imageViewerActivity = (ImageViewerActivity) target;
                ImageViewerActivity.runPendingAction(imageViewerActivity);
                return;
            case 23:
                final MainNavigationController mainNavigationController = (MainNavigationController) target;
                MainNavigationController.runPendingAction(mainNavigationController);
                return;
            case 24:
                final MainNavigationConversationListActionDelegate conversationListActionDelegate = (MainNavigationConversationListActionDelegate) target;
                MainNavigationConversationListActionDelegate.updateTapToSeeMore(conversationListActionDelegate);
                return;
            case 25:
                final MainResultHandler mainResultHandler = (MainResultHandler) target;
                mainResultHandler.checkConversationDrawerItem();
                return;
            case 26:
                final QuickSharePage quickSharePage = (QuickSharePage) target;
                QuickSharePage.runPendingAction(quickSharePage);
                return;
            case 27:
                final Function0 actionHandler = (Function0) target;
                // Any value the function returns is discarded.
                actionHandler.invoke();
                return;
            case 28:
                final ContactListFragment contactListFragment = (ContactListFragment) target;
                contactListFragment.addCheckedConversationsAsPrivate();
                return;
            // Reached for kind 29 and for any value not listed above, including negatives.
            default:
                final NewContactListFragment newContactListFragment = (NewContactListFragment) target;
                newContactListFragment.addCheckedAsPrivate();
                return;
        }
    }
}
