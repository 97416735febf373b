/*
 * Packs many different deferred calls into one Runnable type. The constructor stores a kind number
 * and two objects, and run() switches on that kind, casts both objects to the types that branch
 * expects, makes one call with them and returns. Instances share no state. The caller must pair
 * each kind with objects of the matching types, because a mismatch only shows up as a
 * ClassCastException when run() executes.
 */
package app.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.core.content.res.ResourcesCompat;

import com.applovin.impl.fc_2;
import com.applovin.impl.lg_2;
import com.applovin.impl.sb_2;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAd;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdEventListener;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.facebook.FacebookSdk;
import com.facebook.appevents.InternalAppEventsLogger;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.FetchedAppSettings;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.ForcedSender;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.RemoteConfigKt$configUpdates$1$registration$1;
import com.inmobi.media.rc_2;
import com.smaato.sdk.core.mvvm.model.AdResponse;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.fi.Consumer;
import com.welvelix.chatai.ui.activity.ChatAndMessageActivity;
import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.unity3d.services.store.core.api.Store;
import com.vungle.ads.internal.persistence.FilePreferences;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import kotlinx.coroutines.channels.ProducerScope;

import xyz.fenvaria.messenger.activity.ContactDetailActivity;
import xyz.fenvaria.messenger.fragment.ListFragment;
import xyz.fenvaria.messenger.fragment.ScheduledMessagesFragment;
import xyz.fenvaria.messenger.fragment.SearchFragment;
import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

