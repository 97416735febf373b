/*
 * Permission handler that decides once, in the constructor, whether the ROM version read from a
 * system property is newer than 3.0.0, and stores the answer in versionOk. The overlay id is
 * tested directly, ids 5, 8, 9 and 15 go to PermissionHelper, and ids 2, 4 and 7 report -1. Ids 1,
 * 2, 4 and 7 get their own request runnables. openSafeCenter opens a security screen whose target
 * depends on whether the OS is below Android 8.0.
 */
package app.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.applovin.impl.sdk.u_2;

import java.util.HashSet;
import java.util.Set;

import app.core.ThinkLog;
import app.listeners.ActionDispatcher;
import app.service.AppUtils;
import ads2.TaskRunnable;
import permission2.PermissionHelper;
import permission2.PermissionTypeHandler;
import permission3.PermissionCheck;
import jallatro.OppoRom;

public class OppoPermissionUtil extends PermissionTypeHandler {

    public static final ThinkLog LOG = new ThinkLog("OppoPermissionUtil");

    /**
     * Set only in the constructor. It is false when the version is 3.0.0 or lower, or when reading
     * or parsing the version throws.
     */
    public boolean versionOk;

    public OppoPermissionUtil() {
        boolean versionOk = false;
        try {
            // The value is lowercased and stripped of every 'v' before it is split on dots, so
            // "V3.1" becomes the segments 3 and 1.
            String versionString = AppUtils.getSystemProperty("ro.build.version.opporom").toLowerCase().replace("v", "");
            String[] versionSegmentArray = versionString.split("\\.");
            final int arraySize = versionSegmentArray.length;
            // True when the ROM version is newer than 3.0.0 ("3" and "3.0" count as newer)
            int i = 0;
            // A first segment above 3 succeeds at once and one below 3 fails. With 3 first, a
            // nonzero second segment succeeds ("3.1"). "3.0" and "3" run out of segments and
            // succeed, while "3.0.0" runs out with a third segment of 0 and fails, and "3.0.1"
            // succeeds.
            while (true) {
                if (i < arraySize) {
                    Integer versionSegment = Integer.valueOf(versionSegmentArray[i]);
                    if (i == 0) {
                        if (versionSegment == 3) {
                            i++;
                            continue;
                        }
                        if (versionSegment.compareTo(3) <= 0) {
                            break;
                        }
                    } else {
                        if (i != 1 || versionSegment == 0) {
                            i++;
                            continue;
                        }
                        // Reached only for a nonzero second segment, so this breaks only for a
                        // negative value.
                        if (versionSegment.compareTo(0) <= 0) {
                            break;
                        }
                    }
                } else if (arraySize > 2 && Integer.valueOf(versionSegmentArray[2]).compareTo(0) <= 0) {
                    break;
                }
                versionOk = true;
                break;
            }
        } catch (Exception e) {
            // A non-numeric segment, or any other exception while reading or parsing, is logged
            // and leaves versionOk false.
            OppoRom.logger.logError(null, e);
        }
        this.versionOk = versionOk;
    }

    @Override
    public Set<Integer> getTypeIds() {
        Set<Integer> typeIds = new HashSet<>();
        typeIds.add(1);
        typeIds.add(2);
        typeIds.add(4);
        typeIds.add(7);
        typeIds.add(8);
        typeIds.add(5);
        typeIds.add(9);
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
        } else if (typeId == 2) {
            // Ids 2, 4 and 7 are not tested and report -1; unlisted ids report 1.
            return -1;
        } else if (typeId == 4) {
            return -1;
        } else if (typeId == 5) {
            return PermissionHelper.isNotificationAccessGranted(context);
        } else if (typeId == 7) {
            return -1;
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
        // Only id 4 passes 1 as the middle argument. Ids 5, 8, 9 and 15 fall to the base
        // implementation.
        int permissionTypeId = permissionCheck.getType();
        if (permissionTypeId == 1) {
            executeWithListener(permissionCheck, 0, new ActionDispatcher(this, activity, 27));
        } else if (permissionTypeId == 2) {
            executeWithListener(permissionCheck, 0, new TaskRunnable(this, activity, 15));
        } else if (permissionTypeId == 4) {
            executeWithListener(permissionCheck, 1, new u_2(this, activity, 16));
        } else if (permissionTypeId == 7) {
            executeWithListener(permissionCheck, 0, new app.common.DispatchRunnable(this, activity, 18));
        } else {
            super.requestPermission(activity, permissionCheck);
        }
    }

    public final boolean openSafeCenter(Activity activity) {
        // Returns true whenever no exception reaches the outer catch. That includes the Android
        // 8.0+ path when the package has no launch intent, or when its launch throws
        // ActivityNotFoundException. A failure of the explicit launch below 8.0 gives false.
        boolean ret = false;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                final Intent intent = new Intent();
                intent.setClassName("com.coloros.safecenter",
                        "com.coloros.safecenter.FakeActivity");
                activity.startActivity(intent);
            } else {
                try {
                    Intent launchIntent = activity.getPackageManager()
                            .getLaunchIntentForPackage("com.colors.phonemanager");
                    if (launchIntent != null) {
                        launchIntent.setPackage("com.colors.phonemanager");
                        // setFlags replaces every flag the launch intent carried with just
                        // FLAG_ACTIVITY_NEW_TASK.
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(launchIntent);
                    }
                } catch (ActivityNotFoundException e) {
                    AppUtils.LOG.logError(null, e);
                }
            }
            ret = true;
        } catch (Exception e) {
            LOG.logError("OppoPermissionUtil open safe center failed", e);
        }

        return ret;
    }
}
