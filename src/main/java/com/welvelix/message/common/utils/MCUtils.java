/*
 * Collects small app-level checks: a region lookup that honours a configured override, whether a
 * package is installed and what its version code is, an OS-version test for foreground services,
 * and fixed build constants.
 */
package com.welvelix.message.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.welvelix.common.util.AndroidUtils;
import com.welvelix.message.common.ConfigHost;

import java.util.List;

/**
 * 项目工具集
 */
public class MCUtils {
    public static boolean isForegroundServiceWithoutNotificationSupported(){
        // True on API 24 (Nougat) and lower, and false on newer releases.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.N;
    }


    public static boolean isInChinaMainLand(Context context){
        return getRegion(context).equalsIgnoreCase("CN");
    }

    public static String getRegion(Context context){
        // A non-empty fake region from ConfigHost overrides the device region; it is read twice,
        // once to test it and once to return it.
        if (!TextUtils.isEmpty(ConfigHost.getFakeRegion(context))) {
            return ConfigHost.getFakeRegion(context);
        }
        return AndroidUtils.getRegion(context);
    }

    public static boolean checkAppInstalled(Context context,String pkgName) {

        // Null or empty names return false without asking the package manager.
        if (pkgName == null || pkgName.isEmpty()) {

            return false;

        }

        PackageManager pm = context.getPackageManager();

        // Fetches every installed package visible to the app and scans the list for an exact name
        // match; a null or empty list yields false.
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);

        if (pinfo != null && !pinfo.isEmpty()) {

            for (int i = 0; i < pinfo.size(); i++) {

                if (pkgName.equals(pinfo.get(i).packageName))

                    return true;

            }

        }


        return false;

    }

    public static int getAppCodeVersion(Context context,String pkgName){
        int versionCode = 0;
        try {
            // A missing package is logged and leaves the result at 0, so 0 means the package was
            // not found.
            versionCode = context.getApplicationContext().getPackageManager().getPackageInfo(pkgName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    public static int getVersionCode() {
        // Fixed values that must be changed by hand to match the build.
        return 3216;
    }

    public static String getVersionName() {
        return "3.2.16";
    }

    public static boolean isBuildTypeDebug() {
        return false;
    }
}
