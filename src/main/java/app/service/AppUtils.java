/*
 * Static helpers for an Android app. They read device and package state (Android ID, screen size,
 * country, system properties, version, requested permissions, installed apps, process importance,
 * network), build file Uris, open the store subscriptions page, and adjust views and window bars.
 * Each method works only from the Context, Window or View passed in. The shared ThinkLog records
 * caught exceptions, and most failures become null or false rather than being thrown.
 */
package app.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.core.ThinkLog;
import app.core.Singleton;

public class AppUtils {
    public static final ThinkLog LOG = new ThinkLog(ThinkLog.makeTag(""));

    public static String cachedValue = null;

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns a dp size from the current configuration: in landscape the smaller of width and
     * height, otherwise the height alone. For example, a 411x891 dp phone gives 891 upright and
     * 411 turned sideways. A null configuration yields 0.
     */
    public static float getScreenDp(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration == null) {
            return 0;
        }
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return Math.min(configuration.screenWidthDp, configuration.screenHeightDp);
        }

        return configuration.screenHeightDp;
    }

    /**
     * 获取文件Uri
     *
     * @param context      Context
     * @param file         File
     * @param forRead      true 使用 FileProvider，false 使用 file:// Uri
     * @return file uri
     */
    public static Uri getFileUri(Context context, File file, boolean forRead) {
        // A null file gives a null Uri rather than an exception.
        if (file == null) {
            return null;
        }

        if (forRead) {
            // The authority is the package name plus ".core.fileProvider" and must match a
            // FileProvider declared for this app; FileProvider throws IllegalArgumentException for
            // files outside its configured paths.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".core.fileProvider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Get region based on SIM card and Network
     */
    public static String getCountryCode(Context context) {
        // No fake region is configured
        if (!TextUtils.isEmpty(null)) {
            String result = null;
            LOG.logDebugMessage("Return fake region: " + result);
            return result;
        }

        // Use the network country when a SIM country is present
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String country = null;
        // A device whose SIM reports no country falls through to the locale even when it is on a
        // network. With SIM "us" and network "de" the result is "DE".
        if (telephonyManager != null) {
            String simCountry = telephonyManager.getSimCountryIso();
            if (!TextUtils.isEmpty(simCountry)) {
                String networkCountry = telephonyManager.getNetworkCountryIso();
                if (!TextUtils.isEmpty(networkCountry)) {
                    country = networkCountry.toUpperCase();
                }
            }
        }

        if (!TextUtils.isEmpty(country)) {
            return country;
        }

        // Use system default locale
        country = Locale.getDefault().getCountry().toUpperCase();

        // The default locale's country can be empty, so an empty string rather than null may be
        // returned.
        return country;
    }

    /**
     * 获取系统属性值
     *
     * @param key 属性名字
     * @return 属性值
     */
    @SuppressLint("PrivateApi")
    public static String getSystemProperty(String key) {
        // android.os.SystemProperties is a hidden platform class, so it is reached by reflection;
        // any failure, from class lookup to invoke, is logged and returns null.
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getMethod("get", String.class);
            return (String) getMethod.invoke(null, key);
        } catch (Exception e) {
            LOG.logError(null, e);
            return null;
        }
    }

    /**
     * Plain holder for the two version fields copied out of PackageInfo.
     */
    public static class VersionInfo {
        public int versionCode;
        public String versionName;
    }

    public static VersionInfo getPackageVersion(Context context, String packageName) {
        try {
            // Flags 0 asks only for basic package data; an unknown package is logged and gives
            // null instead of a VersionInfo.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            VersionInfo versionInfo = new VersionInfo();
            versionInfo.versionCode = info.versionCode;
            versionInfo.versionName = info.versionName;

            return versionInfo;
        } catch (PackageManager.NameNotFoundException e) {
            LOG.logError(null, e);
            return null;
        }
    }

    /**
     * Checks the permissions this package requests in its manifest, compared ignoring case, so the
     * answer says nothing about whether they were granted; a failed package lookup returns false.
     */
    public static boolean hasPermission(Context context, String permission) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        String[] permissions = info.requestedPermissions;

        for (String p : permissions) {
            if (p.equalsIgnoreCase(permission)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 查询某APP是否已安装
     *
     * @param context     Context
     * @param packageName 包名
     * @return true:已安装; false:未安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Without QUERY_ALL_PACKAGES it first looks for any activity in the target package that
        // answers ACTION_MAIN and returns true on a match; otherwise, and whenever the permission
        // is held, it asks for the package info directly.
        boolean hasPermission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.QUERY_ALL_PACKAGES) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            PackageManager manager = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setPackage(packageName);
            List<ResolveInfo> list = manager.queryIntentActivities(intent, 0);
            if (list.size() > 0) {
                return true;
            }
        }

        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        if (packageManager == null) {
            return false;
        }

        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        } catch (SecurityException e) {
            LOG.logError(null, e);
            Objects.requireNonNull(Singleton.getInstance());
        }

        // Reaching here means the package was not found or the lookup was refused, and both count
        // as not installed.
        return false;
    }

    public static boolean isInForeground() {
        return isForegroundOrService(false);
    }

    @SuppressLint("InlinedApi")
    public static boolean isForegroundOrService(boolean includeService) {
        // getMyMemoryState fills this object with the calling process's importance, which is then
        // compared against the allowed levels.
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);
        // With includeService a foreground service also counts; without it only foreground and
        // visible importance return true, so a process kept up by a service alone reports false.
        if (includeService) {
            return myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                    || myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE;
        }
        return myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A missing active network and one marked unavailable both give false.
        return activeNetwork != null && activeNetwork.isAvailable();
    }

    /**
     * check if we are On a RTL system
     */
    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isMobileNetworkConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo mMobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN);

        return mMobileNetworkInfo != null && mMobileNetworkInfo.isConnected();
    }

    /**
     * go to https://play.google.com/store/account/subscriptions
     */
    public static void openSubscriptions(Context context) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://play.google.com/store/account/subscriptions"));

        context.startActivity(browserIntent);
    }

    public static void setMargins2(View v, int l, int t, int r, int b) {
        // Only views whose layout params support margins are changed, and for any other params the
        // call does nothing. requestLayout makes the new margins take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Sets the status bar color.
     */
    public static void setStatusBarColor(Window window, int color) {
        // The translucent status flag is cleared first because a color set while it is on is not
        // shown.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }

    public static void setLightStatusBar(Window window, boolean isLight) {
        View decor = window.getDecorView();

        if (isLight) {
            // Sets or clears one bit of the decor's system UI flags and keeps every other flag as
            // it was.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | 0x00002000);
        } else {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~0x00002000);
        }
    }

    public static String getAppName(Context context, String pkgName) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        String name = null;
        try {
            // Any failure, such as an unknown package, is logged as a warning and leaves the name
            // null.
            applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
            name = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (Exception e) {
            LOG.logWarning(null, e);
        }

        return name;
    }
}
