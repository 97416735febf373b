/*
 * Wraps a cursor over app_config rows and turns the row it is on into an AppConfigEntry. Column
 * positions are looked up once in the constructor and reused for every row read.
 */
package appdb;

import android.database.Cursor;

import database.BaseCursorHolder;
import model.AppConfigEntry;

public class AppConfigCursor extends BaseCursorHolder<AppConfigEntry> {

    public int packageNameIndex;
    public int entranceTypeIndex;

    public AppConfigCursor(Cursor cursor) {
        super(cursor);
        packageNameIndex = cursor.getColumnIndex("package_name");
        entranceTypeIndex = cursor.getColumnIndex("entrance_type");
    }

    public AppConfigEntry getAppConfig() {
        // Reads only the row the cursor is on now and never moves it, so the caller must position
        // it first.
        AppConfigEntry privateSpaceEntranceExcludedApp = new AppConfigEntry(this.cursor.getString(this.packageNameIndex));
        privateSpaceEntranceExcludedApp.entranceType = this.cursor.getInt(this.entranceTypeIndex);
        return privateSpaceEntranceExcludedApp;
    }
}
