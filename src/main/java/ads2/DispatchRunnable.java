/*
 * Runs one of many deferred actions chosen by caseId, with first and second holding the objects
 * that action needs; each case casts them, acts and returns. Any caseId without its own case,
 * whether negative or above 21, runs the BackgroundJob branch. The caller picks the case number
 * and must supply matching types, or run fails with a ClassCastException. AdRetryHelper posts case
 * 0 to the main thread, and case 1 hands its result to a DispatchTask on the main handler.
 */
package ads2;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEvent;
import com.facebook.appevents.AppEventQueue;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.google.firebase.perf.session.gauges.CpuGaugeCollector;
import com.google.firebase.perf.util.Timer;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.E0;
import com.inmobi.media.N4;
import com.inmobi.media.P1;
import com.inmobi.media.Q6;
import com.inmobi.media.V1;
import com.inmobi.media.h2_2;
import com.inmobi.media.nc;
import com.inmobi.media.rc_2;
import com.welvelix.common.permissionguide.activity.CommonAnimGuideEnableDialogActivity;
import com.welvelix.message.R;

import async.AsyncResult;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.billing.BillingManager;
import app.core.AppGlobals;
import permission.UsageAccessGuide;
import com.velvotra.director.AdDirector;
import task.dispatch.DispatchTask;
import inventory.InventoryResult;
import com.facebook.appevents.ml.ModelManager;
import app.billing2.AdIdentifier;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import app.vast.player.VastClickHandler;

import xyz.fenvaria.messenger.fragment.ListFragment;
import xyz.fenvaria.messenger.fragment.conversation.ConversationSwipeHelper;
import xyz.fenvaria.messenger.shared.service.jobs.BackgroundJob;

public final class DispatchRunnable implements Runnable {
    public final int caseId;
    public final Object first;
    public final Object second;

