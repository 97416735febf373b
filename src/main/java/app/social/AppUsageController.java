/*
 * Keeps a process-wide controller over the application context that turns raw UsageStats into a
 * per-app usage summary and reads today's launch count. collectUsageStats filters the given list
 * in place to packages listed in app_show that are not home-screen apps. It then merges repeated
 * records per package and converts each total into growth since a baseline stored in
 * app_show.usage_total_time. Tracked packages with no stats are padded in as zero entries, and the
 * largest entries fill the summary. getTodayLaunchCount reads a counter from shared preferences,
 * guarded by the last-launch date.
 */
package app.social;

import android.annotation.SuppressLint;
import android.app.usage.UsageStats;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import app.core.ThinkLog;
import app.util.AppUtils;
import model.AppInfo;
import model.AppUsageEntry;
import model.AppUsageSummary;
import database.AppDbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class AppUsageController {
    @SuppressLint("StaticFieldLeak")
    public static AppUsageController instance;

    public static final ThinkLog log = new ThinkLog("SocialAppUsageController");

    public Context context;

    public AppUsageController(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Creates the shared instance lazily with double-checked locking; only the context passed on
     * the first call is used, and it is reduced to the application context.
     */
    public static AppUsageController getInstance(Context context) {
        if (instance == null) {
            synchronized (AppUsageController.class) {
                if (instance == null) {
                    instance = new AppUsageController(context);
                }
            }
        }
        return instance;
    }

    /**
     * The summary is appended to, not reset, and the caller's list is modified: records that are
     * not kept are removed through the iterator.
     */
    public final void collectUsageStats(Context context, AppUsageSummary appUsageSummary, List<UsageStats> list) {
        if (list.size() <= 0) {
            log.logInfo("UsageStats is empty");
            return;
        }
        ThinkLog usageLog = log;
        // Packages that answer the HOME intent are excluded from usage even when they appear in
        // app_show.
        HashSet<String> homePackages = new HashSet<>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
            homePackages.add(resolveInfo.activityInfo.packageName);
        }
        SQLiteOpenHelper dbHelper = AppDbHelper.getInstance(context);
        context.getApplicationContext();
        Cursor query = dbHelper.getReadableDatabase().query("app_show", null, null, null, null, null, "page_timestamp DESC", null);
        ArrayList<String> arrayList = new ArrayList<>();
        // Package names from app_show, newest timestamp first; this list is the filter for the
        // stats and, after the removals below, the set of tracked apps that had no stats.
        if (query != null && query.moveToFirst()) {
            do {
                arrayList.add(query.getString(query.getColumnIndex("package_name")));
            } while (query.moveToNext());
            query.close();
        }
        HashMap<String, AppUsageEntry> hashMap = new HashMap<>();
        Iterator<UsageStats> it = list.iterator();
        while (it.hasNext()) {
            UsageStats usageStats = it.next();
            String packageName = usageStats.getPackageName();
            if (arrayList.contains(packageName) && !homePackages.contains(packageName)) {
                // Several records for one package are merged by summing foreground time and
                // keeping the latest timestamp; for example, records of 60000 ms and 30000 ms give
                // a totalTime of 90000.
                if (hashMap.containsKey(packageName)) {
                    AppUsageEntry appUsageEntry = hashMap.get(packageName);
                    appUsageEntry.totalTime += usageStats.getTotalTimeInForeground();
                    appUsageEntry.lastTime = Math.max(appUsageEntry.lastTime, usageStats.getLastTimeStamp());
                } else {
                    AppUsageEntry appUsageEntry2 = new AppUsageEntry(packageName);
                    appUsageEntry2.totalTime = usageStats.getTotalTimeInForeground();
                    appUsageEntry2.lastTime = usageStats.getLastTimeStamp();
                    hashMap.put(packageName, appUsageEntry2);
                }
                continue;
            }
            it.remove();
        }
        ArrayList<AppUsageEntry> arrayList2 = new ArrayList<>(hashMap.values());
        for (AppUsageEntry appUsageEntry3 : arrayList2) {
            String packageName2 = appUsageEntry3.packageName;
            // Reads this package's app_show row to get its stored baseline; only the first
            // matching row is used.
            Cursor query2 = dbHelper.getReadableDatabase().query("app_show", null, "package_name=?", new String[]{packageName2}, null, null, null, null);
            AppInfo appInfo = null;
            if (query2 != null && query2.moveToFirst()) {
                try {
                    int columnIndex = query2.getColumnIndex("page_timestamp");
                    int columnIndex2 = query2.getColumnIndex("package_name");
                    int columnIndex3 = query2.getColumnIndex("value_type");
                    int columnIndex4 = query2.getColumnIndex("today_repeat_count");
                    int columnIndex5 = query2.getColumnIndex("total_repeat_count");
                    int columnIndex6 = query2.getColumnIndex("usage_total_time");
                    query2.moveToPosition(0);
                    AppInfo appInfo2 = new AppInfo(query2.getString(columnIndex2));
                    appInfo2.pageTimestamp = query2.getLong(columnIndex);
                    appInfo2.todayRepeatCount = query2.getInt(columnIndex4);
                    appInfo2.totalRepeatCount = query2.getInt(columnIndex5);
                    appInfo2.usageTotalTime = query2.getLong(columnIndex6);
                    appInfo2.valueType = query2.getInt(columnIndex3);
                    appInfo = appInfo2;
                } catch (Exception e) {
                    // An unreadable row counts as no record
                    appInfo = null;
                } finally {
                    query2.close();
                }
            }
            long usageTotalTime = appInfo.usageTotalTime;
            if (usageTotalTime == 0) {
                // First time seen: store the current usage as the baseline
                appInfo.usageTotalTime = appUsageEntry3.totalTime;
                ContentValues contentValues = new ContentValues();
                contentValues.put("page_timestamp", Long.valueOf(appInfo.pageTimestamp));
                contentValues.put("value_type", Integer.valueOf(appInfo.valueType));
                contentValues.put("today_repeat_count", Integer.valueOf(appInfo.todayRepeatCount));
                contentValues.put("total_repeat_count", Integer.valueOf(appInfo.totalRepeatCount));
                contentValues.put("usage_total_time", Long.valueOf(appInfo.usageTotalTime));
                dbHelper.getWritableDatabase().update("app_show", contentValues, "package_name=?", new String[]{appInfo.packageName});
                appUsageEntry3.totalTime = 0;
            } else {
                // Reported time is growth since the baseline and is never negative: a stored
                // 600000 ms and a current 900000 ms give 300000, while a current 500000 ms, below
                // the baseline, gives 0. The baseline itself is not moved forward here.
                long j = appUsageEntry3.totalTime - usageTotalTime;
                appUsageEntry3.totalTime = j > 0 ? j : 0;
            }
            // Removes one occurrence, so what is left in arrayList afterwards are tracked packages
            // that had no usage record.
            arrayList.remove(appUsageEntry3.packageName);
        }
        // These packages still appear in the summary with zero time, so they can fill the top
        // slots when fewer apps were used.
        for (String packageName3 : arrayList) {
            AppUsageEntry appUsageEntry4 = new AppUsageEntry(packageName3);
            appUsageEntry4.totalTime = 0;
            arrayList2.add(appUsageEntry4);
        }
        Collections.sort(arrayList2, new Comparator<AppUsageEntry>() {
            @Override
            public int compare(AppUsageEntry obj, AppUsageEntry obj2) {
                return (int) (obj2.totalTime - obj.totalTime);
            }
        });
        // The five most used apps are listed, the rest are merged into one entry
        AppUsageEntry appUsageEntry5 = new AppUsageEntry(null);
        // With seven entries, indexes 0 to 4 are added one by one and indexes 5 and 6 are summed
        // into the entry with a null package name; the summary's totalTime ends up as the sum of
        // all seven.
        for (int i = 0; i < arrayList2.size(); i++) {
            if (i < 5) {
                AppUsageEntry appUsageEntry6 = arrayList2.get(i);
                appUsageSummary.entries.add(appUsageEntry6);
                appUsageSummary.totalTime += appUsageEntry6.totalTime;
            } else {
                appUsageEntry5.totalTime += arrayList2.get(i).totalTime;
            }
        }
        // The merged entry is added only when there is something beyond the top five, so with five
        // or fewer entries the summary has no null-named entry.
        if (arrayList2.size() > 5) {
            appUsageSummary.entries.add(appUsageEntry5);
            appUsageSummary.totalTime += appUsageEntry5.totalTime;
        }
    }

    /**
     * Returns the stored count only when the last recorded launch time falls on today's date; a
     * count left over from an earlier day reads as 0 without being cleared.
     */
    public int getTodayLaunchCount() {
        int todayCount = 0;
        if (android.text.format.DateUtils.isToday(AppUtils.getLastAppLaunchTime(context))) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("main", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                todayCount = sharedPreferences.getInt("today_app_launch_times", 0);
            }
        }
        return todayCount;
    }
}
