/*
 * Helpers that convert between dp and pixels using the display density, and that derive an Admob
 * test device id as the uppercase MD5 hex of the device's ANDROID_ID.
 */
package com.velvotra.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import com.welvelix.common.ThLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdsUtils {

    private static final ThLog gDebug = ThLog.createCommonLogger("AdsUtils");

    static int dpToPx(Context context, float dp) {
        // Truncates toward zero; for example, 1.5 dp at density 1.5 gives 2.25, which becomes 2
        // px.
        int pixels = (int) (dp * context.getResources().getDisplayMetrics().density);

        if (pixels == 0 && dp != 0) { // a non-zero size never rounds down to zero
            pixels = 1;
        }
        return pixels;
    }

    static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static String getAdmobTestDeviceId(Context context) {
        @SuppressLint("HardwareIds")
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        gDebug.d("android_id:" + android_id);

        return md5(android_id);
    }

    private static String md5(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(string.getBytes());
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // Masking maps each byte to 0..255, and single-digit values get a leading zero, so
                // 0x0A becomes 0a and the 16-byte digest yields 32 hex characters before
                // upper-casing.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result.append(temp);
            }
            return result.toString().toUpperCase();

        } catch (NoSuchAlgorithmException e) {
            gDebug.e(e);
            // Null is returned when the MD5 algorithm is unavailable, and getAdmobTestDeviceId
            // passes that null on.
            return null;
        }
    }
}
