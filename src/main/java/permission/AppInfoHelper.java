package permission;

import android.content.Context;
import android.text.TextUtils;

import service.CountryUtils;
import util.AppUtils;

public class AppInfoHelper {

    public final static int UNSET = 0;

    /**
     * A non-empty fake region overrides the detected country code; only when it is empty is the
     * country code returned.
     */
    public static String getChannel(Context context) {
        String channel;
        if (!TextUtils.isEmpty(AppUtils.getFakeRegion(context))) {
            channel = AppUtils.getFakeRegion(context);
        } else {
            channel = CountryUtils.getCountryCode(context);
        }
        return channel;
    }
}
