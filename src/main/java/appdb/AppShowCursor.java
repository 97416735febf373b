/*
 * Maps the current row of an app_show query to an AppInfo. The constructor resolves each column's
 * position once, so getAppShow can be called after every cursor move without repeating the
 * lookups. A column absent from the query gets index -1 from getColumnIndex.
 */
package appdb;

import android.database.Cursor;

import database.BaseCursorHolder;
import model.AppInfo;

public class AppShowCursor extends BaseCursorHolder<AppInfo> {
    public int pageTimestampIndex;
    public int packageNameIndex;
    public int todayRepeatCountIndex;
    public int totalRepeatCountIndex;
    public int usageTotalTimeIndex;
    public int valueTypeIndex;

    public AppShowCursor(Cursor cursor) {
        super(cursor);
        this.pageTimestampIndex = cursor.getColumnIndex("page_timestamp");
        this.packageNameIndex = cursor.getColumnIndex("package_name");
        this.valueTypeIndex = cursor.getColumnIndex("value_type");
        this.todayRepeatCountIndex = cursor.getColumnIndex("today_repeat_count");
        this.totalRepeatCountIndex = cursor.getColumnIndex("total_repeat_count");
        this.usageTotalTimeIndex = cursor.getColumnIndex("usage_total_time");
    }

    /**
     * Reads all six fields from the row the cursor is positioned on and does not move it, so
     * callers step the cursor themselves between calls.
     */
    public AppInfo getAppShow() {
        AppInfo appShow = new AppInfo(this.cursor.getString(this.packageNameIndex));
        appShow.pageTimestamp = this.cursor.getLong(this.pageTimestampIndex);
        appShow.todayRepeatCount = this.cursor.getInt(this.todayRepeatCountIndex);
        appShow.totalRepeatCount = this.cursor.getInt(this.totalRepeatCountIndex);
        appShow.usageTotalTime = this.cursor.getLong(this.usageTotalTimeIndex);
        appShow.valueType = this.cursor.getInt(this.valueTypeIndex);
        return appShow;
    }
}
