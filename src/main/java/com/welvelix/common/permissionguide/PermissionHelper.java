/*
 * Static helpers that check whether the app holds special Android permissions granted through
 * system settings screens, and that send the user to the matching screen. These cover the
 * notification listener, overlay, notification display, usage access, accessibility, all-files
 * access, battery optimization exemption and exact alarms. Checks return a
 * PermissionUtil.PermissionStatus int or a boolean and choose an API by SDK level; levels without
 * a feature are treated as granted or not granted case by case. Perform methods either hand off to
 * PermissionRequestAutoCloseActivity with a string key, or start the settings screen and then
 * launch CommonGuideDialogActivity after it. Failed jumps are logged and, for five of them, also
 * reported as tracker events.
 */
package com.welvelix.common.permissionguide;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.welvelix.common.ThLog;
import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;
import com.welvelix.common.permissionguide.activity.PermissionRequestAutoCloseActivity;
import util.IntentUtils;
import com.welvelix.common.track.EasyTracker;

import java.lang.reflect.Method;
import java.util.Set;

@SuppressWarnings("SameReturnValue")
public class PermissionHelper {

    private static final ThLog gDebug = ThLog.createCommonLogger("PermissionHelper");

    /**
     * Tracker event names, each sent with null parameters from the catch block of one perform
     * method when opening its settings screen fails.
     */
    private static final String EVENT_ID_JUMP_TO_USAGE_ACCESS_PERMISSION_FAILED = "jump_to_usage_access_permission_failed";
    private static final String EVENT_ID_JUMP_TO_NOTIFICATION_PERMISSION_FAILED = "jump_to_notification_permission_failed";
    private static final String EVENT_ID_JUMP_TO_ACCESSIBILITY_PERMISSION_FAILED = "jump_to_accessibility_permission_failed";
    private static final String EVENT_ID_JUMP_TO_APP_ALL_FILES_ACCESS_FAILED = "jump_to_all_files_access_failed";
    private static final String EVENT_ID_JUMP_TO_EXACT_ALARM_PERMISSION_FAILED = "jump_to_exact_alarm_failed";

    //------------------------------通知交互------------------------------//

    public static boolean shouldCareBindNotification() {
        // Notification-listener access is only considered from SDK 18 up; below that this returns
        // false.
        return Build.VERSION.SDK_INT >= 18;
    }

    /**
     * Granted only when the app's package name exactly equals one of the packages with an enabled
     * notification listener; an empty set gives NotGranted.
     */
    public static int isBindNotificationGranted(@NonNull Context context) {
        String packageName = context.getPackageName();
        Set<String> enabledListeners = NotificationManagerCompat.getEnabledListenerPackages(context);
        for (String listener : enabledListeners) {
            if (listener.equals(packageName)) {
                return PermissionUtil.PermissionStatus.Granted;
            }
        }
        return PermissionUtil.PermissionStatus.NotGranted;
    }

    /**
     * Any exception escaping the jump is logged and tracked, so callers never see it. Examples are
     * a non-ActivityNotFoundException from the first launch or a failure while launching the
     * guide.
     */
    public static void performBindNotification(Activity activity) {
        try {
            jumpToBindNotificationPermissionActivity(activity);
        } catch (Exception ex) {
            EasyTracker.getInstance().sendEvent(EVENT_ID_JUMP_TO_NOTIFICATION_PERMISSION_FAILED, null);
            gDebug.e("Jump to bind notification permission activity failed", ex);
        }
    }

    /**
     * Runs the same jump as performBindNotification, but failures are only logged, not tracked.
     */
    public static void guideEnablePermissionOpenActivityFromBackgroundForMiui(Activity activity) {
        try {
            jumpToBindNotificationPermissionActivity(activity);
        } catch (Exception ex) {
            gDebug.e("guideEnablePermissionOpenActivityFromBackgroundForMiui failed", ex);
        }
    }

    /**
     * Tries the notification-listener settings action first. Only on ActivityNotFoundException
     * does it try a direct System Settings component with a fragment extra. Other exception types
     * from the first launch propagate to the caller.
     */
    private static void jumpToBindNotificationPermissionActivity(Activity activity) {
        boolean shouldOpenBindNotificationGuide = true;

        try {
            activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$NotificationAccessSettingsActivity"));
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                activity.startActivity(intent);
            } catch (Exception ex) {
                gDebug.e("Device not support Notification Access Settings, e: ", e);
                // 标记不进行引导
                shouldOpenBindNotificationGuide = false;
            }
        }

