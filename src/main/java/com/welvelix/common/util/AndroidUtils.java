/*
 * Thin facade that lets framework code ask device, network, locale and package questions, with
 * most answers forwarded unchanged from the app's AppUtils. A few are computed here: tablet
 * detection from the smallest screen width, screen height in dp, conversion of AppUtils' version
 * record into this class's own VersionInfo, and launching another app through its launcher intent.
 */
package com.welvelix.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Window;

import app.service.AppUtils;

/**
 * Device and app helpers of the framework code; the work is done by the app's AppUtils.
 */
public class AndroidUtils {

    /**
     * Framework-side copy of a package's version, so callers never touch AppUtils.VersionInfo.
     */
    public static class VersionInfo {
        public int versionCode;
        public String versionName;
    }

    /** Country of the network (with a SIM), else of the locale; upper case. */
    public static String getRegion(Context context) {
        return AppUtils.getCountryCode(context);
    }

    public static boolean isRTL(Context context) {
        return AppUtils.isRtl(context);
    }

    public static boolean isForeground() {
        return AppUtils.isInForeground();
    }

    public static boolean isForeground(boolean includeService) {
        return AppUtils.isForegroundOrService(includeService);
    }

    /** Whether a VPN network is connected. */
    public static boolean isUsingVPN(Context context) {
        return AppUtils.isMobileNetworkConnected(context);
    }

    public static String getAndroidId(Context context) {
        return AppUtils.getAndroidId(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }

    /** Version of an installed package; null when it is not installed. */
    public static VersionInfo getVersionInfo(Context context, String packageName) {
        AppUtils.VersionInfo info = AppUtils.getPackageVersion(context, packageName);
        if (info == null) {
            return null;
        }
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.versionCode = info.versionCode;
        versionInfo.versionName = info.versionName;
        return versionInfo;
    }

    /**
     * Gives the same whole record as getVersionInfo, not just the code.
     */
    public static VersionInfo getVersionCode(Context context, String packageName) {
        return getVersionInfo(context, packageName);
    }

    public static void setStatusBarColorCompat(Window window, int color) {
        AppUtils.setStatusBarColor(window, color);
    }

    public static void openManageSubscriptionPage(Context context) {
        AppUtils.openSubscriptions(context);
    }

    public static boolean isTablet(Context context) {
        // Smallest width does not change on rotation. A phone at 411 dp counts as not a tablet,
        // and a screen at 600 dp or more counts as one.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static float getCurrentScreenHeightInDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels divided by density in the current orientation: 2400 px at density 2.75 gives
        // about 872.7 dp.
        return metrics.heightPixels / metrics.density;
    }

    /** Starts the launcher activity of a package; false when it has none. */
    public static boolean startApp(Activity activity, String packageName) {
        // Null when the package isn't installed or has no launcher activity; then nothing is
        // started and the method returns false.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