import app.permission.HuaweiPermissionUtil;
import app.permission.MiuiPermissionUtil;
import app.permission.OppoPermissionUtil;
import permission2.PermissionHelper;
import app.ui3.ScreenshotDialogFragment;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch of run(). Values 0 to 25 each have their own case, and every other value,
     * negative ones included, falls to the default branch that saves a conversation.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The int selector comes last here even though its field is declared first. For example, new
     * DispatchRunnable(callback, typeface, 0) later hands the typeface to the callback's
     * onFontRetrieved.
     */
    public DispatchRunnable(Object first, Object second, int i) {
        this.kind = i;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                ((ResourcesCompat.FontCallback) this.first).onFontRetrieved((Typeface) this.second);
                return;
            case 1:
                AppLovinNativeAdEventListener appLovinNativeAdEventListener = (AppLovinNativeAdEventListener) this.first;
                AppLovinNativeAd appLovinNativeAd = (AppLovinNativeAd) this.second;
                fc_2.N(appLovinNativeAdEventListener, appLovinNativeAd);
                return;
            case 2:
                lg_2.g((lg_2) this.first, (WebView) this.second);
                return;
            case 3:
                com.applovin.impl.mediation.g_2.v((com.applovin.impl.mediation.g_2) this.first, (Activity) this.second);
                return;
            case 4:
                sb_2.b((sb_2) this.first, (AppLovinAd) this.second);
                return;
            case 5:
                com.applovin.impl.sdk.j_2.h((com.applovin.impl.sdk.j_2) this.first, (AppLovinSdkInitializationConfiguration) this.second);
                return;
            case 6:
                ImageViewUtils.e((ImageView) this.first, (Uri) this.second);
                return;
            case 7:
                {
                    String eventName = (String) this.first;
                    Bundle parameters = (Bundle) this.second;
                    // The whole call is skipped while the crash shield marks
                    // InternalAppEventsLogger as crashing. Otherwise any Throwable from logging
                    // goes back to the shield for that class instead of escaping run().
                    if (!CrashShieldHandler.isObjectCrashing(InternalAppEventsLogger.class)) {
                        try {
                            Context applicationContext = FacebookSdk.getApplicationContext();
                            // A new logger is built from the SDK's application context on every
                            // run, with its other two constructor arguments null, and the event
                            // name and parameters are logged through it.
                            new com.facebook.appevents.AppEventsLoggerImpl(applicationContext, null, null).logEvent(eventName, parameters);
                        } catch (Throwable e) {
                            CrashShieldHandler.handleThrowable(e, InternalAppEventsLogger.class);
                        }
                    }
                    return;
                }
            case 8:
                {
                    FetchedAppSettingsManager.FetchedAppSettingsCallback callback = (FetchedAppSettingsManager.FetchedAppSettingsCallback) this.first;
                    FetchedAppSettings settings = (FetchedAppSettings) this.second;
                    // Settings are delivered through onSuccess only; this branch has no failure
                    // path.
                    callback.onSuccess(settings);
                    return;
                }
            case 9:
                ((CrashlyticsCore) this.first).setUserId((String) this.second);
                return;
            case 10:
                {
                    reports.CrashReportSender reportSender = (reports.CrashReportSender) this.first;
                    // The latch lets a thread blocked in await() continue once this send attempt
                    // has finished.
                    CountDownLatch latch = (CountDownLatch) this.second;
                    try {
                        // Only the data transport's own transport can be forced to upload at
                        // HIGHEST priority; any other is logged by the sender and nothing is sent,
                        // but the latch is still released below.
                        ForcedSender.sendBlocking(reportSender.transport, Priority.HIGHEST);
                    } catch (Exception e) {
                        // Send failures are ignored; the latch is released either way.
                    }
                    latch.countDown();
                    return;
                }
            case 11:
                RemoteConfigKt$configUpdates$1$registration$1.a((ProducerScope) this.first, (ConfigUpdate) this.second);
                return;
            case 12:
                rc_2.a((rc_2) this.first, (String) this.second);
                return;
            case 13:
                rc_2.a((rc_2) this.first, (Map) this.second);
                return;
            case 14:
                SmaatoSdkRepository.g((Consumer) this.first, (AdResponse) this.second);
                return;
            case 15:
                {
                    ChatAndMessageActivity activity = (ChatAndMessageActivity) this.first;
                    // The cast compiles only because ScreenshotDialogFragment is a
                    // ThinkDialogFragment subtype, which is what allows showSafely to be called on
                    // it.
                    ThinkDialogFragment dialogFragment = (ScreenshotDialogFragment) this.second;
                    // The fragment is shown on the activity under the tag
                    // RecordShareDialogFragment, so any later lookup by tag must use that string.
                    dialogFragment.showSafely(activity, "RecordShareDialogFragment");
                    return;
                }
            case 16:
                {
                    HuaweiPermissionUtil permissionUtil = (HuaweiPermissionUtil) this.first;
                    Activity activity = (Activity) this.second;
                    // The vendor protection screen is opened first, and only after that is the
                    // guide launched.
                    permissionUtil.openProtectActivity(activity);
                    float version = permissionUtil.emuiVersion;
                    // The guide type depends on the version.
                    CommonGuideDialogActivity.launchWithSayWhat(activity, version < 5.0 ? 16 : version >= 8.0F ? 21 : 17);
                    return;
                }
            case 17:
                {
                    MiuiPermissionUtil permissionUtil = (MiuiPermissionUtil) this.first;
                    Activity activity = (Activity) this.second;
                    try {
                        permissionUtil.openAccessibilitySettings(activity);
                    } catch (Exception e) {
                        // If the vendor accessibility screen cannot be opened, the failure is
                        // logged and the generic accessibility settings screen is opened instead.
                        MiuiPermissionUtil.LOG.error(null, e);
                        PermissionHelper.openAccessibilitySettings(activity);
                    }
                    return;
                }
            case 18:
                {
                    OppoPermissionUtil permissionUtil = (OppoPermissionUtil) this.first;
                    Activity activity = (Activity) this.second;
                    // The guide activity starts only when openSafeCenter returns true; on false
                    // this branch does nothing more.
                    if (permissionUtil.openSafeCenter(activity)) {
                        Intent intent = new Intent();
                        // The component pairs the running app's own package name with a fixed
                        // class name, so that activity must exist in this app.
                        intent.setComponent(new ComponentName(activity.getPackageName(),
                                "com.welvelix.common.permissionguide.activity.BlackBackgroundCommonGuideDialogActivity"));
                        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000).
                        intent.addFlags(268435456);
                        intent.putExtra("SayWhat", 50);
                        try {
                            // A failure to start is logged and swallowed, so run() still returns
                            // normally.
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            OppoPermissionUtil.LOG.error("OppoPermissionUtil perform CallItem failed", e);
                        }
                    }
                    return;
                }
            case 19:
                Store.a((Integer) this.first, (String) this.second);
                return;
            case 20:
                FilePreferences.a((FilePreferences) this.first, (Serializable) this.second);
                return;
            case 21:
                // Cases 21, 22 and 24 pass the component first and the Handler second; case 23
                // instead passes the EditText before the fragment.
                ContactDetailActivity.loadInBackground((ContactDetailActivity) this.first, (Handler) this.second);
                return;
            case 22:
                ListFragment.loadInBackground((ListFragment) this.first, (Handler) this.second);
                return;
            case 23:
                ScheduledMessagesFragment.onTextEntered((EditText) this.first, (ScheduledMessagesFragment) this.second);
                return;
            case 24:
                SearchFragment.loadInBackground((SearchFragment) this.first, (Handler) this.second);
                return;
            case 25:
                MyAccountFragment.dismissProgress((MyAccountFragment) this.first, (ProgressDialog) this.second);
                return;
            default:
                // Any kind not matched above lands here, so first must be a Context and second a
                // Conversation, which go to the shared DataSource instance to be saved.
                DataSource.INSTANCE.saveConversation((Context) this.first, (Conversation) this.second);
                return;
        }
    }
}
