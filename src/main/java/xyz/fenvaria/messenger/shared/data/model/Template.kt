/*
 * Maps one quick-response row between the template table and an object. fillFromCursor copies id,
 * text and priority from the cursor's current row, and CREATE defines the table.
 */
package xyz.fenvaria.messenger.shared.data.model

import android.database.Cursor

/** A quick response (message template). */
class Template {
    var id: Long = 0
    var text: String? = null
    var priority: Int = 0

    fun fillFromCursor(cursor: Cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID))
        text = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TEXT))
        priority = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PRIORITY))
    }

    companion object {
        const val TABLE = "template"
        const val COLUMN_ID = "_id"
        const val COLUMN_TEXT = "text"
        const val COLUMN_PRIORITY = "priority"

        /**
         * priority is not null with default 0, so a template inserted without it loads with
         * priority 0.
         */
        const val CREATE = "create table $TABLE ($COLUMN_ID integer primary key, $COLUMN_TEXT text, " +
            "$COLUMN_PRIORITY integer not null default 0)"
    }
}
