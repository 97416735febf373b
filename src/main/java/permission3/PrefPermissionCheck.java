/*
 * Handles one permission type by passing status checks to a PermissionTypeHandler and recording
 * requests in the permission_lib shared preferences. requestPermission marks the type as
 * requested, asks the status handler's type handler to make the request and posts a
 * PermissionRequestedEvent on the default EventBus. hasPermission reports only whether that
 * request flag was set, not whether the request was granted. statusHandler must be assigned before
 * requestPermission runs.
 */
package permission3;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.core.ThinkLog;
import org.greenrobot.eventbus.EventBus;
import permission2.PermissionTypeHandler;
import statushandler.PermissionStatusHandler;

import java.util.Objects;

public class PrefPermissionCheck extends PermissionCheck {

    public PermissionStatusHandler statusHandler;
    public final PermissionTypeHandler checker;
    public final int permissionType;

    public PrefPermissionCheck(PermissionTypeHandler checker, int permissionType) {
        this.checker = checker;
        this.permissionType = permissionType;
    }

    @Override
    public int checkStatus(Context context) {
       return  checker.checkPermission(context, permissionType);
    }

    @Override
    public int getType() {
        return permissionType;
    }

    @Override
    public void requestPermission(Activity activity) {
        // Takes the handler and check held by statusHandler rather than this object's own checker
        // and type, so both the stored key and the event use that check's type.
        PermissionStatusHandler controller = this.statusHandler;
        PermissionTypeHandler typeHandler = controller.permissionHandler;
        PrefPermissionCheck permissionTypeChecker = controller.permissionCheck;
        ThinkLog log = PermissionTypeHandler.LOG;
        Objects.requireNonNull(typeHandler);
        int permissionType = permissionTypeChecker.getType();
        // Remember that this permission type has already been requested
        String key = "permission_checked" + permissionType;
        SharedPreferences sharedPreferences = activity.getSharedPreferences("permission_lib", 0);
        SharedPreferences.Editor editor = sharedPreferences == null ? null : sharedPreferences.edit();
        if (editor != null) {
            // The flag is written before the request starts, so hasPermission returns true even if
            // the request is then declined.
            editor.putBoolean(key, true);
            editor.apply();
        }
        typeHandler.requestPermission(activity, permissionTypeChecker);
        // Posted after the request call returns, carrying the same type that was written to
        // preferences.
        EventBus.getDefault().post(new PermissionRequestedEvent(permissionType));
    }

    @Override
    public boolean hasPermission(Context context) {
        PermissionTypeHandler checker = this.checker;
        int permissionType = this.permissionType;
        Objects.requireNonNull(checker);
        // Matches the key written by requestPermission; for type 3 both use permission_checked3.
        String key = "permission_checked" + permissionType;
        SharedPreferences sharedPreferences = context.getSharedPreferences("permission_lib", 0);
        // Returns false when the key was never written.
        return sharedPreferences != null && sharedPreferences.getBoolean(key, false);
    }

}