    public DispatchRunnable(Object first, Object second, int caseId) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
    }

    @Override    // java.lang.Runnable
    public final void run() {
        switch (this.caseId) {
            case 0: {
                AdRetryHelper helper = (AdRetryHelper) this.first;
                AdRetryHelper.RetryCallback callback = (AdRetryHelper.RetryCallback) this.second;
                // scheduleRetry increments the count right after posting, so this logs the already
                // raised value: 1 on the first retry.
                AdRetryHelper.LOG.logDebugMessage("==> retryAd, retriedTimes: " + helper.retriedTimes);
                callback.onRetry();
                return;
            }
            case 1: {
                Context context = (Context) this.first;
                Runnable onDone = (Runnable) this.second;
                Exception error;
                try {
                    // This lookup blocks and the library refuses calls from the main thread, so
                    // case 1 has to run on a background thread.
                    AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    // On success onDone is not posted here; it travels inside the DispatchTask
                    // together with the ID info.
                    DispatchTask task = new DispatchTask(advertisingIdInfo, onDone, 2);
                    AppGlobals.mainHandler.post(task);
                    return;
                } catch (IOException e) {
                    error = e;
                } catch (GooglePlayServicesRepairableException e) {
                    error = e;
                } catch (GooglePlayServicesNotAvailableException e) {
                    error = e;
                }
                // Each of the three checked failures ends here: the error is logged, and onDone,
                // if given, still runs on the main thread, so the caller continues even without an
                // ID.
                AdDirector.logger.logError(null, error);
                if (onDone != null) {
                    AppGlobals.mainHandler.post(onDone);
                }
                return;
            }
            // Cases 2, 3, 7 and 9 to 14 forward first and second unchanged to library helpers, in
            // that order.
            case 2:
                MaxFullscreenAdImpl.k((MaxFullscreenAdImpl) this.first, (String) this.second);
                return;
            case 3:
                ImageViewUtils.c((ImageView) this.first, (Bitmap) this.second);
                return;
            case 4:
                // Adds the event to the SDK's queue, which flushes once enough events are queued
                // and otherwise schedules a delayed flush.
                AppEventQueue.add((AccessTokenAppIdPair) this.first, (AppEvent) this.second);
                return;
            case 5: {
                String queriedEvent = (String) this.first;
                String buttonText = (String) this.second;
                // The library's app-event model is asked with an empty feature array and the
                // button text; the queried event name is not part of its input.
                ModelManager.predict(ModelManager.Task.MTML_APP_EVENT_PREDICTION, new float[][]{new float[0]}, new String[]{buttonText});
                return;
            }
            case 6: {
                // Material's date field rejected the typed text (its own format watcher is not
                // public): the field shows the invalid-format message, the expected pattern and
                // an example formatted with the same DateFormat.
                TextInputLayout textInputLayout = (TextInputLayout) this.first;
                String text = (String) this.second;
                DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
                Context context = textInputLayout.getContext();
                // The three messages are joined by newlines. The second field fills the middle
                // message's placeholder, and today's date in the default locale's SHORT style
                // fills the last.
                textInputLayout.setError(context.getString(R.string.mtrl_picker_invalid_format) + "\n"
                        + String.format(context.getString(R.string.mtrl_picker_invalid_format_use), text) + "\n"
                        + String.format(context.getString(R.string.mtrl_picker_invalid_format_example),
                        dateFormat.format(new Date())));
                return;
            }
            case 7:
                DefaultFirebaseAppCheck.g((DefaultFirebaseAppCheck) this.first, (TaskCompletionSource) this.second);
                return;
            case 8: {
                Runnable task = (Runnable) this.first;
                AsyncResult.Callback callback = (AsyncResult.Callback) this.second;
                try {
                    // setResult runs inside the try, so an exception it throws is also reported
                    // through setError; the callback must be an ErrorCallbackHolder or the cast
                    // fails.
                    task.run();
                    ((AsyncResult.ErrorCallbackHolder) callback).this$0.setResult(null);
                } catch (Exception e) {
                    ((AsyncResult.ErrorCallbackHolder) callback).this$0.setError(e);
                }
                return;
            }
            case 9:
                CpuGaugeCollector.b((CpuGaugeCollector) this.first, (Timer) this.second);
                return;
            case 10:
                E0.a((E0) this.first, (JSONObject) this.second);
                return;
            case 11:
                Q6.a((P1) this.first, (Q6) this.second);
                return;
            case 12:
                h2_2.a((V1) this.first, (N4) this.second);
                return;
            case 13:
                // Only here is second passed on uncast, as a plain Object.
                nc.a((nc) this.first, this.second);
                return;
            case 14:
                rc_2.a((rc_2) this.first, (AdMetaInfo) this.second);
                return;
            case 15: {
                VastClickHandler serialTask = (VastClickHandler) this.first;
                Runnable next = (Runnable) this.second;
                // The flag is cleared before next runs, so next already sees no click handled, and
                // the flag stays cleared even if next throws.
                serialTask.clickHandled.set(Boolean.FALSE);
                next.run();
                return;
            }
            case 16: {
                // Only second is read; first is ignored in this case.
                Activity activity = (Activity) this.second;
                try {
                    // The package URI points the usage-access screen at this app. If no activity
                    // can show it, the error is logged and the guide below still launches.
                    Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    UsageAccessGuide.LOG.logError("Exception", e);
                }
                CommonAnimGuideEnableDialogActivity.launch(activity, true,
                        activity.getString(R.string.dialog_msg_find_and_enable, activity.getString(R.string.app_name)),
                        activity.getString(R.string.app_name));
                return;
            }
            case 17: {
                Activity activity = (Activity) this.second;
                // Unlike case 16, a failing startActivity is not caught here, so the exception
                // propagates and the guide dialog is not shown.
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                activity.startActivity(intent);
                // The boolean is false here and true for the usage-access guide; the message names
                // the floating-notification string rather than the app name.
                CommonAnimGuideEnableDialogActivity.launch(activity, false,
                        activity.getString(R.string.dialog_msg_find_and_enable,
                        activity.getString(R.string.floating_notification)), activity.getString(R.string.floating_notification));
                return;
            }
            case 18: {
                BillingManager.InventoryCallback callback = (BillingManager.InventoryCallback) this.first;
                InventoryResult result = (InventoryResult) this.second;
                // Cases 18 and 19 both hand second to the callback held in first.
                callback.onInventory(result);
                return;
            }
            case 19: {
                AdIdentifier.FetchCallback callback = (AdIdentifier.FetchCallback) this.first;
                String message = (String) this.second;
                callback.onFetchFailure(message);
                return;
            }
            // Cases 20 and 21 and the default pass both fields to static methods of the app's
            // list, swipe and job classes, keeping first, second order.
            case 20:
                ListFragment.updateList((ListFragment) this.first, (List) this.second);
                return;
            case 21:
                ConversationSwipeHelper.handleList((List) this.first, (ConversationSwipeHelper) this.second);
                return;
            default:
                BackgroundJob.runJob((BackgroundJob) this.first, (JobParameters) this.second);
                return;
        }
    }
}
