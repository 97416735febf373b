/*
 * Sends the user to the system settings screen for one special permission and closes itself when
 * the user comes back. A string key in the launching intent selects a PermissionHandler from the
 * static HANDLERS map. On the first onResume, the handler opens its settings page, marks itself
 * launched and schedules a follow-up on the main-thread handler. On a later onResume, the launched
 * flag makes the activity finish. retryPermissionCheck polls the handler's isGranted every 200 ms
 * while the activity is alive and starts this activity again as soon as the permission is granted.
 * Each handler pairs a way to open the right settings page with a matching platform check.
 */
package com.welvelix.common.permissionguide.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.activity.i_2;

import app.core.ThinkLog;
import app.dispatch.RunnableDispatcher;
import app.callbacks.ViewClickDispatcher;
import app.presenter.Presenter;
import app.ui4.BaseThemedActivity;
import com.welvelix.message.R;
import provider.HandlerProvider;
import util.IntentUtils;
import permission2.PermissionHelper;
import analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public class PermissionRequestAutoCloseActivity extends BaseThemedActivity<Presenter> {

    /**
     * Bound to the main looper, so delayed checks run on the UI thread. onDestroy clears this
     * handler so that no queued work outlives the activity.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Built once when the class loads. Keys exist only for permissions the running platform
     * supports: manage_all_file needs API 30 or higher and exact_alarm needs API 31 or higher.
     * Values are constructor references, so each lookup produces a new handler whose launched flag
     * starts false.
     */
    public static final Map<String, HandlerProvider<PermissionHandler>> HANDLERS = new HashMap<String, HandlerProvider<PermissionHandler>>() {
        {
            put("usage_stats", UsageStatsHandler::new);
            put("float_window", OverlayHandler::new);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                put("manage_all_file", AllFilesHandler::new);
            }
            put("enable_notification", NotificationHandler::new);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                put("exact_alarm", ExactAlarmHandler::new);
            }
        }
    };
    public String permission;
    public PermissionHandler currentHandler;

    // Brings this activity back once the permission is granted, otherwise checks again later.
    public static void retryPermissionCheck(PermissionRequestAutoCloseActivity activity) {
        // Nothing is done once the activity is finishing, so a check that is still queued after
        // finish() neither relaunches the activity nor schedules another check.
        if (!activity.isFinishing()) {
            if (activity.currentHandler.isGranted(activity)) {
                final Intent intent = new Intent(activity, PermissionRequestAutoCloseActivity.class);
                // The relaunch carries the same permission key, so onCreate resolves the same
                // handler type.
                intent.putExtra("aola:permission", activity.permission);
                activity.startActivity(intent);
            } else {
                activity.uiHandler.postDelayed(new i_2(activity, 16), 200);
            }
        }
    }

    /**
     * The caller receives the result through the given request code. The permission string must be
     * one of the keys in HANDLERS.
     */
    public static void launchForPermission(final Activity activity, final String permission, int code) {
        final Intent intent = new Intent(activity, PermissionRequestAutoCloseActivity.class);
        intent.putExtra("aola:permission", permission);
        activity.startActivityForResult(intent, code);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_permission_listen);
        View rootView = findViewById(R.id.root);
        rootView.setOnClickListener(new ViewClickDispatcher(this, 3));
        // An extra that is missing or unknown gives a null provider, and the activity then throws
        // instead of running with no handler. This includes manage_all_file or exact_alarm on
        // platforms below the levels they need.
        permission = getIntent().getStringExtra("aola:permission");
        final HandlerProvider<PermissionHandler> handlerProvider = HANDLERS.get(permission);
        if (handlerProvider == null) {
            throw new RuntimeException(String.format("permission[%s] is not support", permission));
        }
        currentHandler = handlerProvider.get();
    }

    @Override
    public void onDestroy() {
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before the settings page opens, so the next resume, which normally
        // follows the return from settings, finishes the activity.
        if (currentHandler.launched) {
            finish();
        } else {
            try {
                // Set before openSettings, so even if opening fails and the catch finishes the
                // activity, no later resume tries to open settings again.
                currentHandler.launched = true;
                currentHandler.openSettings(this);
                // Schedules the follow-up 200 ms after the settings page has been started.
                uiHandler.postDelayed(new RunnableDispatcher(this, 18), 200);
            } catch (Exception e) {
                // Records which permission key could not be opened, for example when no activity
                // can handle the settings intent, and then closes without waiting.
                Analytics.getInstance().sendEvent("jump_to_permission_auto_close_failed", new HashMap<String, Object>() {
                    {
                        put("permission", permission);
                    }
                });
                finish();
            }
        }
    }

    public static class ExactAlarmHandler extends PermissionHandler {
        @Override
        public void openSettings(Activity activity) {
            activity.startActivity(new Intent(
                    android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                    Uri.parse("package:" + activity.getPackageName())
            ));
            // After the settings screen is started, a guide dialog activity is opened with the
            // literal 4.
            CommonGuideDialogActivity.launchWithSayWhat(activity
                    , 4);
        }

        @Override
        public boolean isGranted(Activity activity) {
            ThinkLog logger = PermissionHelper.logger;
            // canScheduleExactAlarms exists from API 31 on, and this handler is registered only at
            // that level or higher.
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            return alarmManager.canScheduleExactAlarms();
        }
    }

    public static class NotificationHandler extends PermissionHandler {

        @Override
        public void openSettings(Activity activity) {
            // On API 26 or higher, the per-app notification settings page is tried first. If
            // starting it throws, the general app details page is used instead. Below API 26, the
            // app details page is always used.
            if (Build.VERSION.SDK_INT >= 26) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
                    intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                }
            } else {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        }

        @Override
        public boolean isGranted(Activity activity) {
            // Counts as granted only when notifications are enabled for the whole app.
            NotificationManager manager = (NotificationManager) activity.getSystemService(NOTIFICATION_SERVICE);
            return manager.areNotificationsEnabled();
        }
    }

    public static class AllFilesHandler extends PermissionHandler {
        @Override
        public void openSettings(Activity activity) {
            final Uri uri = Uri.parse("package:" + activity.getPackageName());
            Intent intent;
            intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);

            // The settings component is named explicitly. If IntentUtils reports that it cannot be
            // resolved, a plain action intent with the default category is sent instead.
            intent.setComponent(new ComponentName(
                    "com.android.settings",
                    "com.android.settings.Settings$AppManageExternalStorageActivity"
            ));

            if (IntentUtils.isIntentAvailable(activity, intent)) {
                activity.startActivity(intent);
            } else {
                intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                activity.startActivity(intent);
            }
            CommonGuideDialogActivity.launchWithSayWhat(activity, 4);
        }

        @Override
        public boolean isGranted(Activity activity) {
            // Reads the all-files-access state. The API 30 requirement is met because this handler
            // is registered only on API 30 or higher.
            return Environment.isExternalStorageManager();
        }
    }

    public static class UsageStatsHandler extends PermissionHandler {

        @Override
        public void openSettings(Activity activity) {
            Intent intent;
            // Fallbacks run in order: the explicit settings component, then the action with the
            // package URI, and finally, if either attempt throws, the bare action without data.
            try {
                Uri uri = Uri.parse("package:" + activity.getPackageName());
                intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, uri);
                intent.setComponent(new ComponentName(
                        "com.android.settings",
                        "com.android.settings.Settings$AppUsageAccessSettingsActivity"
                ));
                if (IntentUtils.isIntentAvailable(activity, intent)) {
                    activity.startActivity(intent);
                } else {
                    intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, uri);
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                activity.startActivity(intent);
            }
            // The guide value is 4 on API 29 or higher and 3 below it. For example, API 28 gives
            // 3.
            boolean cantBack = Build.VERSION.SDK_INT >= 29;
            CommonGuideDialogActivity.launchWithSayWhat(activity,
                    cantBack ? 4 : 3);
        }

        @Override
        public boolean isGranted(Activity activity) {
            AppOpsManager appOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
            int mode;
            // From API 29 on, the unsafeCheckOp form is used, and checkOp is used below that. Both
            // are the throwing variants, unlike OverlayHandler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mode = appOpsManager.unsafeCheckOp(
                        "android:get_usage_stats",
                        android.os.Process.myUid(),
                        activity.getPackageName()
                );
            } else {
                mode = appOpsManager.checkOp(
                        "android:get_usage_stats",
                        android.os.Process.myUid(),
                        activity.getPackageName()
                );
            }
            // Only MODE_ALLOWED counts as granted. MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED are
            // all treated as denied.
            return mode == AppOpsManager.MODE_ALLOWED;
        }
    }

    public static class OverlayHandler extends PermissionHandler {

        @Override
        public void openSettings(Activity activity) {
            final Uri uri = Uri.parse("package:" + activity.getPackageName());
            final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
            activity.startActivity(intent);
            // The threshold and mapping differ from UsageStatsHandler. API 30 or higher gives 3
            // and lower levels give 4, so API 29 gives 4.
            boolean cantBack = Build.VERSION.SDK_INT >= 30;
            CommonGuideDialogActivity.launchWithSayWhat(activity,
                    cantBack ? 3 : 4);
        }

        @Override
        public boolean isGranted(Activity activity) {
            final AppOpsManager appOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
            int mode;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The NoThrow variants return MODE_ERRORED instead of throwing a
                // SecurityException, and that result then counts as not granted.
                mode = appOpsManager.unsafeCheckOpNoThrow(
                        "android:system_alert_window",
                        android.os.Process.myUid(),
                        activity.getPackageName()
                );
            } else {
                mode = appOpsManager.checkOpNoThrow(
                        "android:system_alert_window",
                        android.os.Process.myUid(),
                        activity.getPackageName()
                );
            }
            return mode == AppOpsManager.MODE_ALLOWED;
        }
    }

    /**
     * Subclasses open the settings page for one permission and report whether it is now granted.
     * Both methods take the activity to use as Context and for starting intents.
     */
    public abstract static class PermissionHandler {
        /**
         * Per-instance state read and set only by onResume. false means the settings page has not
         * been opened yet.
         */
        public boolean launched = false;

        public abstract void openSettings(Activity activity);

        public abstract boolean isGranted(Activity activity);

    }
}
