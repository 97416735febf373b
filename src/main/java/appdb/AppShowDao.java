/*
 * Reads and writes the app_show table through the shared AppDbHelper. queryAppShows returns rows
 * with the newest page_timestamp first, and getAllAppShows drains that cursor into a list of
 * AppInfo and then closes it. updateAppShow rewrites the stored fields of one package, matched by
 * package name, and deletePackage removes that package's row.
 */
package appdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import database.AppDbHelper;
import database.DatabaseHolder;
import model.AppInfo;
import storage.DatabaseRef;

public class AppShowDao extends DatabaseRef {

    public AppShowDao(Context context) {
        super(context, AppDbHelper.getInstance(context));
    }

    /**
     * Returns every column of every row, ordered by page_timestamp descending; the caller owns the
     * returned cursor and must close it.
     */
    public Cursor queryAppShows() {
        SQLiteDatabase readableDatabase = ((DatabaseHolder) this.helper).getReadableDatabase();
        return readableDatabase.query("app_show", null, null, null, null, null, "page_timestamp DESC", null);
    }

    public boolean deletePackage(String packageName) {
        // Returns true when at least one row was removed; because package_name is UNIQUE in the
        // table schema, at most one row can match.
        return ((DatabaseHolder) this.helper).getReadableDatabase().delete("app_show", "package_name=? ", new String[]{packageName}) > 0;
    }

    /**
     * Rewrites every stored field except package_name, which serves only as the match key.
     */
    public int updateAppShow(AppInfo appInfo) {
        ContentValues appShowValues = new ContentValues();
        appShowValues.put("page_timestamp", appInfo.pageTimestamp);
        appShowValues.put("value_type", appInfo.valueType);
        appShowValues.put("today_repeat_count", appInfo.todayRepeatCount);
        appShowValues.put("total_repeat_count", appInfo.totalRepeatCount);
        appShowValues.put("usage_total_time", appInfo.usageTotalTime);
        // Returns the number of rows changed, so 0 means no row exists for that package, and no
        // row is inserted in that case.
        return ((DatabaseHolder) this.helper).getWritableDatabase().update("app_show", appShowValues, "package_name=?", new String[]{appInfo.packageName});
    }

    public List<AppInfo> getAllAppShows() {
        Cursor queryAppShows = queryAppShows();
        List<AppInfo> appShows = new ArrayList<>();
        // Continues only when the cursor exists and has a first row; an empty result falls to the
        // else branch, which still closes a non-null cursor, and the method returns an empty list.
        if (!(queryAppShows == null || !queryAppShows.moveToFirst())) {
            for (int i = 0; i < queryAppShows.getCount(); i++) {
                int appShowPageTime = queryAppShows.getColumnIndex("page_timestamp");
                int appShowPackageName = queryAppShows.getColumnIndex("package_name");
                int appShowValueType = queryAppShows.getColumnIndex("value_type");
                int appShowTodayRepeatCount = queryAppShows.getColumnIndex("today_repeat_count");
                int appShowTotalRepeatCount = queryAppShows.getColumnIndex("total_repeat_count");
                int appShowUsageTotalTime = queryAppShows.getColumnIndex("usage_total_time");
                // Moves explicitly to row i, so the earlier moveToFirst serves only as the empty
                // check; with 3 rows, i takes 0, 1 and 2.
                queryAppShows.moveToPosition(i);
                AppInfo appShow = new AppInfo(queryAppShows.getString(appShowPackageName));
                appShow.pageTimestamp = queryAppShows.getLong(appShowPageTime);
                appShow.todayRepeatCount = queryAppShows.getInt(appShowTodayRepeatCount);
                appShow.totalRepeatCount = queryAppShows.getInt(appShowTotalRepeatCount);
                appShow.usageTotalTime = queryAppShows.getLong(appShowUsageTotalTime);
                appShow.valueType = queryAppShows.getInt(appShowValueType);
                appShows.add(appShow);
            }
            queryAppShows.close();
        } else if (queryAppShows != null) {
            queryAppShows.close();
        }
        return appShows;
    }
}
