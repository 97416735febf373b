/*
 * Packs many small deferred actions into one Runnable: the integer type picks a branch, and the
 * two stored objects become that branch's arguments. Branches hand a native-ad presenter to a
 * ready ad or to a shared registry, notify background listeners, open vendor auto-start settings
 * and their guide screens, relay billing and license errors, update a view, and otherwise pass
 * both objects to a static helper of another class. Nothing is checked at construction. The
 * objects are cast only inside run, so a wrong pairing of type and objects fails when the task
 * executes.
 */
package ads2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.velvotra.core.AdsManager;
import com.velvotra.core.PresenterRegistry;
import com.facebook.appevents.AppEvent;
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.settings.SettingsProvider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.session.gauges.MemoryGaugeCollector;
import com.google.firebase.perf.util.Timer;
import com.google.firebase.storage.StorageKt$a;
import com.google.firebase.storage.StorageTask;
import com.inmobi.media.C0;
import com.inmobi.media.E0;
import com.inmobi.media.V9;
import com.inmobi.media.Xb;
import com.inmobi.media.Y9;
import com.inmobi.media.rc_2;
import com.smaato.sdk.core.linkhandler.IntentLauncher;
import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;
import com.welvelix.common.permissionguide.activity.HuaweiAntiKilledGuideDialogActivity;
import com.welvelix.common.permissionguide.activity.MiuiOldAndHuaweiNewAntiKilledGuideDialogActivity;
import com.welvelix.license.business.exception.LicenseException;
import com.welvelix.license.business.model.BillingError;
import com.welvelix.license.ui.presenter.BaseAccountLicenseUpgradePresenter;
import com.vungle.ads.internal.util.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;

import kotlinx.coroutines.channels.ProducerScope;

import kotlin.jvm.functions.Function1;

import xyz.fenvaria.messenger.activity.MessengerActivity;
import xyz.fenvaria.messenger.activity.main.MainNavigationConversationListActionDelegate;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;
import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;
import xyz.fenvaria.messenger.model.SecurityQuestionInfo;
import xyz.fenvaria.messenger.presenter.SetSecurityPresenter;
import xyz.fenvaria.messenger.shared.business.network.response.CommonFileCallback;

import activity.ActiveActivityTracker;
import com.velvotra.core.AdsAppStateController;
import app.billing.BillingManager;
import dialog.RequestPrivateSetPasswordDialog;
import app.update.CachePathResolver;
import app.update.ImageLoadCallback;
import app.permission.GuideDialogRunnable;
import app.permission.MiuiPermissionUtil;
import app.permission.OppoPermissionUtil;
import app.presenter.BasePresenter;
import app.billing2.PurchaseController;
import app.contract.AccountUpgradeView;

public final class TaskRunnable implements Runnable {

    /**
     * Fixed at construction. Any value without its own case, including 22, 23 and negatives,
     * reaches the default branch.
     */
    public final int type;
    /**
     * The meaning of first and second depends on type. Cases 13 and 14 read only second, and first
     * is ignored.
     */
    public final Object first;
    public final Object second;

