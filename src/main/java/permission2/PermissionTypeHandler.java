/*
 * Abstract base for ROM-specific permission handlers. Subclasses report a permission's status and
 * the type ids they support. createRequest builds a PrefPermissionCheck tied to a
 * PermissionStatusHandler. requestPermission maps a type id to a Runnable that opens the matching
 * screen, and runs it through executeWithListener.
 */
package permission2;

import android.app.Activity;
import android.content.Context;

import androidx.activity.j_2;

import app.consent.DelayedCallback;
import app.core.ThinkLog;

import ads.debug.ActionRunnable;

import compat.ActivityRunnable;

import statushandler.PermissionStatusHandler;

import java.util.Set;

import permission3.PermissionCheck;
import permission3.PrefPermissionCheck;

public abstract class PermissionTypeHandler  {
    public static final ThinkLog LOG = new ThinkLog("PermissionUtil");

    public abstract int checkPermission(Context context, int permissionType);
    public abstract Set<Integer> getTypeIds();

    /**
     * Calls the listener's onDenied before running and onAllowed after it. The listener is read
     * again after the runnable, so one set or cleared while it runs is respected.
     */
    public void executeWithListener(PermissionCheck check, int permissionType, Runnable runnable) {
        PermissionCheck.PermissionListener listener = check.listener;
        if (listener != null) {
            listener.onDenied(check, permissionType);
        }

        runnable.run();

        PermissionCheck.PermissionListener afterListener = check.listener;
        if (afterListener != null) {
            afterListener.onAllowed(check, permissionType);
        }
    }

    public PermissionCheck createRequest(int type) {
        PrefPermissionCheck check = new PrefPermissionCheck(this, type);
        check.statusHandler = new PermissionStatusHandler(this, check, 5);
        return check;
    }

    /**
     * Supports types 1, 5, 8, 9 and 15, always passing 0 as the permission type. Any other type is
     * only logged, and no listener callbacks fire.
     */
    public void requestPermission(Activity activity, PermissionCheck check) {
        int type = check.getType();
        if (type == 1) {
            this.executeWithListener(check, 0, new j_2(activity, 20));
        } else if (type == 5) {
            this.executeWithListener(check, 0, new ActionRunnable(activity, 21));
        } else if (type == 8) {
            this.executeWithListener(check, 0, new PermissionGuideRunnable(activity, 0));
        } else if (type == 9) {
            this.executeWithListener(check, 0, new DelayedCallback(activity, 19));
        } else if (type == 15) {
            this.executeWithListener(check, 0, new ActivityRunnable(activity, 1));
        } else {
            LOG.logError("Unexpected permission type, typeId: " + type, null);
        }
    }
}
