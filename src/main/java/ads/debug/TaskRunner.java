/*
 * Defers one of many small actions behind a single Runnable: a constructor stores an integer
 * selector and two untyped arguments, and run() switches on the selector, casts both arguments to
 * the types that branch expects and performs the action. Most branches pass the pair straight to a
 * static or instance helper of an SDK class. The rest do their work here: waiting for remote
 * config, rescheduling an indexing timer, completing a result holder from a Callable, copying a
 * URL to a file, opening settings screens and checking a fragment. The caller must pair each
 * selector with matching argument types, or a cast throws ClassCastException.
 */
package ads.debug;

import app.ads.MaxAdapter2;
import app.async.ResultTask;
import app.consent.ConsentCallback;
import app.core.ThinkLog;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import app.image.ImagePreloader;
import app.indexing.TreeSender;
import app.permission.HuaweiPermissionUtil;
import app.permission.MiuiPermissionUtil;
import app.permission.VivoPermissionUtil;
import app.remoteconfig.RemoteConfigManager;
import app.tabs.TabActivityDelegate;
import app.tabs.TabFragment;
import permission2.PermissionTypeHandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.impl.o9_2;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.sdk.AppLovinSdk;
import com.velvotra.core.AdCore;
import com.velvotra.director.AdDirector;
import com.facebook.AccessToken;
import com.facebook.AccessTokenManager;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.perf.config.DeviceCacheManager;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.D1;
import com.inmobi.media.E0;
import com.inmobi.media.M5;
import com.inmobi.media.R1;
import com.inmobi.media.Xb;
import com.inmobi.media.rc_2;
import com.inmobi.media.w0_2;
import com.inmobi.media.ya_2;
import com.inmobi.media.z7_2;
import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.linkhandler.LinkHandler;
import com.smaato.sdk.core.util.fi.Consumer;
import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;
import com.unity3d.services.ads.gmascar.models.BiddingSignals;
import com.vungle.ads.BaseFullscreenAd;
import com.vungle.ads.BaseFullscreenAd$play$2;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAd$adPlayCallback$1;
import com.vungle.ads.VungleError;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import xyz.fenvaria.messenger.activity.BlockActivity;

/**
 * Runs one of several deferred calls, selected by {@code taskId}, on its two arguments.
 */
public final class TaskRunner implements Runnable {
    /**
     * Chooses the switch branch in run(); 0 to 28 each have a case, and every other value,
     * negatives included, goes to the default branch.
     */
    public final int taskId;

    /**
     * Untyped arguments whose real types depend on taskId; run() casts them per branch.
     */
    public final Object firstArg;
    public final Object secondArg;

    public TaskRunner(Object arg1, Object arg2, int taskId) {
        this.taskId = taskId;
        this.firstArg = arg1;
        this.secondArg = arg2;
    }

