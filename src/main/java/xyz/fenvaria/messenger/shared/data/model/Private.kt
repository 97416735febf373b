/*
 * Maps one row of the private table, a phone number with its id, to an object. fillFromCursor
 * copies the cursor's current row, and CREATE defines the table.
 */
package xyz.fenvaria.messenger.shared.data.model

import android.database.Cursor

/** A phone number whose conversation is kept in the private box. */
class Private {
    var id: Long = 0
    /**
     * The setter is renamed so it does not clash with setPhoneNumber(String?) below.
     */
    @set:JvmName("setPhoneNumberValue")
    var phoneNumber: String? = null

    fun setPhoneNumber(value: String?) {
        phoneNumber = value
    }

    fun fillFromCursor(cursor: Cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID))
        phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PHONE_NUMBER))
    }

    companion object {
        const val TABLE = "private"
        const val COLUMN_ID = "_id"
        const val COLUMN_PHONE_NUMBER = "phone_number"

        const val CREATE = "create table $TABLE ($COLUMN_ID integer primary key, $COLUMN_PHONE_NUMBER text)"
    }
}
