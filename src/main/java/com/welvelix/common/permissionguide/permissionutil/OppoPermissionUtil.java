/*
 * Supplies the permission logic for another ROM family, with its actions split by mBiggerThanV3.
 * performItem sends types 1, 2, 4 and 7 to private methods. Each of these opens a system or
 * security-center screen, then a guide: either CommonGuideDialogActivity, or a black-background
 * guide started by class name with a "SayWhat" id extra. openSafeCenter and openPermissionTop
 * return false instead of throwing; the float-window and call paths use openSafeCenter's result to
 * skip the guide. Status is -1 for types 2, 4 and 7 and 1 for unknown types.
 */
package com.welvelix.common.permissionguide.permissionutil;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.welvelix.common.ThLog;
import com.welvelix.common.permissionguide.PermissionHelper;
import com.welvelix.common.permissionguide.PermissionUtil;
import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;
import com.welvelix.common.permissionguide.activity.OppoAntiKilledGuideDialogActivity;
import com.welvelix.common.permissionguide.model.PermissionItem;
import com.welvelix.common.util.AndroidUtils;
import com.welvelix.common.util.roms.OppoUtils;

import java.util.HashSet;
import java.util.Set;

public class OppoPermissionUtil extends PermissionUtil {
    private static final ThLog gDebug = ThLog.createCommonLogger("OppoPermissionUtil");
    /**
     * Read once at construction, so each new instance runs the ROM check again and keeps that
     * value for its lifetime.
     */
    private boolean mBiggerThanV3 = OppoUtils.oppoRomBiggerThanV3();

    public static boolean isOppo() {
        return OppoUtils.isOppo();
    }

    @Override
    public Set<Integer> getCaredPermissionTypes() {
        Set<Integer> caredPermissionTypes = new HashSet<>();
        caredPermissionTypes.add(1);
        caredPermissionTypes.add(2);
        caredPermissionTypes.add(4);
        caredPermissionTypes.add(7);

        if (PermissionHelper.shouldCareUsageAccess()) {
            caredPermissionTypes.add(8);
        }
        if (PermissionHelper.shouldCareBindNotification()) {
            caredPermissionTypes.add(5);
        }
        if (PermissionHelper.shouldCareAccessibility()) {
            caredPermissionTypes.add(9);
        }
        if (PermissionHelper.shouldCareAppAllFilesAccess()) {
            caredPermissionTypes.add(15);
        }
        return caredPermissionTypes;
    }

    @Override
    public int getPermissionStatus(Context context, int permissionType) {
        // Types 4 and 7 return -1, like type 2. Any type not listed returns 1.
        if (permissionType == 1) {
            return PermissionHelper.isFloatWindowAllowed(context);
        } else if (permissionType == 2) {
            //无法直接检测其是否已打开
            return -1;
        } else if (permissionType == 4) {
            return -1;
        } else if (permissionType == 5) {
            return PermissionHelper.isBindNotificationGranted(context);
        } else if (permissionType == 7) {
            return -1;
        } else if (permissionType == 8) {
            return PermissionHelper.isUsageAccessGranted(context);
        } else if (permissionType == 9) {
            return PermissionHelper.isAccessibilityGranted(context);
        } else if (permissionType == 15) {
            return PermissionHelper.isAppAllFilesAccessGranted(context);
        } else {
            return 1;
        }
    }

    @Override
    public void performItem(final Activity activity, PermissionItem permissionItem) {
        int typeId = permissionItem.getTypeId();

        // Only type 4 passes 1 to doPerformItem; the others pass 0.
        if (typeId == 1) {
            doPerformItem(permissionItem, 0, () -> performFloatWindowItem(activity));
        } else if (typeId == 2) {
            doPerformItem(permissionItem, 0, () -> performAutoStartItem(activity));
        } else if (typeId == 4) {
            doPerformItem(permissionItem, 1, () -> performAntiKilledItem(activity));
        } else if (typeId == 7) {
            doPerformItem(permissionItem, 0, () -> performCallItem(activity));
        } else {
            super.performItem(activity, permissionItem);
        }
    }

