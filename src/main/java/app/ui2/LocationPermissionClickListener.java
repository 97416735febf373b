/*
 * Handles a dialog click for a WebView geolocation request. If the app holds fine or coarse
 * location, the callback is allowed at once and the choice retained. Otherwise the callback is
 * parked on the shared holder and the activity asks for a location permission.
 * LocationPermissionCallback then answers the parked callback when the result arrives.
 */
package app.ui2;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import androidx.fragment.app.FragmentActivity;

import com.welvelix.common.ui.view.ThWebView;

import java.util.Objects;

import activity.ThinkActivity;
import app.service.AppUtils;

public final class LocationPermissionClickListener implements DialogInterface.OnClickListener {
    public final ThWebView.PermissionRequestHolder requestHolder;
    public final FragmentActivity fragment;
    public final GeolocationPermissions.Callback geoCallback;
    public final ThinkActivity requester;
    public final String origin;

    public LocationPermissionClickListener(ThWebView.PermissionRequestHolder requestHolder, FragmentActivity fragment, GeolocationPermissions.Callback geoCallback, ThinkActivity requester, String origin) {
        this.requestHolder = requestHolder;
        this.fragment = fragment;
        this.geoCallback = geoCallback;
        this.requester = requester;
        this.origin = origin;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ThWebView.PermissionRequestHolder holder = this.requestHolder;
        FragmentActivity frag = this.fragment;
        GeolocationPermissions.Callback callback = this.geoCallback;
        ThinkActivity act = this.requester;
        String originStr = this.origin;
        Objects.requireNonNull(holder);
        // Fine location is the permission asked for unless the check below switches it.
        String permission = "android.permission.ACCESS_FINE_LOCATION";
        // The prompt path runs only when neither permission is held; holding either one allows the
        // origin straight away.
        if (androidx.core.content.ContextCompat.checkSelfPermission(frag, "android.permission.ACCESS_FINE_LOCATION") != 0 && androidx.core.content.ContextCompat.checkSelfPermission(frag, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            // The request switches to coarse location unless AppUtils.hasPermission reports coarse
            // as held, in which case fine location is asked for.
            if (!AppUtils.hasPermission(frag, "android.permission.ACCESS_COARSE_LOCATION")) {
                permission = "android.permission.ACCESS_COARSE_LOCATION";
            }
            // Parked before the prompt so LocationPermissionCallback can find and answer it.
            holder.pendingGeolocationCallback = callback;
            act.requestPermission(permission, new LocationPermissionCallback(holder, originStr));
        } else {
            callback.invoke(originStr, true, true);
        }
    }
}
