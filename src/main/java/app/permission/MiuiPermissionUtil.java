/*
 * Permission handler with the widest id set in this package. It tests one id through an AppOps
 * method reached by reflection. Unlike the other handlers, checkPermission ends in -1, so an id
 * without a branch reports -1 here rather than 1. requestPermission maps most ids to runnables for
 * executeWithListener; id 14 goes through DispatchRunnable type 1, which calls back into
 * openPermissionEditor with guide 38. openPermissionEditor and openAccessibilitySettings each
 * start a system screen and then a guide dialog.
 */
package app.permission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.applovin.impl.sdk.c0;
import com.applovin.impl.sdk.u_2;
import com.welvelix.common.permissionguide.activity.CommonAnimGuideEnableDialogActivity;
import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;
import com.welvelix.message.R;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import app.core.ThinkLog;
import app.listeners.ActionDispatcher;
import ads2.TaskRunnable;
import ads.debug.TaskRunner;
import app.core.AppGlobals;
import permission2.AppEnvironment;
import permission2.PermissionHelper;
import permission2.PermissionTypeHandler;
import permission3.PermissionCheck;
import jallatro.GenericRom;

/**
 * Xiaomi.
 */
public class MiuiPermissionUtil extends PermissionTypeHandler {
    public static final ThinkLog LOG = ThinkLog.forClass(MiuiPermissionUtil.class);

    @Override
    public Set<Integer> getTypeIds() {
        // Twelve ids are always listed, and 15 is added when isAndroidROrLater() is true. The set
        // is rebuilt on each call.
        Set<Integer> typeIds = new HashSet<>();
        typeIds.add(10);
        typeIds.add(4);
        typeIds.add(2);
        typeIds.add(6);
        typeIds.add(1);
        typeIds.add(11);
        typeIds.add(8);
        typeIds.add(5);
        typeIds.add(9);
        typeIds.add(13);
        typeIds.add(3);
        typeIds.add(14);
        if (PermissionHelper.isAndroidROrLater()) {
            typeIds.add(15);
        }
        return typeIds;
    }

