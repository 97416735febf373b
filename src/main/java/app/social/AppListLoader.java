/*
 * Builds the list of launchable apps for display by joining the launcher activity query with the
 * app_config and app_show tables. loadAppList reads both tables in full first, then walks each
 * launcher package once. A package already in app_config gets its label and pinyin refreshed. An
 * unseen package is inserted into app_config, and also into app_show when the whitelist names it.
 * A package is returned only if it was absent from the app_show list read at the start, and the
 * result is sorted by AppConfigEntry's natural ordering.
 */
package app.social;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.appcompat.app.w_2;

import app.core.ThinkLog;
import appdb.AppConfigCursor;
import appdb.AppShowCursor;
import storage.DatabaseRef;
import database.DatabaseHolder;
import model.AppConfigEntry;
import pinyin.PinyinConverter;
import database.AppDbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class AppListLoader {

    public static final ThinkLog log = new ThinkLog("SocialLoadManager");

    
    public static List<AppConfigEntry> loadAppList(Context context, PackageManager packageManager) {
        // Returns every activity that carries both MAIN and LAUNCHER, so a package with several
        // launcher entries appears more than once here; the resolveInfoPackages set later drops
        // the repeats.
        List<ResolveInfo> appResolveInfos = packageManager.queryIntentActivities(new Intent().addCategory(Intent.CATEGORY_LAUNCHER).setAction(Intent.ACTION_MAIN), 0);
        ArrayList<AppConfigEntry> appList = new ArrayList<>();
        
        {
            SQLiteOpenHelper dbHelper = AppDbHelper.getInstance(context);
            context.getApplicationContext();
            // Loads every stored config row in package-name order; these entry objects are the
            // ones updated and returned below, so the labels set later land on them.
            Cursor cursor = dbHelper.getReadableDatabase().query("app_config", null, null, null, null, null, "package_name ASC", null);
            AppConfigCursor appConfigCursor = null;
            try {
                appConfigCursor = new AppConfigCursor(cursor);
                if(cursor.moveToFirst()) {
                    do {
                        appList.add(appConfigCursor.getAppConfig());
                    } while(appConfigCursor.cursor != null && appConfigCursor.cursor.moveToNext());
                }
            } finally {
                if(appConfigCursor != null) {
                    appConfigCursor.close();
                }
            }
        }
        
        ArrayList<String> appShowList = new ArrayList<>();
        {
            SQLiteOpenHelper dbHelper = AppDbHelper.getInstance(context);
            context.getApplicationContext();
            // Only package names are kept; this list decides which apps are left out of the
            // result, and rows inserted further down are not added to it.
            Cursor cursor = dbHelper.getReadableDatabase().query("app_show", null, null, null, null, null, "page_timestamp DESC", null);
            AppShowCursor appShowCursor = null;
            try {
                appShowCursor = new AppShowCursor(cursor);
                if(cursor.moveToFirst()) {
                    do {
                        appShowList.add(appShowCursor.getAppShow().packageName);
                    } while(appShowCursor.cursor != null && appShowCursor.cursor.moveToNext());
                }
            } finally {
                if(appShowCursor != null) {
                    appShowCursor.close();
                }
            }
        }

        ArrayList<AppConfigEntry> loadedApps = new ArrayList<>();
        HashSet<String> resolveInfoPackages = new HashSet<>();
        for (ResolveInfo resolveInfo : appResolveInfos) {
            String pkgName = resolveInfo.activityInfo.packageName;
            
            // Skips one hard-coded package and any package already handled in this call, for
            // example the second launcher activity of the same app.
            if (((pkgName.equalsIgnoreCase("com.welvelix.common.log")) || (resolveInfoPackages.contains( pkgName))) != true) {
                boolean isExists = false;
                for (AppConfigEntry appConfigEntry : appList) {
                    if (appConfigEntry.packageName.equals(pkgName)) {
                        isExists = true;
                        
                        appConfigEntry.label = resolveInfo.loadLabel(packageManager).toString().trim();
                        if (!TextUtils.isEmpty(appConfigEntry.label)) {
                            appConfigEntry.pinyin = PinyinConverter.toPinyin(appConfigEntry.label);
                        }
                        // Apps already recorded in app_show are left out of the returned list but
                        // are still marked as handled, so their repeats are skipped too.
                        if (!appShowList.contains(appConfigEntry.packageName)) {
                            loadedApps.add(appConfigEntry);
                        }
                        
                        resolveInfoPackages.add(pkgName);
                        break;
                    }
                }

                if (isExists == true) {
                    continue;
                }
                
                // The controller is needed only on this path, where new rows are written, so it is
                // created on first use with double-checked locking.
                if (AppConfigController.instance == null) {
                    synchronized (AppConfigController.class) {
                        if (AppConfigController.instance == null) {
                            AppConfigController.instance = new AppConfigController(context);
                        }
                    }
                }
                AppConfigController appConfigController = AppConfigController.instance;
                
                AppConfigEntry appConfigEntry2 = new AppConfigEntry(pkgName); 
                
                if (WhitelistController.instance == null) {
                    synchronized (WhitelistController.class) {
                        if (WhitelistController.instance == null) {
                            WhitelistController.instance = new WhitelistController();
                        }
                    }
                }
                List<String> whitelist = WhitelistController.instance.packageNames;
                // A whitelisted new package gets entrance type 1 and an app_show row with value
                // type 1 and with its timestamp, counters and usage time all zero; every other new
                // package gets entrance type 0 and no app_show row.
                if (whitelist != null && whitelist.contains(pkgName)) {
                    appConfigEntry2.entranceType = 1;
                    
                    DatabaseRef appShowTable = appConfigController.appShowTable;
                    ContentValues showValues = new ContentValues();
                    showValues.put("page_timestamp", Long.valueOf(0L));
                    showValues.put("package_name", pkgName);
                    showValues.put("value_type", Integer.valueOf(1));
                    showValues.put("total_repeat_count", Integer.valueOf(0));
                    showValues.put("today_repeat_count", Integer.valueOf(0));
                    showValues.put("usage_total_time", Long.valueOf(0L));
                    ((DatabaseHolder) appShowTable.helper).getWritableDatabase().insert("app_show", null, showValues);
                } else {
                    appConfigEntry2.entranceType = 0;
                }
                
                DatabaseRef appConfigTable = appConfigController.appConfigTable;
                ContentValues configValues = new ContentValues();
                configValues.put("package_name", appConfigEntry2.packageName);
                configValues.put("entrance_type", Integer.valueOf(appConfigEntry2.entranceType));
                // SQLite's insert returns -1 when the row is rejected, so w_2.e is reached only
                // after a row was actually added.
                if (((DatabaseHolder) appConfigTable.helper).getWritableDatabase().insert("app_config", null, configValues) != -1L) {
                    w_2.e("db add config for ", pkgName, AppConfigController.log);
                }
                
                appConfigEntry2.label = resolveInfo.loadLabel(packageManager).toString().trim();
                if (!TextUtils.isEmpty(appConfigEntry2.label)) {
                    appConfigEntry2.pinyin = PinyinConverter.toPinyin(appConfigEntry2.label);
                }
                // appShowList was read before the app_show insert above, so a whitelisted package
                // is still returned on the call that first sees it; later calls find its app_show
                // row and leave it out.
                if (!appShowList.contains(appConfigEntry2.packageName)) {
                    loadedApps.add(appConfigEntry2);
                }
                
                resolveInfoPackages.add(pkgName);
            }
        }
        
        // Sorted with AppConfigEntry's own compareTo, since no comparator is passed; config rows
        // for packages that are no longer launchable are never returned, because only the launcher
        // results are walked.
        Collections.sort(loadedApps);
        return loadedApps;
    }
}
