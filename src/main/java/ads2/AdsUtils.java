/*
 * Two stateless ad helpers. One logs the device's Android ID and returns its MD5 digest as
 * uppercase hex, or null if MD5 is unavailable. The other tests whether an elapsed-realtime
 * timestamp lies less than a given number of hours before now.
 */
package ads2;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.appcompat.app.w_2;

import app.core.ThinkLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdsUtils {
    public static final ThinkLog logger = new ThinkLog("AdsUtils");

    public static String getHashedAndroidId(Context context) {
        String string = Settings.Secure.getString(context.getContentResolver(), "android_id");
        w_2.e("android_id:", string, logger);
        String str = null;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(string.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // OR-ing 256 forces a three-digit hex string, so substring(1, 3) keeps exactly two
                // digits with any leading zero. For example, byte 0x0A gives 266, then "10a", then
                // "0a".
                sb.append(Integer.toHexString((b & 255) | 256).substring(1, 3));
            }
            str = sb.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            logger.logError(null, e);
        }
        return str;
    }

    public static boolean isWithinHours(int i, long j) {
        // j must come from SystemClock.elapsedRealtime. For example, i = 2 gives a limit of
        // 7,200,000 ms, so a timestamp 7,199,999 ms old passes and one exactly at the limit does
        // not.
        return SystemClock.elapsedRealtime() - j < ((long) i) * 3600000;
    }
}
