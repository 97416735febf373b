/*
 * Handles a dialog click in two ways. Type 0 refuses a WebView geolocation request for the origin
 * held in data. Any other type has a contact detail activity start the Intent held in data.
 */
package app.ui2;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.GeolocationPermissions;

import xyz.fenvaria.messenger.activity.ContactDetailActivity;

public final class GeolocationClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;
    public final Object data;

    /**
     * data holds the origin String for type 0 and the Intent for any other type.
     */
    public GeolocationClickListener(Object target, Object data, int type) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            // The two false arguments deny access and tell WebView not to retain the decision, so
            // the page can ask again.
            case 0:
                ((GeolocationPermissions.Callback) this.target).invoke((String) this.data, false, false);
                return;
            default:
                ((ContactDetailActivity) this.target).startActivity((Intent) this.data);
                return;
        }
    }
}
