/*
 * Holds one blacklist row, which blocks either a phone number or a phrase and records the reported
 * type. fillFromCursor copies the cursor's current row into the fields, and CREATE defines the
 * table.
 */
package xyz.fenvaria.messenger.shared.data.model

import android.database.Cursor

/** A blocked phone number, or a blocked phrase (keyword), with the type the user reported. */
class Blacklist {
    var id: Long = 0
    /**
     * The generated setter is renamed because the explicit setPhoneNumber(String?) below would
     * otherwise have the same JVM signature. blacklistType and setBlacklistType are handled the
     * same way.
     */
    @set:JvmName("setPhoneNumberValue")
    var phoneNumber: String? = null
    var phrase: String? = null
    @set:JvmName("setBlacklistTypeValue")
    var blacklistType: String? = null

    fun setPhoneNumber(value: String?) {
        phoneNumber = value
    }

    fun setBlacklistType(value: String?) {
        blacklistType = value
    }

    fun fillFromCursor(cursor: Cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID))
        phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PHONE_NUMBER))
        phrase = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PHRASE))
        // The type is the string form of a BlacklistType id, such as "4", which
        // BlacklistType.fromId maps back to a constant.
        blacklistType = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TYPE))
    }

    companion object {
        const val TABLE = "blacklist"
        const val COLUMN_ID = "_id"
        const val COLUMN_PHONE_NUMBER = "phone_number"
        const val COLUMN_PHRASE = "phrase"
        const val COLUMN_TYPE = "blacklist_type"

        const val CREATE = "create table $TABLE ($COLUMN_ID integer primary key, " +
            "$COLUMN_PHONE_NUMBER text, $COLUMN_PHRASE text, $COLUMN_TYPE text)"
    }
}
