/*
 * Maps one scheduled message between the scheduled_message table and an object. fillFromCursor
 * copies the six columns of the cursor's current row, and CREATE defines the table.
 */
package xyz.fenvaria.messenger.shared.data.model

import android.database.Cursor

/** A message to send at a later time (to one or more numbers, comma separated). */
class ScheduledMessage {
    var id: Long = 0
    /**
     * Recipients are kept in the to_numbers column as one comma-separated string; nothing in this
     * class splits it.
     */
    var to: String? = null
    var title: String? = null
    var data: String? = null
    var mimeType: String? = null
    /**
     * Defaults to 0 in the table when an insert leaves it out.
     */
    var timestamp: Long = 0

    /**
     * Reads the row the cursor is already on; an absent column throws.
     */
    fun fillFromCursor(cursor: Cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID))
        to = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TO))
        title = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TITLE))
        data = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DATA))
        mimeType = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MIME_TYPE))
        timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_TIMESTAMP))
    }

    companion object {
        const val TABLE = "scheduled_message"
        const val COLUMN_ID = "_id"
        const val COLUMN_TO = "to_numbers"
        const val COLUMN_TITLE = "title"
        const val COLUMN_DATA = "data"
        const val COLUMN_MIME_TYPE = "mime_type"
        const val COLUMN_TIMESTAMP = "timestamp"

        const val CREATE = "create table $TABLE ($COLUMN_ID integer primary key, $COLUMN_TO text, " +
            "$COLUMN_TITLE text, $COLUMN_DATA text, $COLUMN_MIME_TYPE text, $COLUMN_TIMESTAMP integer not null default 0)"
    }
}
