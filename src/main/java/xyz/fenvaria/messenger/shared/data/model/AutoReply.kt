/*
 * Moves one auto-reply between the auto_reply table, the API entity AutoReplyBody and a mutable
 * object. The constructor copies the four fields out of a body. fromCursor builds a body from the
 * cursor's current row and hands it to that constructor, so database reads and API data go through
 * the same path.
 */
package xyz.fenvaria.messenger.shared.data.model

import android.database.Cursor
import xyz.fenvaria.messenger.api.entity.AutoReplyBody

/** An auto-reply text of one mode (driving, meeting, vacation...). */
class AutoReply(body: AutoReplyBody) {
    var id: Long = body.id
    var type: String? = body.type
    var pattern: String? = body.pattern
    var response: String? = body.response

    companion object {
        const val TABLE = "auto_reply"
        const val COLUMN_ID = "_id"
        const val COLUMN_TYPE = "reply_type"
        const val COLUMN_PATTERN = "pattern"
        const val COLUMN_RESPONSE = "response"

        const val CREATE = "create table $TABLE ($COLUMN_ID integer primary key, $COLUMN_TYPE text, " +
            "$COLUMN_PATTERN text, $COLUMN_RESPONSE text)"

        /**
         * Reads the row the cursor is already on. An absent or misspelled column throws from
         * getColumnIndexOrThrow. The values are passed by position as id, type, pattern and
         * response, so they must match AutoReplyBody's parameter order.
         */
        fun fromCursor(cursor: Cursor) = AutoReply(
            AutoReplyBody(
                cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TYPE)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PATTERN)),
                cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_RESPONSE))
            )
        )
    }
}
