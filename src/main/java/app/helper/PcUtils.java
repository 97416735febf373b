/*
 * Works out a region code for the device: a fake region stored in AppPrefs wins when it is set,
 * and otherwise the country code from AppUtils is used.
 */
package app.helper;

import android.content.Context;
import android.text.TextUtils;

import app.common2.AppPrefs;
import app.core.ThinkLog;
import app.service.AppUtils;

public class PcUtils {
    public static final ThinkLog LOG = new ThinkLog("PCUtils");

    public static String getPcIdentifier(Context context) {
        // A null or empty fake region falls through to the real country code.
        return !TextUtils.isEmpty(AppPrefs.getFakeRegion(context)) ? AppPrefs.getFakeRegion(context) : AppUtils.getCountryCode(context);
    }
}
