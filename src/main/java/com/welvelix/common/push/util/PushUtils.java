/*
 * Static helpers that turn device and app state into push-related values: the current UTC offset
 * as a "tz_gmt_" tag, the device country and language mapped onto the sets supported by the push
 * init callback (falling back to "misc"), the start of a day, a lowercase hex SHA-1 digest, and
 * this app's version code and name. The methods share no state besides a logger and can be called
 * in any order.
 */
package com.welvelix.common.push.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.welvelix.common.ThLog;
import com.welvelix.common.push.PushManager;
import com.welvelix.common.util.CustomLocaleUtils;
import com.welvelix.common.util.StringUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class PushUtils {
    private static final ThLog gDebug = ThLog.createCommonLogger(PushUtils.class.getSimpleName());
    private PushUtils() {
    }
    /**
     * Uses the default zone's offset at this moment, so daylight saving is included; integer
     * division truncates toward zero, so +5:30 (19800000 ms) gives "tz_gmt_plus_5", -3:30 gives
     * "tz_gmt_minus_3", and UTC gives "tz_gmt_plus_0".
     */
    public static String getTimezoneByOffset() {
        TimeZone tz = TimeZone.getDefault();
        int currentOffset = tz.getOffset(System.currentTimeMillis());
        long dateOffset = currentOffset / (1000 * 60 * 60);
        StringBuilder sb = new StringBuilder("tz_gmt_");
        if (dateOffset >= 0) {
            sb.append("plus_").append(dateOffset);
        } else {
            sb.append("minus_").append(-dateOffset);
        }
        return sb.toString();
    }
    /**
     * The code is trimmed and lowercased before the lookup, so " US " is checked as "us"; any code
     * not in the supported regions maps to "misc". A null code throws.
     */
    public static String getPushDefinedLocale(Context context, String countryCode) {
        countryCode = countryCode.trim().toLowerCase();
        if (PushManager.getInstance(context).getPushInitCallback().getPushRegions().contains(countryCode)) {
            return countryCode;
        } else {
            return "misc";
        }
    }
    public static String getPushDefinedLanguage(Context context) {
        String language = Locale.getDefault().getLanguage().trim().toLowerCase();
        if (!PushManager.getInstance(context).getPushInitCallback().getPushLanguages().contains(language)) {
            language = "misc";
        }
        // Only reached when a "zh" language is in the supported list; the plain code is then
        // replaced by CustomLocaleUtils' language and country joined with an underscore, which
        // keeps the country part that the plain code drops.
        if (language.startsWith("zh")) {
            language = StringUtils.nonNullString(CustomLocaleUtils.getLocale().getLanguage() + "_" + CustomLocaleUtils.getLocale().getCountry());
        }
        return language;
    }
    /**
     * Returns the millisecond time of midnight at the start of the given instant's day, in the
     * default time zone.
     */
    public static long getInitialDateTimeOfDay(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        resetDayTime(calendar);
        return calendar.getTimeInMillis();
    }
    /**
     * Hashes the UTF-8 bytes of the content into 40 lowercase hex characters; if SHA1 is not
     * available it logs and returns an empty string. A null content throws.
     */
    public static String getSHA1EncryptedString(String content) {
        MessageDigest mdTemp;
        try {
            mdTemp = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException e) {
            gDebug.e("getSHA1EncryptedString: " + e.getMessage());
            mdTemp = null;
        }
        if (mdTemp == null) {
            return "";
        }
        return bytesToHex(mdTemp.digest(content.getBytes(StandardCharsets.UTF_8)));
    }
    /**
     * Writes each byte as two lowercase hex digits, high nibble first: 0xA5 becomes "a5", and the
     * byte -1 is masked to 255 and becomes "ff". A null or empty array yields null.
     */
    private static String bytesToHex(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            final char[] HEX_ARRAY = "0123456789abcdef".toCharArray();
            char[] hexChars = new char[bytes.length * 2];
            for ( int j = 0; j < bytes.length; j++ ) {
                int v = bytes[j] & 0xFF;
                hexChars[j * 2] = HEX_ARRAY[v >>> 4];
                hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
            }
            return new String(hexChars);
        }
        return null;
    }
    private static void resetDayTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
    /**
     * Reads this app's own package info; if the package is not found it logs the error and returns
     * 0.
     */
    public static int getAppVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int version;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("getAppVersionCode", e.getMessage());
            version = 0;
        }
        return version;
    }
    /**
     * Same lookup as the version code; falls back to an empty string when the package is not
     * found.
     */
    public static String getAppVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String version;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("getAppVersionName", e.getMessage());
            version = "";
        }
        return version;
    }
}
