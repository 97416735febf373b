/*
 * Maps one folder row between the folder table and an object. fillFromCursor copies the cursor's
 * current row and writes the four colors into the existing ColorSet. CREATE defines the table,
 * with priority and the colors defaulting to 0.
 */
package xyz.fenvaria.messenger.shared.data.model

import android.database.Cursor
import xyz.fenvaria.messenger.shared.data.ColorSet

/** A folder (a tab of the conversation list); a conversation belongs to it by its folder id. */
class Folder {
    var id: Long = 0
    var name: String? = null
    /**
     * The priority column also defaults to 0, matching this initial value.
     */
    var priority: Int = 0
    var colors = ColorSet()

    fun fillFromCursor(cursor: Cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID))
        name = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME))
        priority = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PRIORITY))
        // A row inserted without colors loads all four as 0, since the color columns default to 0.
        colors.color = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_COLOR))
        colors.colorDark = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_COLOR_DARK))
        colors.colorLight = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_COLOR_LIGHT))
        colors.colorAccent = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_COLOR_ACCENT))
    }

    companion object {
        const val TABLE = "folder"
        const val COLUMN_ID = "_id"
        const val COLUMN_NAME = "name"
        const val COLUMN_PRIORITY = "priority"
        const val COLUMN_COLOR = "color"
        const val COLUMN_COLOR_DARK = "color_dark"
        const val COLUMN_COLOR_LIGHT = "color_light"
        const val COLUMN_COLOR_ACCENT = "color_accent"

        /**
         * The id is a plain integer primary key, so SQLite can reuse the id of the highest deleted
         * row, unlike contact's autoincrement key.
         */
        const val CREATE = "create table $TABLE ($COLUMN_ID integer primary key, $COLUMN_NAME text, " +
            "$COLUMN_PRIORITY integer not null default 0, $COLUMN_COLOR integer not null default 0, " +
            "$COLUMN_COLOR_DARK integer not null default 0, $COLUMN_COLOR_LIGHT integer not null default 0, " +
            "$COLUMN_COLOR_ACCENT integer not null default 0)"
    }
}
