/*
 * Supplies the permission logic for one ROM family as a PermissionUtil subclass.
 * getCaredPermissionTypes picks which numeric types to track, and getPermissionStatus reports each
 * as 1 (allowed), 0 (not allowed) or -1 (cannot be determined). performItem routes a
 * PermissionItem by type id through doPerformItem to a private method. Most of those methods start
 * a settings or security-center screen first and then a guide dialog activity on top of it, so the
 * guide's id has to match the screen just opened. The background-start check reads an app op
 * through a reflective call to AppOpsManager.checkOpNoThrow.
 */
package com.welvelix.common.permissionguide.permissionutil;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.welvelix.common.ThLog;
import com.welvelix.common.permissionguide.PermissionController;
import com.welvelix.common.permissionguide.PermissionHelper;
import com.welvelix.common.permissionguide.PermissionUtil;
import com.welvelix.common.permissionguide.R;
import com.welvelix.common.permissionguide.activity.CommonAnimGuideEnableDialogActivity;
import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;
import com.welvelix.common.permissionguide.activity.MiuiAntiKilledGuideDialogActivity;
import com.welvelix.common.permissionguide.activity.MiuiOldAndHuaweiNewAntiKilledGuideDialogActivity;
import com.welvelix.common.permissionguide.model.PermissionItem;
import com.welvelix.common.util.roms.MiuiUtils;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class MiuiPermissionUtil extends PermissionUtil {
    /**
     * Several launch paths catch their exceptions and only log them here, so a failed launch is
     * silent to the caller.
     */
    private static final ThLog gDebug = ThLog.fromClass(MiuiPermissionUtil.class);

    /**
     * Static, so it can be called without an instance.
     */
    public static boolean isMiui() {
        return MiuiUtils.isMiui();
    }

    @Override
    public Set<Integer> getCaredPermissionTypes() {
        // A HashSet, so the order of the add calls does not matter and an id added twice is stored
        // once.
        Set<Integer> caredPermissionTypes = new HashSet<>();

        caredPermissionTypes.add(10);
        caredPermissionTypes.add(4);
        caredPermissionTypes.add(2);
        caredPermissionTypes.add(6);
        caredPermissionTypes.add(1);

        caredPermissionTypes.add(11);

        // Types 8, 5, 9 and 15 are added only when the matching PermissionHelper flag is set; all
        // the other ids are always tracked.
        if (PermissionHelper.shouldCareUsageAccess()) {
            caredPermissionTypes.add(8);
        }
        if (PermissionHelper.shouldCareBindNotification()) {
            caredPermissionTypes.add(5);
        }

        if (PermissionHelper.shouldCareAccessibility()) {
            caredPermissionTypes.add(9);
        }

        caredPermissionTypes.add(13);
        caredPermissionTypes.add(3);
        caredPermissionTypes.add(14);

        if (PermissionHelper.shouldCareAppAllFilesAccess()) {
            caredPermissionTypes.add(15);
        }

        return caredPermissionTypes;
    }

    @Override
    public void performItem(final Activity activity, PermissionItem permissionItem) {
        // Each branch passes its work as a lambda, so doPerformItem decides whether and when it
        // runs. Only type 4 passes 1 as the second argument; every other branch passes 0. Ids with
        // no branch here, such as 8, 5 or 15, go to the base class.
        int typeId = permissionItem.getTypeId();
        if (typeId == 1) {
            doPerformItem(permissionItem, 0, () -> performFloatWindowItem(activity));

        } else if (typeId == 4) {
            doPerformItem(permissionItem, 1, () -> performAntiKilledItem(activity));

        } else if (typeId == 2) {
            doPerformItem(permissionItem, 0, () -> performAutoStartItem(activity));

        } else if (typeId == 6) {
            doPerformItem(permissionItem, 0, () -> performFloatWindowOnLockScreenItem(activity));

        } else if (typeId == 9) {
            doPerformItem(permissionItem, 0, () -> performAccessibility(activity));
        } else if (typeId == 10) {
            // Types 10, 11 and 14 open the same permission editor and differ only in the guide id
            // (34, 35, 38).
            doPerformItem(permissionItem, 0, () -> jumpToMiUiPermission(activity, 34));
        } else if (typeId == 11) {
            doPerformItem(permissionItem, 0, () -> jumpToMiUiPermission(activity, 35));
        } else if (typeId == 13) {
            doPerformItem(permissionItem, 0, () -> performNotificationChannel(activity));
        } else if (typeId == 3) {
            doPerformItem(permissionItem, 0, () -> performBackgroundRunning(activity));
        } else if (typeId == 14) {
            doPerformItem(permissionItem, 0, () -> jumpToMiUiPermission(activity, 38));
        } else {
            super.performItem(activity, permissionItem);
        }
    }

    /**
     * If the direct fragment launch throws, for example because no activity resolves, the generic
     * PermissionHelper path is used instead.
     */
    private void performAccessibility(Activity activity) {
        try {
            performAccessibilityDirectly(activity);
        } catch (Exception e) {
            gDebug.e(e);
            PermissionHelper.performAccessibilityAccess(activity);
        }
    }

    private void performNotificationChannel(Activity activity) {
        // Opens the platform notification screen for this package, then an animated guide naming
        // the option to enable. Nothing is caught, so a missing screen throws to the caller.
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
        activity.startActivity(intent);
        CommonAnimGuideEnableDialogActivity.launch(
                activity, false,
                activity.getString(R.string.dialog_msg_find_and_enable, activity.getString(R.string.floating_notification)),
                activity.getString(R.string.floating_notification));

    }

    private void performBackgroundRunning(Activity activity) {

        // Opens the standard app details screen for this package, then the guide with id 37.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", activity.getPackageName(), null));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        activity.startActivity(intent);
        CommonGuideDialogActivity.launchWithSayWhat(activity, 37);

    }

    private void performNotificationInLocking(Activity activity) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", activity.getPackageName(), null));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        activity.startActivity(intent);
        CommonGuideDialogActivity.launchWithSayWhat(activity, 38);
    }

    private void performAccessibilityDirectly(Activity activity) {
        // Opens the accessibility service toggle page of this app inside the system settings
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);

        String packageName = activity.getPackageName();
        // Targets the Settings activity by component and asks it to show a fragment with no
        // headers. The ":android:show_fragment_args" extra set to 0 here is overwritten by the
        // bundle further down.
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings"));
        intent.putExtra(":android:show_fragment_short_title", 0);
        intent.putExtra(":android:show_fragment_args", 0);
        intent.putExtra(":android:show_fragment_title", 0);
        intent.putExtra(":android:no_headers", true);
        intent.putExtra("setting:ui_options", 1);

        // The preference key joins the package and the service class with a slash, e.g.
        // "com.example.app/com.example.app.Svc", and the component is built from the same two
        // strings.
        Bundle bundle = new Bundle();
        bundle.putString("summary", PermissionController.getInstance().getPermissionConfigCallback().getAccessibilityServiceSummary());
        bundle.putString("title", PermissionController.getInstance().getPermissionConfigCallback().getAccessibilityServiceName());
        String serviceClassName = PermissionController.getInstance().getPermissionConfigCallback().getAccessibilityServiceClassName();
        bundle.putString("preference_key", packageName + "/" + serviceClassName);
        bundle.putParcelable("component_name", new ComponentName(packageName, serviceClassName));
        bundle.putBoolean("checked", false);
        intent.putExtra(":android:show_fragment", "com.android.settings.accessibility.ToggleAccessibilityServicePreferenceFragment");
        intent.putExtra(":android:show_fragment_args", bundle);

        // An exception from startActivity reaches performAccessibility, which then falls back; in
        // that case the guide is not shown here.
        activity.startActivity(intent);
        CommonAnimGuideEnableDialogActivity.launch(
                activity, false,
                activity.getString(R.string.dialog_msg_single_option_enable),
                activity.getString(R.string.text_open_service));
    }

    @Override
    public int getPermissionStatus(Context context, int permissionType) {
        // Only types 1, 8, 9, 5, 10 and 15 are checked. Every other type, including the tracked 4,
        // 2, 6, 11, 13, 3 and 14, is reported as -1.
        if (permissionType == 1) {
            return isFloatWindowAllowed(context);
        } else if (permissionType == 8) {
            return PermissionHelper.isUsageAccessGranted(context);
        } else if (permissionType == 9) {
            return PermissionHelper.isAccessibilityGranted(context);
        } else if (permissionType == 5) {
            return PermissionHelper.isBindNotificationGranted(context);
        } else if (permissionType == 10) {
            return canBackgroundStart(context);
        } else if (permissionType == 15) {
            return PermissionHelper.isAppAllFilesAccessGranted(context);
        } else {
            return -1;
        }
    }

    public static int canBackgroundStart(Context context) {
        // Returns -1 when the service is missing or the reflective call fails, and 1 only when the
        // mode equals MODE_ALLOWED. Anything else, such as MODE_IGNORED or a null result, gives 0.
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (ops == null) {
            return -1;
        }
        int res;
        try {
            // Looked up by name with (int, int, String) parameters; a missing method throws
            // NoSuchMethodException, which the catch below turns into -1.
            Method method = ops.getClass().getMethod("checkOpNoThrow", new Class[]{int.class, int.class, String.class});
            // MIUI app op for starting activities from the background
            int OP_BACKGROUND_START_ACTIVITY;
            OP_BACKGROUND_START_ACTIVITY = 10021;
            // The op is checked for this app's own uid and package name.
            Integer result = (Integer) method.invoke(ops, OP_BACKGROUND_START_ACTIVITY, Process.myUid(), context.getPackageName());
            res = result != null && result == AppOpsManager.MODE_ALLOWED ? 1 : 0;
        } catch (Exception e) {
            gDebug.e(e);
            res = -1;
        }

        return res;
    }

    private void performFloatWindowItem(Activity activity) {
        // On API 28 and later the helper's overlay screen is tried first, and guide 4 is shown
        // only if it reports success. Otherwise, and on older releases, the editor opens with
        // guide 32.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            boolean result = PermissionHelper.startFloatWindowActivity(activity);
            if (result) {
                CommonGuideDialogActivity.launchWithSayWhat(activity, 4);
                return;
            }
        }
        jumpToMiUiPermission(activity, 32);
    }

    private void performFloatWindowOnLockScreenItem(Activity activity) {
        jumpToMiUiPermission(activity, 33);
    }

    private void jumpToMiUiPermission(Activity activity, int guideDialogWhat) {
        Intent intent;
        // Both branches use the same action and package extra and differ only in the editor class,
        // which is chosen by ROM generation.
        if (MiuiUtils.isV6() || MiuiUtils.isV7()) {
            // MIUI 6 / 7
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", activity.getPackageName());
        } else {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", activity.getPackageName());
        }
        // The guide is launched only if startActivity did not throw; on failure the exception is
        // logged and nothing is shown.
        try {
            activity.startActivity(intent);
            CommonGuideDialogActivity.launchWithSayWhat(activity, guideDialogWhat);
        } catch (Exception e) {
            gDebug.e(e);
        }
    }


    private int isFloatWindowAllowed(Context context) {
        // API 23 and later use the public overlay check. Below 19, a single bit of
        // ApplicationInfo.flags decides: flags 0x8000004 gives 1, flags 0x4 gives 0.
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context) ? 1 : 0;
        } else if (Build.VERSION.SDK_INT >= 19) {
            // 24: app op for system alert window
            return PermissionHelper.checkOp(context, 24) ? 1 : 0;
        } else {
            // This value is used only for the debug log; the test below reads the flags again.
            int flag = context.getApplicationInfo().flags;
            gDebug.d("Miui ApplicationInfo flag: " + flag);
            return (context.getApplicationInfo().flags & 0x8000000) != 0 ? 1 : 0;
        }
    }

    private void performAutoStartItem(final Activity activity) {
        // Only ActivityNotFoundException is caught, so any other exception from the start reaches
        // the caller.
        Intent intent = new Intent("miui.intent.action.OP_AUTO_START");
        try {
            activity.startActivity(intent);
            // Show the guide after a short delay
            Handler handler = new Handler(Looper.getMainLooper());
            // The guide activity starts 200 ms after the auto-start screen. Nothing is posted if
            // startActivity threw.
            handler.postDelayed(() -> CommonAnimGuideEnableDialogActivity.launch(
                    activity, false,
                    activity.getString(R.string.dialog_msg_find_and_enable, activity.getString(R.string.app_name)),
                    activity.getString(R.string.app_name)), 200);
        } catch (ActivityNotFoundException e) {
            gDebug.e(e);

        }
    }

    private void performAntiKilledItem(Activity activity) {
        // API 26 and later get one guide activity and older releases another. This method opens no
        // settings screen itself.
        if (Build.VERSION.SDK_INT >= 26) {
            activity.startActivity(new Intent(activity, MiuiAntiKilledGuideDialogActivity.class));
        } else {
            activity.startActivity(new Intent(activity, MiuiOldAndHuaweiNewAntiKilledGuideDialogActivity.class));
        }
    }
}