    /**
     * Stores the activity as firstArg and the handler as secondArg, the reverse of their parameter
     * order, so branches read the activity from firstArg.
     */
    public TaskRunner(PermissionTypeHandler handler, Activity activity, int arg) {
        this.taskId = arg;
        this.secondArg = handler;
        this.firstArg = activity;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0 -> {
                Activity activity = (Activity) firstArg;
                ConsentCallback callback = (ConsentCallback) secondArg;
                ReadyTask readyTask = new ReadyTask(activity, callback, 0);
                // The shared static logger and timer on AdDirector are used here, so the branch
                // depends on that shared state.
                final ThinkLog logger = AdDirector.logger;
                logger.logDebugMessage("waitForRemoteConfigReady");

                // Cancels and drops any earlier wait first, so at most one timer held in
                // AdDirector.adTimer runs this check at a time.
                if (AdDirector.adTimer != null) {
                    AdDirector.adTimer.cancel();
                    AdDirector.adTimer = null;
                }

                RemoteConfigManager instance = RemoteConfigManager.getInstance();
                boolean ready = instance.ready;
                // When remote config is already ready, readyTask runs at once on this thread and
                // the return leaves run() without creating a timer.
                if (ready) {
                    logger.logDebugMessage("Remote config is already ready, no need to wait");
                    readyTask.run();
                    return;
                }

                // Otherwise a new AppWhitelistProvider built from 5000, 500 and readyTask replaces
                // the cleared field and is started.
                AdDirector.adTimer = new AppWhitelistProvider(5000L, 500L, readyTask);
                AdDirector.adTimer.start();
            }
            case 1 -> {
                AdCore.AdCallback callback = (AdCore.AdCallback) secondArg;
                MaxAdapter2.notifySdkInitialized((MaxAdapter2) firstArg, callback);
            }
            case 2 -> com.applovin.impl.adview.a_2.e((com.applovin.impl.adview.a_2) firstArg, (MotionEvent) secondArg);
            case 3 -> AppLovinAdServiceImpl.g((AppLovinAdServiceImpl) firstArg, (com.applovin.impl.o9_2) secondArg);
            case 4 -> com.applovin.impl.sdk.j_2.o((com.applovin.impl.sdk.j_2) firstArg, (AppLovinSdk.SdkInitializationListener) secondArg);
            case 5 -> ImageViewUtils.b((android.net.Uri) firstArg, (ImageView) secondArg);
            case 6 -> ((AccessTokenManager) firstArg).refreshCurrentAccessToken((AccessToken.AccessTokenRefreshCallback) secondArg);
            case 7 -> {
                TreeSender treeSender = (TreeSender) firstArg;
                TimerTask indexingTask = (TimerTask) secondArg;
                TreeSender.SendParams sendParams = TreeSender.sendParams;
                // Does nothing while CrashShieldHandler reports TreeSender as crashing. The inner catch
                // logs Exceptions from scheduling, and the outer catch passes any other Throwable
                // to CrashShieldHandler.
                if (!CrashShieldHandler.isObjectCrashing(TreeSender.class)) {
                    try {
                        // A null argument makes these checks throw before any timer work; that
                        // throw bypasses the inner catch and reaches the outer Throwable catch.
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(treeSender, "this$0");
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(indexingTask, "$indexingTask");
                        try {
                            // A cancelled Timer cannot take new tasks, so the old one is stopped
                            // and a fresh Timer is made each time.
                            Timer timer = treeSender.indexingTimer;
                            if (timer != null) {
                                timer.cancel();
                            }
                            treeSender.lastTree = null;
                            Timer newTimer = new Timer();
                            // Runs indexingTask immediately and then every 1000 ms. A TimerTask
                            // already scheduled or cancelled makes this throw
                            // IllegalStateException; the inner catch logs it, and indexingTimer
                            // keeps pointing at the old, cancelled timer.
                            newTimer.scheduleAtFixedRate(indexingTask, 0L, 1000L);
                            treeSender.indexingTimer = newTimer;
                        } catch (Exception e) {
                            Log.e(TreeSender.TAG, "Error scheduling indexing job", e);
                        }
                    } catch (Throwable t) {
                        CrashShieldHandler.handleThrowable(t, TreeSender.class);
                    }
                }
            }
            case 8 -> com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck.f((DefaultFirebaseAppCheck) firstArg, (AppCheckToken) secondArg);
            case 9 -> {
                Callable call = (Callable) firstArg;
                ResultTask.ExceptionHolder holder2 = (ResultTask.ExceptionHolder) secondArg;
                try {
                    // Completes the holder's outer task with the Callable's return value or with
                    // any Exception it throws; an Error is not caught and escapes run(). The
                    // holder must actually be an ErrorCallbackHolder for the casts to work.
                    Object result = call.call();
                    ((ResultTask.ErrorCallbackHolder) holder2).outer.setResult(result);
                } catch (Exception ex) {
                    ((ResultTask.ErrorCallbackHolder) holder2).outer.setException(ex);
                }
            }
            case 10 -> ((CrashlyticsCore) firstArg).logException((Throwable) secondArg);
            case 11 -> DeviceCacheManager.a((DeviceCacheManager) firstArg, (Context) secondArg);
            case 12 -> RolloutsStateSubscriptionsHandler.b((RolloutsStateSubscriber) firstArg, (RolloutsState) secondArg);
            case 13 -> ((com.google.firebase.storage.b) firstArg).c(secondArg);
            case 14 -> D1.z((D1) firstArg, (AdMetaInfo) secondArg);
            case 15 -> M5.a((M5) firstArg, (R1) secondArg);
            case 16 -> rc_2.a((rc_2) firstArg, (Xb) secondArg);
            case 17 -> w0_2.a((z7_2) firstArg, (E0) secondArg);
            case 18 -> ya_2.a((ya_2) firstArg, (String) secondArg);
            case 19 -> BannerViewModel.j((Consumer) firstArg, (BannerView) secondArg);
            case 20 -> LinkHandler.c((LinkHandler) firstArg, (List) secondArg);
            case 21 -> {
                // Downloads the image at the URL into the file.
                String url = (String) firstArg;
                File file = (File) secondArg;

                URL url2;
                try {
                    // A malformed URL raises MalformedURLException, an IOException, so it is
                    // logged and break leaves the switch before any stream or file is opened.
                    url2 = new URL(url);
                } catch (SecurityException | IOException e) {
                    ImagePreloader.LOG.logError(null, e);
                    break;
                }

                InputStream is = null;
                FileOutputStream output = null;
                try {
                    is = FirebasePerfUrlConnection.openStream(url2);
                    DataInputStream dataIs = new DataInputStream(is);
                    // Copies in 1024-byte chunks: a 2500-byte image is written as 1024, 1024 and
                    // 452 bytes. read returns -1 at end of stream, which ends the loop.
                    byte[] buffer = new byte[1024];
                    int count;
                    // Opening the FileOutputStream creates the file or truncates an existing one;
                    // a failure part way through leaves only the bytes written so far.
                    output = new FileOutputStream(file);
                    while ((count = dataIs.read(buffer)) > 0) {
                        output.write(buffer, 0, count);
                    }
                    ImagePreloader.LOG.logDebugMessage("preloadImage successfully");
                } catch (SecurityException | IOException e) {
                    ImagePreloader.LOG.logError(null, e);
                } finally {
                    // Each stream is closed separately and close failures are ignored, so one
                    // failed close still lets the other stream close.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            case 22 -> {
                HuaweiPermissionUtil util = (HuaweiPermissionUtil) secondArg;
                Activity activity = (Activity) firstArg;
                ThinkLog logger = HuaweiPermissionUtil.LOG;
                // Throws NullPointerException for a null util before any screen opens.
                Objects.requireNonNull(util);
                Intent intent = new Intent();
                // Opens the system notification settings page for this app's own package, then
                // launches the guide dialog with code 36 over it.
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                activity.startActivity(intent);
                CommonGuideDialogActivity.launchWithSayWhat(activity, 36);
            }
            case 23 -> {
                MiuiPermissionUtil util = (MiuiPermissionUtil) secondArg;
                Activity activity = (Activity) firstArg;
                ThinkLog logger = MiuiPermissionUtil.LOG;
                Objects.requireNonNull(util);
                // The URI names this app's package, for example "package:com.example" for a
                // package "com.example", so the app details settings page opens for this app
                // before the guide dialog with code 37.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", activity.getPackageName(), null));
                intent.addCategory("android.intent.category.DEFAULT");
                activity.startActivity(intent);
                CommonGuideDialogActivity.launchWithSayWhat(activity, 37);
            }
            case 24 -> {
                VivoPermissionUtil util = (VivoPermissionUtil) secondArg;
                Activity activity = (Activity) firstArg;
                ThinkLog logger = VivoPermissionUtil.LOG;
                Objects.requireNonNull(util);

                try {
                    PackageManager manager = activity.getPackageManager();
                    // getLaunchIntentForPackage returns null when that package is not installed or
                    // has no launcher activity; then nothing opens and no guide dialog is shown.
                    Intent intent = manager.getLaunchIntentForPackage("com.iqoo.secure");
                    if (intent != null) {
                        activity.startActivity(intent);
                        CommonGuideDialogActivity.launchWithSayWhat(activity, 64);
                    }
                } catch (Exception e) {
                    logger.logError(null, e);
                }
            }
            case 25 -> {
                TabActivityDelegate delegate = (TabActivityDelegate) firstArg;
                TabFragment fragment = (TabFragment) secondArg;
                ThinkLog logger = TabActivityDelegate.LOG;
                Objects.requireNonNull(delegate);

                // Returns from run() without further work when the fragment is detached or has no
                // context.
                if (fragment.isDetached()) {
                    return;
                }
                if (fragment.getContext() == null) {
                    return;
                }
                if (fragment.tag != null) {
                    fragment.tag.equals(delegate.selectedTag);
                }
            }
            case 26 -> BiddingBaseManager.c((BiddingBaseManager) firstArg, (BiddingSignals) secondArg);
            case 27 -> BaseFullscreenAd$play$2.f((BaseFullscreenAd) firstArg, (VungleError) secondArg);
            case 28 -> NativeAd$adPlayCallback$1.b((NativeAd) firstArg, (VungleError) secondArg);
            // Reached for every taskId outside 0 to 28; the arguments must then be a BlockActivity
            // and a TextView.
            default -> BlockActivity.animateTextViewTick((BlockActivity) firstArg, (TextView) secondArg);
        }
    }
}
