/*
 * Permission handler whose behavior depends on the OS level and on a major ROM version that the
 * constructor parses once into emuiVersion. getTypeIds lists the supported ids, checkPermission
 * tests what it can and returns -1 for several ids, and requestPermission wraps a per-type
 * runnable in executeWithListener or falls back to the base class. openProtectActivity switches on
 * emuiVersion, and from version 8 it uses openBootManager, which shows the guide 500 ms later
 * through DispatchRunnable type 0.
 */
package app.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.applovin.impl.sdk.c0;
import com.applovin.impl.sdk.u_2;

import java.util.HashSet;
import java.util.Set;

import app.core.ThinkLog;
import app.listeners.ActionDispatcher;
import ads2.TaskRunnable;
import ads.debug.TaskRunner;
import permission2.PermissionHelper;
import permission2.PermissionTypeHandler;
import permission3.PermissionCheck;
import jallatro.EmuiRom;

public class HuaweiPermissionUtil extends PermissionTypeHandler {

    public static final ThinkLog LOG = new ThinkLog("HuaweiPermissionUtil");

    /**
     * Major ROM version, or -1 when there is no version string or it cannot be parsed.
     */
    public final float emuiVersion;

    public HuaweiPermissionUtil() {
        // Parsing keeps the text after the first underscore up to its first dot. For "X_8.0.0" the
        // tail is "8.0.0" with its dot at index 1, so "8" becomes 8.0f, and "X_9" has no dot and
        // parses as 9.0f.
        float version = -1;
        String emuiVersionStr = EmuiRom.getEmuiVersion();
        if (emuiVersionStr != null) {
            try {
                int startPoint = emuiVersionStr.indexOf('_');
                // With no underscore, or with one in the last position, nothing is left to parse
                // and the version stays -1.
                if (startPoint < 0 || startPoint > emuiVersionStr.length() - 2) {
                    version = -1;
                } else {
                    String subString = emuiVersionStr.substring(startPoint + 1);
                    int dotPoint = subString.indexOf('.');
                    // A dot right after the underscore means an empty major, which also gives -1.
                    // A non-numeric tail throws, the exception is logged, and version keeps -1.
                    if (dotPoint == 0) {
                        version = -1;
                    } else if (dotPoint > 0) {
                        subString = subString.substring(0, dotPoint);
                        version = Float.valueOf(subString);
                    } else {
                        version = Float.valueOf(subString);
                    }
                }
            } catch (Exception e) {
                LOG.logError(null, e);
            }
        }

        emuiVersion = version;
    }

    @Override
    public Set<Integer> getTypeIds() {
        Set<Integer> typeIds = new HashSet<>();
        typeIds.add(1);
        typeIds.add(4);
        // Below Android 8.0, ids 2 and 3 are offered; from 8.0 on, id 12 replaces them, so the set
        // never holds both groups.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            typeIds.add(2);
            typeIds.add(3);
        } else {
            typeIds.add(12);
        }
        typeIds.add(8);
        typeIds.add(5);
        typeIds.add(9);
        typeIds.add(13);
        if (PermissionHelper.isAndroidROrLater()) {
            typeIds.add(15);
        }
        return typeIds;
    }

    @Override
    public int checkPermission(Context context, int typeId) {
        if (typeId == 1) {
            // 如果检测当前为系统浮动窗权限提醒，那么执行默认的检测规则
            return Settings.canDrawOverlays(context) ? 1 : 0;
        } else if (typeId == 4) {
            // Ids 4, 2, 3 and 12 always report -1. Id 13 is listed by getTypeIds but has no
            // branch, so it reaches the final return 1.
            return -1;
        } else if (typeId == 2) {
            return -1;
        } else if (typeId == 3) {
            return -1;
        } else if (typeId == 12) {
            return -1;
        } else if (typeId == 5) {
            return PermissionHelper.isNotificationAccessGranted(context);
        } else if (typeId == 8) {
            return PermissionHelper.hasUsageStatsPermission(context);
        } else if (typeId == 9) {
            return PermissionHelper.isAccessibilityEnabled(context);
        } else if (typeId == 15) {
            return PermissionHelper.hasAllFilesAccess();
        }
        return 1;
    }

    @Override
    public void requestPermission(Activity activity, PermissionCheck permissionCheck) {
        // Each handled id gets its own runnable class and selector code. Only id 4 passes 1 as the
        // middle argument, and ids 9 and 15 go to the base implementation.
        int permissionTypeId = permissionCheck.getType();
        if (permissionTypeId == 1) {
            executeWithListener(permissionCheck, 0, new ActionDispatcher(this, activity, 25));
        } else if (permissionTypeId == 4) {
            executeWithListener(permissionCheck, 1, new TaskRunnable(this, activity, 13));
        } else if (permissionTypeId == 2) {
            executeWithListener(permissionCheck, 0, new u_2(this, activity, 14));
        } else if (permissionTypeId == 3) {
            executeWithListener(permissionCheck, 0, new app.common.DispatchRunnable(this, activity, 16));
        } else if (permissionTypeId == 12) {
            executeWithListener(permissionCheck, 0, new c0(this, activity, 10));
        } else if (permissionTypeId == 5) {
            executeWithListener(permissionCheck, 0, new com.applovin.adview.a_2(this, activity, 13));
        } else if (permissionTypeId == 8) {
            executeWithListener(permissionCheck, 0, new ads2.DispatchRunnable(this, activity, 16));
        } else if (permissionTypeId == 13) {
            executeWithListener(permissionCheck, 0, new TaskRunner(this, activity, 22));
        } else {
            super.requestPermission(activity, permissionCheck);
        }
    }

    public final void openProtectActivity(Activity activity) {
        // An unparsed version of -1 takes the older explicit-component path.
        if (emuiVersion >= 8.0f) {
            openBootManager(activity);
        } else {
            String name = "com.huawei.systemmanager.optimize.process.ProtectActivity";
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", name);
            intent.setComponent(comp);
            try {
                // Any exception from the launch, such as a missing component or a
                // SecurityException, is logged and swallowed.
                activity.startActivity(intent);
            } catch (Exception e) {
                LOG.logError(null, e);
            }
        }
    }

    public final void openBootManager(Activity activity) {
        try {
            activity.startActivity(new Intent("huawei.intent.action.HSM_BOOTAPP_MANAGER"));
            // The guide is posted only if startActivity returned normally, and it runs on the main
            // looper so it appears over the new screen. Only ActivityNotFoundException is caught
            // here; other exceptions reach the caller.
            new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(this, activity, 0), 500L);
        } catch (ActivityNotFoundException e) {
            LOG.logError("huawei.intent.action.HSM_BOOTAPP_MANAGER", e);
        }
    }
}
