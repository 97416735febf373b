/*
 * Owns the cursor it is given. close accepts a null cursor and repeated calls, closing the cursor
 * at most once.
 */
package database;

import android.database.Cursor;

/**
 * Wraps a query cursor; subclasses read their column indexes once and build T from the current row.
 */
public abstract class BaseCursorHolder<T> {
    public final Cursor cursor;

    public BaseCursorHolder(Cursor cursor) {
        this.cursor = cursor;
    }

    public void close() {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
