/*
 * Reports whether permission B is granted as a PermissionGrant analytics event, whose single key
 * is permissionKey and whose value is "true" or "false". When the permission is not granted, it
 * also sends PermissionGrantFailDevice under the same key. That value is the device maker and SDK
 * level joined by an underscore, such as a value ending in _34.
 */
package permission;

import android.os.Build;

import analytics.Analytics;
import app.core.AppGlobals;

import java.util.HashMap;
import java.util.Objects;

public class PermissionGrantReporter implements Runnable {

    public final PermissionChecker.PermissionCallback callback;
    public final String permissionKey;

    public PermissionGrantReporter(PermissionChecker.PermissionCallback callback, String str) {
        this.callback = callback;
        this.permissionKey = str;
    }

    @Override
    public void run() {
        // callback is only checked for null here. A null callback throws before any check is made
        // or any event is sent.
        Objects.requireNonNull(this.callback);
        // Reads AppGlobals.application, so that field must be set before this runnable executes.
        boolean isPermissionGranted = PermissionChecker.isPermissionGrantedB(AppGlobals.application);
        String str = this.permissionKey;
        Analytics analytics = Analytics.getInstance();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(str, String.valueOf(isPermissionGranted));
        analytics.trackEvent("PermissionGrant", hashMap);
        if (!isPermissionGranted) {
            Analytics failAnalytics = Analytics.getInstance();
            HashMap hashMap2 = new HashMap();
            hashMap2.put(str, Build.MANUFACTURER + "_" + Build.VERSION.SDK_INT);
            failAnalytics.trackEvent("PermissionGrantFailDevice", hashMap2);
        }
    }
}