        // Reached only when one of the two launches started, so the guide dialog is never shown
        // without a settings screen started before it.
        if (shouldOpenBindNotificationGuide) {
            openBindNotificationGuide(activity);
        }
    }

    private static void openBindNotificationGuide(Activity activity) {
        CommonGuideDialogActivity.launchWithSayWhat(activity, 0);
    }

    //------------------------------浮窗------------------------------//


    public static int isFloatWindowAllowed(@NonNull Context context) {
        // M and up use the public overlay check, KitKat up to M use checkOp with op code 24, and
        // older levels report Granted.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context) ? PermissionUtil.PermissionStatus.Granted : PermissionUtil.PermissionStatus.NotGranted;
        } else if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            return checkOp(context, 24) ? PermissionUtil.PermissionStatus.Granted : PermissionUtil.PermissionStatus.NotGranted;
        } else {
            // 无从检测，直接当做有权限
            return PermissionUtil.PermissionStatus.Granted;
        }
    }

    /**
     * Looks up AppOpsManager.checkOp(int, int, String) by reflection and invokes it with the given
     * op, a uid from Binder and this package; only MODE_ALLOWED returns true. Any lookup or
     * invocation failure, including a null manager, is logged and yields false, as does running
     * below KitKat.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean checkOp(@NonNull Context context, int op) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Method method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
                method.setAccessible(true);
                // Outside an incoming binder call, Binder.getCallingUid returns this process's own
                // uid, so the op is checked for the app itself.
                int property = (Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                return AppOpsManager.MODE_ALLOWED == property;
            } catch (Exception e) {
                gDebug.e(e);
            }
        }
        else {
            gDebug.e("Below API 19 cannot invoke!");
        }
        return false;
    }

    /**
     * Returns true only when the overlay settings screen for this package was started. It returns
     * false below M or on any launch exception, and in both cases nothing is opened.
     */
    public static boolean startFloatWindowActivity(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 低于6.0不需要检查，走正常流程吧
            return false;
        }

        try {
            Uri uri = Uri.parse("package:" + activity.getPackageName());
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri));
            return true;
        } catch (Exception e) {
            gDebug.e(e);
        }

        return false;
    }

    /**
     * Overload chain: this one defaults closeAutomatically to false, and the next defaults
     * requestCode to 0.
     */
    public static void performFloatWindow(Activity activity) {
        performFloatWindow(activity, false);
    }

    public static void performFloatWindow(Activity activity, boolean closeAutomatically) {
        performFloatWindow(activity, 0, closeAutomatically);
    }

    /**
     * With closeAutomatically, the request goes to PermissionRequestAutoCloseActivity under the
     * key "float_window" with requestCode. Otherwise the overlay settings screen is started for a
     * result, followed by a guide dialog chosen by SDK level. If the launch fails, the guide is
     * skipped and the failure is only logged.
     */
    public static void performFloatWindow(Activity activity, int requestCode, boolean closeAutomatically) {
        if (closeAutomatically) {
            PermissionRequestAutoCloseActivity.launchForPermission(activity, "float_window", requestCode);
        }
        else {
            try {
                Uri packageUri = Uri.parse("package:" + activity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri);
                activity.startActivityForResult(intent, requestCode);

                // Android 11 及以上使用不同的引导步骤
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    CommonGuideDialogActivity.launchWithSayWhat(activity, 3);
                } else {
                    CommonGuideDialogActivity.launchWithSayWhat(activity, 4);
                }
            } catch (Exception e) {
                gDebug.e("Fail to start float window activity!");
            }
        }
    }

    //------------------------------通知权限------------------------------//

    public static void performEnableNotification(Activity activity, boolean closeAutomatically) {
        // Defaults requestCode to 0.
        performEnableNotification(activity, 0, closeAutomatically);
    }

    /**
     * On O and up, opens the app's notification settings page and falls back to the app details
     * page if that throws; below O it goes straight to app details. The fallback launches are not
     * wrapped, so their exceptions reach the caller, and this path shows no guide dialog.
     */
    public static void performEnableNotification(Activity activity, int requestCode, boolean closeAutomatically) {
        if (closeAutomatically) {
            PermissionRequestAutoCloseActivity.launchForPermission(activity, "enable_notification", requestCode);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                    activity.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(intent, requestCode);
                }
            } else {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, requestCode);
            }

        }
    }

    /**
     * Returns false only for ActivityNotFoundException; other exceptions from startActivity
     * propagate to the caller.
     */
    public static boolean openAppDetail(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            gDebug.e(e);
        }
        return false;
    }

    //------------------------------Usage Access------------------------------//
    public static boolean shouldCareUsageAccess() {
        // Usage access is handled from LOLLIPOP_MR1 (API 22) up.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Overload chain: this one defaults closeAutomatically to false, and the next defaults
     * requestCode to 0.
     */
    public static void performUsageAccess(Activity activity) {
        performUsageAccess(activity, false);
    }

    public static void performUsageAccess(Activity activity, boolean closeAutomatically) {
        performUsageAccess(activity, 0, closeAutomatically);
    }

    /**
     * Without closeAutomatically and on API 22+, three launches are tried in order. First the
     * explicit Settings component with the usage-access action and package URI when it resolves,
     * else that action with the package URI. If either throws, the bare action with no data, and
     * only that final failure is tracked. The guide dialog follows whether or not any launch
     * worked; below API 22 nothing happens.
     */
    public static void performUsageAccess(Activity activity, int requestCode, boolean closeAutomatically) {
        if (closeAutomatically) {
            PermissionRequestAutoCloseActivity.launchForPermission(activity, "usage_stats", requestCode);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                try {
                    Uri packageUri = Uri.parse("package:" + activity.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, packageUri);
                    intent.setComponent(new ComponentName("com.android.settings",
                            "com.android.settings.Settings$AppUsageAccessSettingsActivity"));
                    if (IntentUtils.isIntentAvailable(activity, intent)) {
                        activity.startActivityForResult(intent, requestCode);
                    }
                    else {
                        activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS, packageUri), requestCode);
                    }
                }
                catch (Exception e1) {
                    gDebug.e("Exception", e1);

                    try {
                        activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), requestCode);
                    }
                    catch (Exception e2) {
                        EasyTracker.getInstance().sendEvent(EVENT_ID_JUMP_TO_USAGE_ACCESS_PERMISSION_FAILED, null);
                        gDebug.e("Exception 1", e2);
                    }
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    CommonGuideDialogActivity.launchWithSayWhat(activity, 4);
                } else {
                    CommonGuideDialogActivity.launchWithSayWhat(activity, 3);
                }
            }
        }
    }

    /**
     * Resolves the app's own uid from PackageManager and asks AppOpsManager about the usage-stats
     * op without throwing; only MODE_ALLOWED counts as Granted. Running below LOLLIPOP, a failed
     * uid lookup and a null AppOpsManager each give NotGranted.
     */
    public static int isUsageAccessGranted(@NonNull Context context) {
        Context appContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return PermissionUtil.PermissionStatus.NotGranted;
        }

        // -1 marks a failed uid lookup, since real uids are non-negative.
        int uid = -1;

        try {
            PackageManager packageManager = appContext.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            uid = applicationInfo.uid;
        } catch (Exception e) {
            gDebug.e(e);
        }

        if (uid >= 0) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsManager == null) {
                return PermissionUtil.PermissionStatus.NotGranted;
            }

            return appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    uid, context.getPackageName()) == AppOpsManager.MODE_ALLOWED ? PermissionUtil.PermissionStatus.Granted : PermissionUtil.PermissionStatus.NotGranted;
        }

        return PermissionUtil.PermissionStatus.NotGranted;
    }

    //------------------------------Accessibility------------------------------//
    public static boolean shouldCareAccessibility() {
        // Accessibility is considered on every SDK level.
        return true;
    }

    /**
     * 检查无障碍设置
     */
    public static int isAccessibilityGranted(Context context) {
        int accessibilityEnabled = 0;
        try {

            accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            gDebug.e(e);
        }
        // Granted requires the global accessibility switch to read 1 (a missing setting leaves 0).
        // It also requires the enabled-services string, lowercased, to contain the lowercased
        // package name as a substring. For example, package "a.b" and list "A.B/.Svc" match, while
        // a null list gives NotGranted.
        if (accessibilityEnabled == 1) {
            String services = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (services != null) {
                services = services.toLowerCase();
                String myPackageName = context.getPackageName().toLowerCase();
                return services.contains(myPackageName) ? PermissionUtil.PermissionStatus.Granted : PermissionUtil.PermissionStatus.NotGranted;
            }
        }
        return PermissionUtil.PermissionStatus.NotGranted;
    }

    /**
     * Defaults alertDialog to true.
     */
    public static void performAccessibilityAccess(Activity activity) {
        performAccessibilityAccess(activity, true);
    }

    /**
     * Unlike the other perform methods, this has no closeAutomatically path and no request code.
     * The screen is opened with startActivity, so no result comes back to the activity.
     */
    public static void performAccessibilityAccess(Activity activity, boolean alertDialog) {
        try {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            activity.startActivity(intent);

            // The guide text embeds the service name from the config callback. Any exception,
            // whether from the launch or from building the message, is tracked as a jump failure.
            // The app's accessibility service carries the app's label, so the guide names the app.
            // Only the message form of the guide exists, so alertDialog does not change it.
            String name = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
            CommonGuideDialogActivity.launchWithMessage(activity,
                    activity.getString(R.string.dialog_msg_find_and_enable, name));
        } catch (Exception e) {
            gDebug.e("Exception", e);
            EasyTracker.getInstance().sendEvent(EVENT_ID_JUMP_TO_ACCESSIBILITY_PERMISSION_FAILED, null);
        }
    }

    //------------------------------ManageAppAllFiles------------------------------//

    public static boolean shouldCareAppAllFilesAccess() {
        // All-files access exists from R (API 30); below that this returns false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static void performAppAllFilesAccess(Activity activity) {
        performAppAllFilesAccess(activity, false);
    }

    public static void performAppAllFilesAccess(Activity activity, boolean closeAutomatically) {
        performAppAllFilesAccess(activity, 0, closeAutomatically);
    }

    /**
     * With closeAutomatically, the request is handed off under the key "manage_all_file".
     * Otherwise the all-files access screen for this package is started through the explicit
     * Settings component when it resolves, else through the same action with CATEGORY_DEFAULT
     * added. The guide follows only a successful launch, and any exception skips it and is logged
     * and tracked.
     */
    public static void performAppAllFilesAccess(Activity activity, int requestCode, boolean closeAutomatically) {
        if (closeAutomatically) {
            PermissionRequestAutoCloseActivity.launchForPermission(activity, "manage_all_file", requestCode);
        }
        else {
            try {
                // MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                Uri uri = Uri.parse("package:" + activity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$AppManageExternalStorageActivity"));
                if (IntentUtils.isIntentAvailable(activity, intent)) {
                    activity.startActivityForResult(intent, requestCode);
                }
                else {
                    Intent fallbackIntent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
                    fallbackIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    activity.startActivityForResult(fallbackIntent, requestCode);
                }

                CommonGuideDialogActivity.launchWithSayWhat(activity, 4);
            } catch (Exception e) {
                gDebug.e("Exception", e);
                EasyTracker.getInstance().sendEvent(EVENT_ID_JUMP_TO_APP_ALL_FILES_ACCESS_FAILED , null);
            }
        }
    }

    /**
     * Below R this reports Granted. From R, Environment.isExternalStorageManager decides, and the
     * context argument is not read.
     */
    public static int isAppAllFilesAccessGranted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return PermissionUtil.PermissionStatus.Granted;
        }
        return Environment.isExternalStorageManager() ?
                PermissionUtil.PermissionStatus.Granted : PermissionUtil.PermissionStatus.NotGranted;
    }

    //------------------------------Battery------------------------------//
    public static boolean isBatteryUnrestricted(Context context) {
        // Battery optimization exemptions exist from M, so earlier levels return true. From M, the
        // PowerManager check for this package decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * Opens the system prompt to exempt this package from battery optimization, and the outcome
     * comes back through onActivityResult with requestCode. A launch failure is only logged, not
     * tracked.
     */
    public static void requestIgnoreBatteryOptimization(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            gDebug.e("Exception", e);
        }
    }

    //------------------------------Exact Alarm------------------------------//
    public static boolean isExactAlarmGranted(@NonNull Context context) {
        // The exact-alarm permission exists from S (API 31), so earlier levels report true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        return alarmManager.canScheduleExactAlarms();
    }

    /**
     * With closeAutomatically, the request is handed off under the key "exact_alarm". Otherwise
     * the schedule-exact-alarm screen for this package is started for a result, then the guide
     * dialog; a failure skips the guide and is tracked.
     */
    public static void performExactAlarm(@NonNull Activity activity, int requestCode, boolean closeAutomatically) {
        if (closeAutomatically) {
            PermissionRequestAutoCloseActivity.launchForPermission(activity, "exact_alarm", requestCode);
        }
        else {
            try {
                Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                        Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, requestCode);

                CommonGuideDialogActivity.launchWithSayWhat(activity, 4);
            } catch (Exception e) {
                gDebug.e("Exception", e);
                EasyTracker.getInstance().sendEvent(EVENT_ID_JUMP_TO_EXACT_ALARM_PERMISSION_FAILED , null);
            }
        }
    }
}
