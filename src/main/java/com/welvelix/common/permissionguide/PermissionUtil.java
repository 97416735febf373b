/*
 * Abstract base that turns requested permission type ids into PermissionItem objects and runs each
 * item's settings flow through PermissionHelper. Subclasses supply the status for each type and
 * the set of types they care about. An item's handler first marks its type as checked in
 * PermissionConfigHost. It then runs the flow between the item's pre and post hooks and posts a
 * PermissionCheckedEvent on the default EventBus.
 */
package com.welvelix.common.permissionguide;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import androidx.annotation.IntDef;

import com.welvelix.common.ThLog;
import com.welvelix.common.permissionguide.event.PermissionCheckedEvent;
import com.welvelix.common.permissionguide.model.PermissionItem;
import com.welvelix.common.permissionguide.model.PermissionItemImpl;
import com.welvelix.common.permissionguide.model.PermissionType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public abstract class PermissionUtil {
    /**
     * Source-retained IntDef, so it only guides lint on plain ints. Unknown is the one status for
     * which an earlier check can stand in for a grant.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PermissionStatus.Unknown, PermissionStatus.NotGranted, PermissionStatus.Granted})
    public @interface PermissionStatus {
        int Unknown = -1;
        int NotGranted = 0;
        int Granted = 1;
    }

    private static final ThLog gDebug = ThLog.createCommonLogger("PermissionUtil");


    /**
     * Overlay window type for subclasses: TYPE_APPLICATION_OVERLAY from O, where apps cannot use
     * the older system types for overlays, else TYPE_SYSTEM_ERROR.
     */
    protected int getWindowType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            return WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
    }

    /**
     * Types 1, 8 and 15 use the auto-closing path, 5 the notification-listener jump and 9 the
     * accessibility screen. Any other id is only logged, and the item's hooks do not run.
     */
    public void performItem(final Activity activity, final PermissionItem item) {
        switch (item.getTypeId()) {
            case 1:
                doPerformItem(item, 0, () -> PermissionHelper.performFloatWindow(activity, true));
                break;
            case 8:
                doPerformItem(item, 0, () -> PermissionHelper.performUsageAccess(activity, true));
                break;
            case 5:
                doPerformItem(item, 0, () -> PermissionHelper.performBindNotification(activity));
                break;
            case 9:
                doPerformItem(item, 0, () -> PermissionHelper.performAccessibilityAccess(activity));
                break;
            case 15:
                doPerformItem(item, 0, () -> PermissionHelper.performAppAllFilesAccess(activity, true));
                break;
            default:
                gDebug.e("Unexpected permission type, typeId: " + item.getTypeId());
        }
    }

    /**
     * Runs the pre hook, the flow, then the post hook, all with the same request code; if the flow
     * throws, the post hook is skipped.
     */
    public void doPerformItem(PermissionItem item, int requestCode, Runnable runnable) {
        item.preHandleClick(requestCode);
        runnable.run();
        item.postHandleClick(requestCode);
    }

    /**
     * Keeps only ids found in getCaredPermissionTypes, in input order and with duplicates kept.
     * For example, input [9, 2, 9] with cared set {9} yields two items for type 9.
     */
    public List<PermissionItem> buildPermissionItems(List<Integer> permissionTypes) {
        List<Integer> caredTypeIds = getNecessaryPermissionTypes(permissionTypes);
        List<PermissionItem> permissionItemList = new ArrayList<>();
        for (Integer typeId : caredTypeIds) {
            PermissionItem item = newPermissionItem(typeId);
            permissionItemList.add(item);
        }
        return permissionItemList;
    }

    public PermissionItem newPermissionItem(int typeId) {
        final PermissionItemImpl item = new PermissionItemImpl(this, typeId);
        // The handler captures this very item, so each item marks and runs its own type.
        item.permissionItemHandler = activity -> performItemAndChecked(activity, item);
        return item;
    }

    private List<Integer> getNecessaryPermissionTypes(List<Integer> permissionTypes) {
        List<Integer> caredTypeList = new ArrayList<>();
        Set<Integer> caredTypeSet = getCaredPermissionTypes();

        // A null or empty request yields an empty list rather than an exception.
        if (permissionTypes != null && permissionTypes.size() > 0) {
            for (Integer t : permissionTypes) {
                if (caredTypeSet.contains(t)) {
                    caredTypeList.add(t);
                }
            }
        }

        return caredTypeList;
    }

    private void performItemAndChecked(Activity activity, PermissionItem item) {
        int typeId = item.getTypeId();

        // The checked flag is stored before the flow runs, so it stays set even if performItem
        // throws; in that case no event is posted.
        PermissionConfigHost.setPermissionChecked(activity, typeId, true);
        performItem(activity, item);

        EventBus.getDefault().post(new PermissionCheckedEvent(typeId));
    }

    public boolean hasPermissionChecked(Context context, int permissionType) {
        return PermissionConfigHost.isPermissionChecked(context, permissionType);
    }

    public void clearPermissionsCheckStatus(Context context) {
        // Resets the flag for every known type id, not only the cared ones.
        int[] typeIdArray = PermissionType.getAllPermissionTypes();
        for (int typeId : typeIdArray) {
            PermissionConfigHost.setPermissionChecked(context, typeId, false);
        }
    }

    /**
     * Granted passes, Unknown passes only after a check, and NotGranted fails even when checked.
     */
    public static boolean isPermissionGrantedOrChecked(Context context, PermissionItem item) {
        int status = item.getPermissionStatus(context);
        return status == PermissionStatus.Granted
                || (status == PermissionStatus.Unknown && item.hasBeenChecked(context));
    }

    public abstract int getPermissionStatus(Context context, int typeId);
    public abstract Set<Integer> getCaredPermissionTypes();
}