    @Override
    public int checkPermission(Context context, int typeId) {
        if (typeId == 1) {
            return Settings.canDrawOverlays(context) ? 1 : 0;
        } else if (typeId == 8) {
            return PermissionHelper.hasUsageStatsPermission(context);
        } else if (typeId == 9) {
            return PermissionHelper.isAccessibilityEnabled(context);
        } else if (typeId == 5) {
            return PermissionHelper.isNotificationAccessGranted(context);
        } else if (typeId == 10) {
            // Reflection reaches the checkOpNoThrow overload that takes an int op code, the uid
            // and the package name, so the numeric op can be passed straight in.
            try {
                AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // If the service is null, or the lookup or invoke throws, control falls through to
                // the final return -1.
                if (ops != null) {
                    Class appOpsClass = ops.getClass();
                    Class[] typeArgs = new Class[3];
                    typeArgs[0] = int.class;
                    typeArgs[1] = int.class;
                    typeArgs[2] = String.class;

                    // MIUI permission: MIUIOP 10021
                    Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", typeArgs);

                    Object mode = checkOpNoThrowMethod.invoke(ops,
                            10021,
                            android.os.Process.myUid(),
                            context.getPackageName());
                    // Only MODE_ALLOWED maps to 1; a null result or any other mode maps to 0.
                    Integer integerMode = (Integer) mode;
                    if (integerMode != null && integerMode == AppOpsManager.MODE_ALLOWED) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            } catch (Exception e) {
                LOG.logError(null, e);
            }
        } else if (typeId == 15) {
            return PermissionHelper.hasAllFilesAccess();
        }

        // Ids 2, 3, 4, 6, 11, 13 and 14 have no branch and return -1, as do unknown ids and a
        // failed type-10 check.
        return -1;
    }

    @Override
    public void requestPermission(Activity activity, PermissionCheck permissionCheck) {
        // Id 4 is the only request that passes 1 as the middle argument. Ids 5, 8 and 15 have no
        // branch and fall to the base implementation.
        int permissionTypeId = permissionCheck.getType();
        if (permissionTypeId == 1) {
            executeWithListener(permissionCheck, 0, new app.consent.DispatchRunnable(this, activity, 14));
        } else if (permissionTypeId == 4) {
            executeWithListener(permissionCheck, 1, new ActionDispatcher(this, activity, 26));
        } else if (permissionTypeId == 2) {
            executeWithListener(permissionCheck, 0, new TaskRunnable(this, activity, 14));
        } else if (permissionTypeId == 6) {
            executeWithListener(permissionCheck, 0, new u_2(this, activity, 15));
        } else if (permissionTypeId == 9) {
            executeWithListener(permissionCheck, 0, new app.common.DispatchRunnable(this, activity, 17));
        } else if (permissionTypeId == 10) {
            executeWithListener(permissionCheck, 0, new c0(this, activity, 11));
        } else if (permissionTypeId == 11) {
            executeWithListener(permissionCheck, 0, new com.applovin.adview.a_2(this, activity, 14));
        } else if (permissionTypeId == 13) {
            executeWithListener(permissionCheck, 0, new ads2.DispatchRunnable(this, activity, 17));
        } else if (permissionTypeId == 3) {
            executeWithListener(permissionCheck, 0, new TaskRunner(this, activity, 23));
        } else if (permissionTypeId == 14) {
            // DispatchRunnable type 1 later calls openPermissionEditor(activity, 38) on this same
            // instance.
            executeWithListener(permissionCheck, 0, new DispatchRunnable(this, activity, 1));
        } else {
            super.requestPermission(activity, permissionCheck);
        }
    }

    public final void openPermissionEditor(Activity activity, int sayWhatType) {
        Intent intent;
        // Only "v6" or "v7", in any letter case, select AppPermissionsEditorActivity. Every other
        // value, null included, selects PermissionsEditorActivity.
        if (!"v6".equalsIgnoreCase(GenericRom.getVersion2()) && !"v7".equalsIgnoreCase(GenericRom.getVersion2())) {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", activity.getPackageName());
        } else {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", activity.getPackageName());
        }
        try {
            // The guide dialog follows only if startActivity returns normally; any exception is
            // logged and swallowed.
            activity.startActivity(intent);
            CommonGuideDialogActivity.launchWithSayWhat(activity, sayWhatType);
        } catch (Exception e) {
            LOG.logError(null, e);
        }
    }

    public final void openAccessibilitySettings(Activity activity) {
        // Builds an explicit intent to the system Settings activity that asks it to open the
        // accessibility service toggle fragment directly. Nothing here catches exceptions, so a
        // failure reaches the caller.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        String packageName = activity.getPackageName();
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings"));
        // This int under :android:show_fragment_args is replaced later, because putExtra with the
        // same key overwrites it with the Bundle.
        intent.putExtra(":android:show_fragment_short_title", 0);
        intent.putExtra(":android:show_fragment_args", 0);
        intent.putExtra(":android:show_fragment_title", 0);
        intent.putExtra(":android:no_headers", true);
        intent.putExtra("setting:ui_options", 1);
        Bundle args = new Bundle();
        args.putString("summary", null);
        // AppEnvironment must have been initialised with a name provider, or this throws.
        args.putString("title", AppEnvironment.getInstance().getAppNameProvider().getAppName());
        args.putString("preference_key", packageName + "/" + (String) null);
        args.putParcelable("component_name", new ComponentName(packageName, null));
        args.putBoolean("checked", false);
        intent.putExtra(":android:show_fragment", "com.android.settings.accessibility.ToggleAccessibilityServicePreferenceFragment");
        intent.putExtra(":android:show_fragment_args", args);
        activity.startActivity(intent);
        // The guide is launched right after startActivity, without waiting for the settings
        // screen.
        CommonAnimGuideEnableDialogActivity.launch(activity, false,
                activity.getString(R.string.dialog_msg_single_option_enable),
                activity.getString(R.string.text_open_service));
    }
}
