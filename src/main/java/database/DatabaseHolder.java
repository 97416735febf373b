/*
 * SQLiteOpenHelper calls onCreate when the database file is new and onUpgrade when the stored
 * version is below the given one. Both hand the call to every schema in list order, so a later
 * schema may rely on tables created by an earlier one.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * An open helper made of table schemas: each schema creates and upgrades its own table.
 */
public abstract class DatabaseHolder extends SQLiteOpenHelper {
    public final List<TableSchema> schemas;

    public DatabaseHolder(Context context, String name, int version, List<TableSchema> schemas) {
        // A null cursor factory makes the framework use its default cursors.
        super(context, name, null, version);
        this.schemas = schemas;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (TableSchema schema : schemas) {
            schema.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // One call can span several versions, for example 1 to 3, so each schema must apply every
        // step above oldVersion itself.
        for (TableSchema schema : schemas) {
            schema.onUpgrade(db, oldVersion, newVersion);
        }
    }

    public abstract static class TableSchema {
        public abstract void onCreate(SQLiteDatabase database);

        public abstract void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);
    }
}
