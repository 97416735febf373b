/*
 * Wraps one deferred call as a Runnable: kind selects the call, and target and argument are its
 * two operands, cast inside run() to the types that branch expects. Most kinds forward straight to
 * a static helper on another class. The rest run inline: the consent-form request, launching a
 * holding activity, crash-shielded event and view hooks, reflective provider injection, permission
 * settings screens and I/O failure reporting. All three fields are final, so an instance performs
 * the same call each time it runs.
 */
package app.consent;

import android.app.Activity;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.velvotra.director.AdDirector;
import com.velvotra.director.EmptyHeldActivity;
import com.applovin.impl.ge_2;
import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.facebook.appevents.AccessTokenAppIdPair;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.inject.Provider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.O0;
import com.inmobi.media.V0;
import com.inmobi.media.q1_2;
import com.inmobi.media.rc_2;
import com.inmobi.media.v3_2;
import com.smaato.sdk.interstitial.viewmodel.InterstitialAdViewModel$a;
import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;
import xyz.fenvaria.messenger.shared.common.network.NetworkException;
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.BannerAdImpl;
import com.vungle.ads.internal.BannerAdImpl$adPlayCallback$1;
import com.vungle.ads.internal.network.TpatSender;
import com.vungle.ads.internal.util.ActivityManager;

import ads2.ActivityTracker;
import app.codeless.ViewWatcher;
import com.facebook.appevents.AppEvent;
import com.facebook.appevents.AppEventQueue;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import kotlin.jvm.functions.Function0;
import network.RequestListener;
import app.net.callback.ResponseCallback;
import app.permission.OnePlusPermissionUtil;
import app.permission.MiuiPermissionUtil;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import okhttp3.Response;

import xyz.fenvaria.messenger.activity.compose.ComposeContactsProvider;
import xyz.fenvaria.messenger.fragment.message.DraftManager;
import xyz.fenvaria.messenger.fragment.message.SmartReplyManager;
import xyz.fenvaria.messenger.shared.common.network.NetworkResponseCallback;
import xyz.fenvaria.messenger.shared.receiver.notification_action.NotificationMuteReceiver;

public final class DispatchRunnable implements Runnable {

    // Selects which deferred call run() performs.
    public final int kind;

    public final Object argument;

    /**
     * Cast per kind in run(); a value of the wrong type fails with a ClassCastException only when
     * run() executes, not at construction.
     */
    public final Object target;

