/*
 * Receives the Boolean outcome of a location permission prompt and answers the WebView geolocation
 * callback parked on the shared holder for the stored origin.
 */
package app.ui2;

import com.welvelix.common.ui.view.ThWebView;

import java.util.function.Consumer;

public final class LocationPermissionCallback implements Consumer {
    public final ThWebView.PermissionRequestHolder requestHolder;
    public final String origin;

    public LocationPermissionCallback(ThWebView.PermissionRequestHolder requestHolder, String origin) {
        this.requestHolder = requestHolder;
        this.origin = origin;
    }

    @Override
    public final void accept(Object granted) {
        ThWebView.PermissionRequestHolder holder = this.requestHolder;
        String originStr = this.origin;
        Boolean isGranted = (Boolean) granted;
        if (holder.pendingGeolocationCallback != null) {
            // true, true allows the origin and asks WebView to retain the choice; false, false
            // denies it without retaining.
            if (isGranted) {
                holder.pendingGeolocationCallback.invoke(originStr, true, true);
            } else {
                holder.pendingGeolocationCallback.invoke(originStr, false, false);
            }
            // Cleared so the same callback is never answered twice.
            holder.pendingGeolocationCallback = null;
        }
    }
}
