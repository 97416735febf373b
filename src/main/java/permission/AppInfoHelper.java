/*
 * Resolves a region code for the app. It prefers a non-empty override stored in AppPrefs and
 * otherwise uses the country code from AppUtils.
 */
package permission;

import android.content.Context;
import android.text.TextUtils;

import app.service.AppUtils;
import app.common2.AppPrefs;

public class AppInfoHelper {

    public final static int UNSET = 0;

    public static String getChannel(Context context) {
        String channel;
        if (!TextUtils.isEmpty(AppPrefs.getFakeRegion(context))) {
            channel = AppPrefs.getFakeRegion(context);
        } else {
            channel = AppUtils.getCountryCode(context);
        }
        return channel;
    }
}
