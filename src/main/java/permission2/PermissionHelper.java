/*
 * Static helpers that check special permissions and open the system screens where the user grants
 * them. The check methods return 1 for granted and 0 otherwise, instead of a boolean. The open
 * methods start a settings screen and then show a guide dialog on top of it. Failures are logged
 * instead of thrown, apart from any unexpected exception in openNotificationAccessSettings.
 */
package permission2;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import analytics.Analytics;

import app.core.ThinkLog;


import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;
import com.welvelix.message.R;

import androidx.core.app.NotificationManagerCompat;

import jallatro.GenericRom;

public class PermissionHelper {

    public static final ThinkLog logger = new ThinkLog("PermissionHelper");

    /**
     * Returns 1 only when the global accessibility switch is 1 and the enabled-services list
     * contains this package name, ignoring case. A missing setting is logged and counts as 0.
     */
    public static int isAccessibilityEnabled(Context context) {
        boolean accessibilityEnabled = false;
        try {
            accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED) == 1;
        } catch (Settings.SettingNotFoundException e) {
            logger.logError(null, e);
        }
        if (accessibilityEnabled) {
            String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            accessibilityEnabled = services != null
                    && services.toLowerCase().contains(context.getPackageName().toLowerCase());
        }

        return accessibilityEnabled ? 1 : 0;
    }

    public static int hasAllFilesAccess() {
        // Before API 30 there is no all-files-access permission, so it counts as granted. This
        // uses the same threshold as isAndroidROrLater.
        if (Build.VERSION.SDK_INT < 30) {
            return 1;
        } else {
            if (Environment.isExternalStorageManager()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    public static int isNotificationAccessGranted(Context context) {
        int result = 0;
        final String packageName = context.getPackageName();
        // Needs an exact package-name match among the enabled notification listeners; the loop
        // stops at the first hit.
        for (String pkgName : NotificationManagerCompat.getEnabledListenerPackages(context)) {
            if (pkgName.equals(packageName)) {
                result = 1;
                break;
            }
        }
        return result;
    }

    public static int hasUsageStatsPermission(Context context) {
        Context appCtx = context.getApplicationContext();

        // -1 marks a failed uid lookup, and then the app-op check is skipped and the result is 0.
        int uid = -1;
        try {
            uid = appCtx.getPackageManager().getApplicationInfo(context.getPackageName(), 0).uid;
        } catch (Exception e) {
            logger.logError(null, e);
        }

        int result = 0;
        if (uid >= 0) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Mode 0 is AppOpsManager.MODE_ALLOWED, so any other mode, including default or
            // ignored, gives 0.
            result = appOpsManager != null && appOpsManager.checkOpNoThrow("android:get_usage_stats", uid, context.getPackageName()) == 0 ? 1 : 0;
        }
        return result;
    }

    /**
     * Tries the standard notification-listener settings action first. If no activity handles it,
     * tries the explicit Settings component with the NotificationAccessSettings fragment extra.
     * The guide dialog with code 0 appears only if one of the two launched. Only
     * ActivityNotFoundException from the first launch is caught.
     */
    public static void openNotificationAccessSettings(Activity context) {
        boolean isSucc = false;

        try {
            context.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            isSucc = true;
        } catch (ActivityNotFoundException e) {

            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity"));
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                context.startActivity(intent);
                isSucc = true;
            } catch (Exception e2) {
                isSucc = false;
                logger.logError("Device not support Notification Access Settings, e: ", e);
            }
        }

        if (isSucc) {
            CommonGuideDialogActivity.launchWithSayWhat(context, 0);
        }
    }

    /**
     * Opens accessibility settings and then shows a guide message built from the app name. Any
     * exception is logged and recorded as a jump_to_accessibility_permission_failed analytics
     * event.
     */
    public static void openAccessibilitySettings(Activity activity) {
        try {
            activity.startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));

            // Throws if the provider is unset. The catch below then logs and
            // records a failed jump, even though settings may already be open.
            AppNameProvider provider = AppEnvironment.getInstance().getAppNameProvider();
            String appName = provider.getAppName();
            CommonGuideDialogActivity.launchWithMessage(activity, activity.getString(R.string.dialog_msg_find_and_enable, appName));
        } catch (Exception e) {
            logger.logError("Exception", e);

            Analytics.getInstance().logEvent("jump_to_accessibility_permission_failed", null);
        }
    }

    public static void requestIgnoreBatteryOptimization(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
            // The package URI points the system request at this app alone. The outcome reaches the
            // caller's onActivityResult with requestCode.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, requestCode);

            // Extra guide dialog on ROMs that need it
            if (GenericRom.isAvailable()) {
                CommonGuideDialogActivity.launchWithSayWhat(activity, 39);
            }
        } catch (Exception e) {
            logger.logError("Exception", e);
        }
    }

    /**
     * R is API 30, the same threshold hasAllFilesAccess checks as a literal.
     */
    public static boolean isAndroidROrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

}
