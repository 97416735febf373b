/*
 * Subclasses share both final references. They reach the database through the helper, which
 * creates or upgrades the schema when it is first opened.
 */
package storage;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the table access classes: the context and the open helper of their database.
 */
public class DatabaseRef {
    public final Context context;
    public final SQLiteOpenHelper helper;

    public DatabaseRef(Context context, SQLiteOpenHelper helper) {
        this.context = context;
        this.helper = helper;
    }
}