    /**
     * Parameters come as target, argument, kind; the second constructor below takes its two
     * objects in a different order.
     */
    public DispatchRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Notifies the callback first, then asks UMP to load the consent form and show it only
            // if required; UmpLoadAndShowListener caches the resulting status and then runs
            // afterDismiss.
            case 0: {
                ConsentCallback consentCallback = (ConsentCallback) this.target;
                Activity activity = (Activity) this.argument;
                // consentCallback may be null; only onNetworkRequestComplete is guarded here, and
                // it fires before the form is requested.
                if (consentCallback != null) {
                    consentCallback.onNetworkRequestComplete();
                }
                // afterDismiss wraps the same possibly-null callback and runs whether or not the
                // form reports an error.
                androidx.activity.i_2 afterDismiss = new androidx.activity.i_2(consentCallback, 2);
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new UmpLoadAndShowListener(activity, afterDismiss));
                return;
            }
            // The holding activity is started only when ActivityTracker holds none, so a second
            // one is not launched while one is held.
            case 1: {
                Activity activity = (Activity) this.argument;
                Application application = (Application) this.target;
                AdDirector.logger.logDebugMessage("onBackToFrontAppOpenAdSkipped, topActivity: " + activity);
                if (ActivityTracker.getInstance().heldActivity == null) {
                    if (activity != null) {
                        // Starting from the activity keeps the new screen in its task, and 0, 0
                        // removes the enter and exit animations.
                        activity.startActivity(new Intent(activity, EmptyHeldActivity.class));
                        activity.overridePendingTransition(0, 0);
                    } else {
                        // With no activity only the Application context remains, and Android
                        // requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity
                        // context.
                        Intent intent = new Intent(application, EmptyHeldActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        application.startActivity(intent);
                    }
                }
                return;
            }
            case 2:
                MaxAdViewImpl.c((MaxAdViewImpl) this.target, (ge_2) this.argument);
                return;
            // The add is skipped while CrashShieldHandler marks AppEventQueue as crashing. Any
            // Throwable from the add is passed to handleThrowable with AppEventQueue as the owner,
            // rather than escaping run() directly.
            case 3: {
                AccessTokenAppIdPair accessTokenAppId = (AccessTokenAppIdPair) this.target;
                AppEvent appEvents = (AppEvent) this.argument;
                if (!CrashShieldHandler.isObjectCrashing(AppEventQueue.class)) {
                    try {
                        AppEventQueue.add(accessTokenAppId, appEvents);
                    } catch (Throwable th) {
                        CrashShieldHandler.handleThrowable(th, AppEventQueue.class);
                    }
                }
                return;
            }
            // Same shield pattern keyed on ViewWatcher; only EditText views get an input watcher,
            // and any other view is ignored.
            case 4: {
                View view = (View) this.target;
                ViewWatcher viewWatcher = (ViewWatcher) this.argument;
                if (!CrashShieldHandler.isObjectCrashing(ViewWatcher.class)) {
                    try {
                        if (view instanceof EditText) {
                            viewWatcher.watchInput(view);
                        }
                    } catch (Throwable th) {
                        CrashShieldHandler.handleThrowable(th, ViewWatcher.class);
                    }
                }
                return;
            }
            case 5:
                // Firebase components hand a late provider to its (package-private) optional holder.
                try {
                    // getDeclaredMethod looks only at the target's own class, not its
                    // superclasses, and setAccessible allows calling set even though it is not
                    // public.
                    java.lang.reflect.Method set = this.target.getClass().getDeclaredMethod("set", Provider.class);
                    set.setAccessible(true);
                    set.invoke(this.target, this.argument);
                } catch (ReflectiveOperationException e) {
                    // Every reflection failure, including an exception thrown inside set itself,
                    // surfaces as an unchecked IllegalStateException.
                    throw new IllegalStateException(e);
                }
                return;
            // The throwable is recorded, not rethrown, so run() returns normally.
            case 6:
                ((CrashlyticsCore) this.target).logException((Throwable) this.argument);
                return;
            // Kinds 7 to 12 only cast and forward; the casts fix which types the creator must pass
            // as target and argument.
            case 7:
                FirebaseMessaging.e((FirebaseMessaging) this.target, (TaskCompletionSource) this.argument);
                return;
            case 8:
                O0.a((O0) this.target, (ApplicationExitInfo) this.argument);
                return;
            case 9:
                V0.a((Context) this.target, (V0) this.argument);
                return;
            case 10:
                q1_2.a((q1_2) this.target, (RelativeLayout) this.argument);
                return;
            case 11:
                rc_2.b((rc_2) this.target, (InMobiAdRequestStatus) this.argument);
                return;
            case 12:
                v3_2.a((Map) this.target, (Context) this.argument);
                return;
            // Shows the ad through the enclosing view model's delegate, using the background color
            // captured on the callback object.
            case 13: {
                InterstitialAdViewModel$a viewModelCallback = (InterstitialAdViewModel$a) this.target;
                Activity activity = (Activity) this.argument;
                viewModelCallback.this$0.interstitialAdDelegate.showAd(activity, viewModelCallback.backgroundColor);
                return;
            }
            // On API 28 and above it first tries the overlay-permission settings screen; if that
            // opened, it launches guide 4 and stops. On older APIs, or when startActivity throws,
            // it falls back to openPermissionEditor with 32.
            case 14: {
                MiuiPermissionUtil permissionHelper = (MiuiPermissionUtil) this.target;
                Activity activity = (Activity) this.argument;
                // A null helper fails here, before any screen opens.
                Objects.requireNonNull(permissionHelper);
                if (Build.VERSION.SDK_INT >= 28) {
                    boolean settingsOpened = false;
                    try {
                        // The package: URI points the settings screen at this app.
                        Uri uri = Uri.parse("package:" + activity.getPackageName());
                        activity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri));
                        settingsOpened = true;
                    } catch (Exception e) {
                        MiuiPermissionUtil.LOG.logError(null, e);
                    }
                    if (settingsOpened) {
                        CommonGuideDialogActivity.launchWithSayWhat(activity, 4);
                        return;
                    }
                }
                permissionHelper.openPermissionEditor(activity, 32);
                return;
            }
            // Opens the background-optimization app list by explicit component. Only
            // ActivityNotFoundException is caught and logged, and guide 128 launches whether or
            // not that screen opened.
            case 15: {
                OnePlusPermissionUtil optimizeHelper = (OnePlusPermissionUtil) this.target;
                Activity activity = (Activity) this.argument;
                Objects.requireNonNull(optimizeHelper);
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.android.settings",
                            "com.android.settings.Settings$BgOptimizeAppListActivity"));
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    OnePlusPermissionUtil.LOG.logError(null, e);
                }
                CommonGuideDialogActivity.launchWithSayWhat(activity, 128);
                return;
            }
            // Reports the adapter's failed request to its RequestListener through onFailure.
            case 16: {
                ResponseCallback callbackAdapter = (ResponseCallback) this.target;
                IOException ioException = (IOException) this.argument;
                RequestListener listener = callbackAdapter.listener;
                // The IOException is wrapped with code -1.
                NetworkException okHttpException = new NetworkException(-1, ioException);
                listener.onFailure(okHttpException);
                return;
            }
            // Kinds 17 to 22 likewise cast and forward to static helpers.
            case 17:
                BannerAdImpl$adPlayCallback$1.e((BannerAdImpl) this.target, (VungleError) this.argument);
                return;
            case 18:
                TpatSender.b((TpatSender) this.target, (String) this.argument);
                return;
            case 19:
                ActivityManager.a((Context) this.target, (ActivityManager) this.argument);
                return;
            case 20:
                ComposeContactsProvider.queryContacts((ComposeContactsProvider) this.target, (Handler) this.argument);
                return;
            case 21:
                DraftManager.applyDraft((androidx.fragment.app.FragmentActivity) this.target, (DraftManager) this.argument);
                return;
            case 22:
                SmartReplyManager.showSmartReplies((SmartReplyManager) this.target, (Function0) this.argument);
                return;
            // Only the response body goes to onSuccess; this branch does not look at the status
            // code.
            case 23:
                ((NetworkResponseCallback) this.target).onSuccess(((Response) this.argument).body());
                return;
            // Any kind outside 0 to 23 lands here, not only 24.
            default:
                NotificationMuteReceiver.handleMute((Intent) this.target, (Context) this.argument);
                return;
        }
    }

    /**
     * Shortcut for kind 1; the activity becomes argument and the application becomes target, the
     * reverse of the parameter order.
     */
    public DispatchRunnable(Activity activity, Application application) {
        this.kind = 1;
        this.argument = activity;
        this.target = application;
    }
}