    public TaskRunnable(Object obj, Object obj2, int i) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0: {
                AdsManager adsManager = (AdsManager) this.first;
                AdsManager.BaseNativeAdPresenter presenter = (AdsManager.BaseNativeAdPresenter) this.second;
                // A presenter destroyed before this task runs is dropped and never given an ad.
                if (!presenter.destroyed) {
                    if (adsManager.nativeAd.isReady()) {
                        AdsManager.log.debug("Native ad is ready, consume ad directly");
                        adsManager.nativeAd.attachPresenter(presenter);
                    } else {
                        AdsManager.log.debug("Native ad is not ready, push presenter");
                        // With no ad ready, the presenter is pushed onto the shared registry's
                        // presenters collection instead of being attached now.
                        PresenterRegistry.getInstance().presenters.push(presenter);
                    }
                }
                return;
            }
            case 1:
                // Sends the single event to the on-device processing service in the background.
                OnDeviceProcessingManager.sendCustomEventAsync((String) this.first, (AppEvent) this.second);
                return;
            case 2:
                ((CrashlyticsCore) this.first).doBackgroundInitializationAsync((SettingsProvider) this.second);
                return;
            case 3:
                // Cases 3 through 10 only cast the two objects and pass them, in that order, to a
                // static method of the named class.
                FirebaseMessaging.c((FirebaseMessaging) this.first, (TaskCompletionSource) this.second);
                return;
            case 4:
                MemoryGaugeCollector.b((MemoryGaugeCollector) this.first, (Timer) this.second);
                return;
            case 5:
                StorageKt$a.j((ProducerScope) this.first, (StorageTask.SnapshotBase) this.second);
                return;
            case 6:
                C0.b((E0) this.first, (WeakReference) this.second);
                return;
            case 7:
                E0.a((E0) this.first, (Xb) this.second);
                return;
            case 8:
                V9.a((Function1) this.first, (Y9) this.second);
                return;
            case 9:
                rc_2.a((rc_2) this.first, (byte[]) this.second);
                return;
            case 10:
                IntentLauncher.a((IntentLauncher) this.first, (Intent) this.second);
                return;
            case 11: {
                ActiveActivityTracker tracker = (ActiveActivityTracker) this.first;
                Activity activity = (Activity) this.second;
                // Foreground state is read when the task runs, not when it was created, so if the
                // app is in the foreground again by then, no listener is told anything.
                if (!AdsAppStateController.isAppInForeground()) {
                    ActiveActivityTracker.logger.debug("onBackground. activity: " + activity);
                    // The flag is cleared before the loop, so listeners that read it during
                    // onBackground already see false.
                    tracker.foreground = false;
                    for (ActiveActivityTracker.Listener listener : tracker.listeners) {
                        listener.onBackground(activity);
                    }
                }
                return;
            }
            case 12: {
                CachePathResolver.BitmapCallback callback = (CachePathResolver.BitmapCallback) this.first;
                Bitmap bitmap = (Bitmap) this.second;
                ((ImageLoadCallback) callback).onImageLoaded(bitmap);
                return;
            }
            case 13: {
                Activity activity = (Activity) this.second;
                // Above API 26 (API 27 and up) one guide activity opens; at API 26 or lower the
                // other one does.
                activity.startActivity(Build.VERSION.SDK_INT > 26
                        ? new Intent(activity, MiuiOldAndHuaweiNewAntiKilledGuideDialogActivity.class)
                        : new Intent(activity, HuaweiAntiKilledGuideDialogActivity.class));
                return;
            }
            case 14: {
                Activity activity = (Activity) this.second;
                try {
                    // If no activity handles this action, the exception is caught and the guide is
                    // never posted, because the post comes after startActivity in the same try
                    // block.
                    activity.startActivity(new Intent("miui.intent.action.OP_AUTO_START"));
                    // Show the guide over the opened settings page
                    new Handler(Looper.getMainLooper()).postDelayed(new GuideDialogRunnable(activity, 1), 200L);
                } catch (ActivityNotFoundException e) {
                    MiuiPermissionUtil.LOG.logError(null, e);
                }
                return;
            }
            case 15: {
                OppoPermissionUtil util = (OppoPermissionUtil) this.first;
                Activity activity = (Activity) this.second;
                // On this path each launch has its own try, so a failure opening the safe-center
                // page is logged and the guide dialog is still attempted.
                if (util.versionOk) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("com.oppo.safe.permission.PermissionTopActivity");
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        OppoPermissionUtil.LOG.logError("OppoPermissionUtil open safe center failed", e);
                    }
                    Intent intent = new Intent();
                    // The guide activity is resolved by class name inside this app's own package,
                    // so it has to be declared in the app's manifest for the launch to succeed.
                    intent.setComponent(new ComponentName(activity.getPackageName(),
                            "com.welvelix.common.permissionguide.activity.BlackBackgroundCommonGuideDialogActivity"));
                    intent.addFlags(268435456);
                    intent.putExtra("SayWhat", 49);
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        OppoPermissionUtil.LOG.logError("OppoPermissionUtil perform AutoStartItem failed", e);
                    }
                } else {
                    // Here the guide is shown only if the startup-manager page opened, since both
                    // calls share one try block.
                    Intent intent = new Intent("android.intent.action.startup_manager");
                    try {
                        activity.startActivity(intent);
                        CommonGuideDialogActivity.launchWithSayWhat(activity, 3);
                    } catch (Exception e) {
                        OppoPermissionUtil.LOG.logError("OppoPermissionUtil perform AutoStartItem failed", e);
                    }
                }
                return;
            }
            case 16:
                ((BillingManager.SetupCallback) this.first).onSetupError(((BillingError[]) this.second)[0]);
                return;
            case 17:
                ((PurchaseController.LicenseCallback) this.first).onFailure((LicenseException) this.second);
                return;
            case 18: {
                BasePresenter presenter = (BaseAccountLicenseUpgradePresenter) this.first;
                String status = (String) this.second;
                // If the presenter returns no view, the status string is silently dropped.
                AccountUpgradeView view = (AccountUpgradeView) presenter.getView();
                if (view != null) {
                    view.showLicenseStatus(status);
                }
                return;
            }
            case 19:
                ImageLoader.b((String) this.first, (Function1) this.second);
                return;
            case 20:
                // Cases 20 through 26 also forward both objects to static helpers, but argument
                // order varies by case: here the dialog comes before the activity, and in case 25
                // the progress dialog comes before the fragment.
                MessengerActivity.onPasswordDialogReady((RequestPrivateSetPasswordDialog) this.first, (MessengerActivity) this.second);
                return;
            case 21:
                MainNavigationConversationListActionDelegate.switchToFragment((MainNavigationConversationListActionDelegate) this.first, (Fragment) this.second);
                return;
            case 24:
                SendMessageManager.sendMessageInBackground((SendMessageManager) this.first, (String) this.second);
                return;
            case 25:
                MyAccountFragment.dismissProgressDialog((ProgressDialog) this.first, (MyAccountFragment) this.second);
                return;
            case 26:
                SetSecurityPresenter.showQuestionInfo((SetSecurityPresenter) this.first, (SecurityQuestionInfo) this.second);
                return;
            default:
                // The catch-all also casts, so a type without its own case but with non-matching
                // objects throws ClassCastException here.
                CommonFileCallback.handleFile((CommonFileCallback) this.first, (File) this.second);
                return;
        }
    }
}
