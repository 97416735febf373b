/*
 * Holds two lazily created process-wide objects: the controller itself and the PermissionUtil
 * chosen for the running ROM. Both use double-checked locking on the class over volatile fields.
 * The first caller builds each object, and later callers read the same one without locking. The
 * app hands in its accessibility details through setPermissionConfigCallback. Before that,
 * getPermissionConfigCallback returns a callback that answers null for every detail.
 */
package com.welvelix.common.permissionguide;

import com.welvelix.common.permissionguide.permissionutil.HuaweiPermissionUtil;
import com.welvelix.common.permissionguide.permissionutil.MiuiPermissionUtil;
import com.welvelix.common.permissionguide.permissionutil.OnePlusPermissionUtil;
import com.welvelix.common.permissionguide.permissionutil.OppoPermissionUtil;
import com.welvelix.common.permissionguide.permissionutil.OtherPermissionUtil;
import com.welvelix.common.permissionguide.permissionutil.SamsungPermissionUtil;
import com.welvelix.common.permissionguide.permissionutil.VivoPermissionUtil;
import com.welvelix.common.util.roms.HuaweiUtils;
import com.welvelix.common.util.roms.MiuiUtils;
import com.welvelix.common.util.roms.OnePlusUtils;
import com.welvelix.common.util.roms.OppoUtils;
import com.welvelix.common.util.roms.SamsungUtils;
import com.welvelix.common.util.roms.VivoUtils;

/**
 * Entry of the permission guide: the PermissionUtil of this device's ROM, and the app's
 * accessibility-service details (setPermissionConfigCallback; until set, the details are null).
 */
public final class PermissionController {
    private static volatile PermissionController instance;
    private static volatile PermissionUtil permissionUtil;

    /**
     * Volatile, so a callback set on one thread is seen by readers on other threads.
     */
    private volatile PermissionConfigCallback permissionConfigCallback;

    private PermissionController() {
    }

    public static PermissionController getInstance() {
        if (instance == null) {
            synchronized (PermissionController.class) {
                if (instance == null) {
                    instance = new PermissionController();
                }
            }
        }
        return instance;
    }

    /** The util of this ROM, chosen once. */
    public static PermissionUtil getPermissionUtil() {
        // The first check skips the lock in the common case. The second check, inside the lock,
        // stops two threads that both passed the first check from each building a util.
        if (permissionUtil == null) {
            synchronized (PermissionController.class) {
                if (permissionUtil == null) {
                    permissionUtil = createPermissionUtil();
                }
            }
        }
        return permissionUtil;
    }

    private static PermissionUtil createPermissionUtil() {
        // The order matters: the first ROM check that matches wins. A device matching several
        // checks gets the earliest one, and OtherPermissionUtil covers every device that matches
        // none.
        if (MiuiUtils.isMiui()) {
            return new MiuiPermissionUtil();
        } else if (HuaweiUtils.isEmui()) {
            return new HuaweiPermissionUtil();
        } else if (VivoUtils.isVivo()) {
            return new VivoPermissionUtil();
        } else if (OppoUtils.isOppo()) {
            return new OppoPermissionUtil();
        } else if (OnePlusUtils.isOnePlus()) {
            return new OnePlusPermissionUtil();
        } else if (SamsungUtils.isSamsung()) {
            return new SamsungPermissionUtil();
        }
        return new OtherPermissionUtil();
    }

    public void setPermissionConfigCallback(PermissionConfigCallback callback) {
        this.permissionConfigCallback = callback;
    }

    /** Never null: without a callback set, every detail is null. */
    public PermissionConfigCallback getPermissionConfigCallback() {
        // Read into a local once, so the null check and the return see the same value even if
        // another thread changes the field meanwhile.
        PermissionConfigCallback callback = permissionConfigCallback;
        if (callback != null) {
            return callback;
        }
        // Builds a fresh object on each call while no callback is set. Two calls therefore return
        // different instances.
        return new PermissionConfigCallback() {
            @Override
            public String getAccessibilityServiceName() {
                return null;
            }

            @Override
            public String getAccessibilityServiceSummary() {
                return null;
            }

            @Override
            public String getAccessibilityServiceClassName() {
                return null;
            }
        };
    }
}
