/*
 * Maps one row of the contact table to an object, including its four colors held in a ColorSet.
 * fillFromCursor reads the cursor's current row into the fields and writes the colors into the
 * existing ColorSet instead of replacing it. CREATE defines the table, and ImageContact extends
 * this class.
 */
package xyz.fenvaria.messenger.shared.data.model

import android.database.Cursor
import xyz.fenvaria.messenger.shared.data.ColorSet

/** A contact's number (or a contact group) copied from the phone's address book; id is the address-book id. */
open class Contact {
    var id: Long = 0
    var phoneNumber: String? = null
    var name: String? = null
    var idMatcher: String? = null
    var imageUri: String? = null
    var colors = ColorSet()

    fun fillFromCursor(cursor: Cursor) {
        // id takes the contact_id column, not the table's own _id. Two rows that share a contact
        // id therefore load with the same id, and the autoincrement key is never read.
        id = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_CONTACT_ID))
        phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PHONE_NUMBER))
        name = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME))
        idMatcher = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ID_MATCHER))
        imageUri = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_IMAGE_URI))
        // The color columns are not null with default 0, so a row inserted without colors loads
        // all four as 0.
        colors.color = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_COLOR))
        colors.colorDark = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_COLOR_DARK))
        colors.colorLight = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_COLOR_LIGHT))
        colors.colorAccent = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_COLOR_ACCENT))
    }

    companion object {
        const val TABLE = "contact"
        const val COLUMN_ID = "_id"
        const val COLUMN_CONTACT_ID = "contact_id"
        const val COLUMN_PHONE_NUMBER = "phone_number"
        const val COLUMN_NAME = "name"
        const val COLUMN_ID_MATCHER = "id_matcher"
        const val COLUMN_IMAGE_URI = "image_uri"
        const val COLUMN_COLOR = "color"
        const val COLUMN_COLOR_DARK = "color_dark"
        const val COLUMN_COLOR_LIGHT = "color_light"
        const val COLUMN_COLOR_ACCENT = "color_accent"

        /**
         * With autoincrement, SQLite never reuses the _id of a deleted row.
         */
        const val CREATE = "create table $TABLE ($COLUMN_ID integer primary key autoincrement, " +
            "$COLUMN_CONTACT_ID integer not null default 0, $COLUMN_PHONE_NUMBER text, $COLUMN_NAME text, $COLUMN_ID_MATCHER text, $COLUMN_IMAGE_URI text, " +
            "$COLUMN_COLOR integer not null default 0, $COLUMN_COLOR_DARK integer not null default 0, " +
            "$COLUMN_COLOR_LIGHT integer not null default 0, $COLUMN_COLOR_ACCENT integer not null default 0)"
    }
}
