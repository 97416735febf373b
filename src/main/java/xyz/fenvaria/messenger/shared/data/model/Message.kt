/*
 * Maps one message row between the message table and an object. fillFromCursor copies the cursor's
 * current row, turning integer flags into booleans and keeping a missing color as null. The TYPE
 * constants are the codes stored in the type column. CREATE defines the table, with defaults that
 * match the field initial values.
 */
package xyz.fenvaria.messenger.shared.data.model

import android.database.Cursor

/** A row of the messenger's message table: one SMS, or one part of an MMS. */
class Message {
    var id: Long = 0
    var conversationId: Long = 0
    /**
     * Starts as TYPE_RECEIVED, which is 0, the type column default.
     */
    var type: Int = TYPE_RECEIVED
    var data: String? = null
    var timestamp: Long = 0
    var mimeType: String? = null
    var read = false
    var seen = false
    var from: String? = null
    /**
     * Null means no color is stored. color is the only nullable integer column in the table.
     */
    var color: Int? = null
    /**
     * sentDeviceId and messageId both start at -1, the same as their column defaults.
     */
    var sentDeviceId: Long = -1
    var simPhoneNumber: String? = null
    var messageId: Long = -1
    var starred = false
    /** Kept from deletion by the message list's Lock action (MultipleFunctionModel.Lock); not stored. */
    var locked = false

    fun fillFromCursor(cursor: Cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID))
        conversationId = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_CONVERSATION_ID))
        type = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_TYPE))
        data = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DATA))
        timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_TIMESTAMP))
        mimeType = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MIME_TYPE))
        // Only a stored 1 counts as true for read, seen and starred.
        read = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_READ)) == 1
        seen = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SEEN)) == 1
        from = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_FROM))
        val colorIndex = cursor.getColumnIndexOrThrow(COLUMN_COLOR)
        // The isNull check keeps a missing color as null instead of letting getInt return a number
        // for it.
        color = if (cursor.isNull(colorIndex)) null else cursor.getInt(colorIndex)
        sentDeviceId = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_SENT_DEVICE))
        simPhoneNumber = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SIM_NUMBER))
        messageId = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_MESSAGE_ID))
        starred = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_STARRED)) == 1
    }

    companion object {
        /**
         * These are the codes 0 to 5 stored in the type column. A row with any other code still
         * loads, because fillFromCursor copies the int unchanged.
         */
        const val TYPE_RECEIVED = 0
        const val TYPE_SENT = 1
        const val TYPE_SENDING = 2
        const val TYPE_ERROR = 3
        const val TYPE_DELIVERED = 4
        const val TYPE_INFO = 5

        const val TABLE = "message"
        const val COLUMN_ID = "_id"
        const val COLUMN_CONVERSATION_ID = "conversation_id"
        const val COLUMN_TYPE = "type"
        const val COLUMN_DATA = "data"
        const val COLUMN_TIMESTAMP = "timestamp"
        const val COLUMN_MIME_TYPE = "mime_type"
        const val COLUMN_READ = "read"
        const val COLUMN_SEEN = "seen"
        /**
         * The from field is stored as message_from, because a bare from would be read as the SQL
         * keyword.
         */
        const val COLUMN_FROM = "message_from"
        const val COLUMN_COLOR = "color"
        const val COLUMN_SENT_DEVICE = "sent_device"
        const val COLUMN_SIM_NUMBER = "sim_phone_number"
        const val COLUMN_MESSAGE_ID = "message_id"
        const val COLUMN_STARRED = "starred"

        /**
         * conversation_id is not null and has no default, so every insert must supply it.
         */
        const val CREATE = "create table $TABLE ($COLUMN_ID integer primary key, " +
            "$COLUMN_CONVERSATION_ID integer not null, $COLUMN_TYPE integer not null default 0, " +
            "$COLUMN_DATA text, $COLUMN_TIMESTAMP integer not null default 0, $COLUMN_MIME_TYPE text, " +
            "$COLUMN_READ integer not null default 0, $COLUMN_SEEN integer not null default 0, " +
            "$COLUMN_FROM text, $COLUMN_COLOR integer, $COLUMN_SENT_DEVICE integer not null default -1, " +
            "$COLUMN_SIM_NUMBER text, $COLUMN_MESSAGE_ID integer not null default -1, " +
            "$COLUMN_STARRED integer not null default 0)"
    }
}