    private void performFloatWindowItem(Activity activity) {
        // From API 23 the platform overlay screen opens, then the black-background guide with
        // SayWhat 3. Neither start is inside a try, so a failure throws to the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            activity.startActivity(intent);

            intent = new Intent();
            // The guide is named by a string class inside this app's package, so that exact class
            // name must be declared in the app.
            intent.setComponent(new ComponentName(activity.getPackageName(), "com.welvelix.common.permissionguide.activity.BlackBackgroundCommonGuideDialogActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("SayWhat", 3);
            activity.startActivity(intent);
        } else {
            try {
                boolean result;
                // Below API 23, newer ROMs use openSafeCenter and older ones an implicit action.
                // If that fails the method returns without any guide.
                if (mBiggerThanV3) {
                    result = openSafeCenter(activity);
                } else {
                    try {
                        Intent intent = new Intent("action.coloros.safecenter.FloatWindowListActivity");
                        activity.startActivity(intent);
                        result = true;
                    } catch (Exception e) {
                        gDebug.e(e);
                        result = false;
                    }
                }
                if (!result) {
                    return;
                }

                // Newer ROMs show the black-background guide with SayWhat 48; older ones show
                // CommonGuideDialogActivity with id 3.
                if (mBiggerThanV3) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(activity.getPackageName(), "com.welvelix.common.permissionguide.activity.BlackBackgroundCommonGuideDialogActivity"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("SayWhat", 48);
                    activity.startActivity(intent);
                } else {
                    CommonGuideDialogActivity.launchWithSayWhat(activity, 3);
                }
            } catch (Exception e) {
                gDebug.e("OppoPermissionUtil Perform FloatWindow item failed", e);
            }
        }
    }

    private boolean openSafeCenter(Activity activity) {
        boolean result = true;
        try {
            // Below API 26 a fixed activity is started by class name; from API 26
            // AndroidUtils.startApp is called with a package name. Any exception becomes false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Intent intent = new Intent();
                intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.FakeActivity");
                activity.startActivity(intent);
            } else {
                AndroidUtils.startApp(activity, "com.colors.phonemanager");
            }
        } catch (Exception e) {
            gDebug.e("OppoPermissionUtil open safe center failed", e);
            result = false;
        }
        return result;
    }

    private boolean openPermissionTop(Activity activity) {
        // Starts an implicit action and reports false if it throws.
        boolean result = true;
        try {
            Intent intent = new Intent();
            intent.setAction("com.oppo.safe.permission.PermissionTopActivity");
            activity.startActivity(intent);
        } catch (Exception e) {
            gDebug.e("OppoPermissionUtil open safe center failed", e);
            result = false;
        }
        return result;
    }

    private void performAutoStartItem(Activity activity) {
        // On newer ROMs the result of openPermissionTop is ignored, so guide 49 starts even if the
        // screen did not open. Older ROMs show guide 3 only after the startup action starts
        // without throwing.
        if (mBiggerThanV3) {
            openPermissionTop(activity);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity.getPackageName(), "com.welvelix.common.permissionguide.activity.BlackBackgroundCommonGuideDialogActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("SayWhat", 49);
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                gDebug.e("OppoPermissionUtil perform AutoStartItem failed", e);
            }
        } else {
            String action = "android.intent.action.startup_manager"; //启动管理
            Intent intent = new Intent(action);
            try {
                activity.startActivity(intent);
                CommonGuideDialogActivity.launchWithSayWhat(activity, 3);
            } catch (Exception e) {
                gDebug.e("OppoPermissionUtil perform AutoStartItem failed", e);
            }
        }
    }

    private void performAntiKilledItem(Activity activity) {
        activity.startActivity(new Intent(activity, OppoAntiKilledGuideDialogActivity.class));
    }

    private void performCallItem(Activity activity) {
        // Guide 50 is started only when openSafeCenter returned true.
        boolean result = openSafeCenter(activity);
        if (result) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity.getPackageName(), "com.welvelix.common.permissionguide.activity.BlackBackgroundCommonGuideDialogActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("SayWhat", 50);
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                gDebug.e("OppoPermissionUtil perform CallItem failed", e);
            }
        }
    }
}
