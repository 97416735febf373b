/*
 * Abstract contract for one permission type. Subclasses report their type, check its status,
 * answer hasPermission and launch a request, while listener receives allowed or denied callbacks
 * carrying the check and its type.
 */
package permission3;

import android.app.Activity;
import android.content.Context;

public abstract class PermissionCheck {

    public PermissionListener listener;

    public abstract int getType();

    public abstract void requestPermission(Activity activity);

    public abstract boolean hasPermission(Context context);

    public abstract int checkStatus(Context context);

    public interface PermissionListener {
        void onAllowed(PermissionCheck check, int type);

        void onDenied(PermissionCheck check, int type);
    }
}
