package xyz.fenvaria.messenger.shared.util

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.Telephony
import xyz.fenvaria.messenger.shared.data.model.Message

/** Reading the phone's SMS/MMS store (Telephony provider) into the messenger's terms. */
object SmsMmsUtils {

    /** Matches conversations by their recipients, whatever their order or formatting. */
    class IdMatcher(val default: String)

    /**
     * The last seven digits of each number (the whole text for short or alphanumeric senders),
     * sorted and joined, so "+1 555-123-4567, 555 765 4321" and "5557654321,5551234567" match.
     */
    fun createIdMatcher(phoneNumbers: String): IdMatcher {
        val keys = phoneNumbers.split(",").map { it.trim() }.filter { it.isNotEmpty() }.map { number ->
            val digits = number.filter { it.isDigit() }
            if (digits.length >= 7) digits.substring(digits.length - 7) else number.replace(" ", "")
        }.sorted()
        return IdMatcher(keys.joinToString(""))
    }

    /** The canonical addresses of the store: recipient id to phone number. */
    fun queryRecipient(context: Context): Map<String, String> {
        val result = HashMap<String, String>()
        val cursor = try {
            context.contentResolver.query(
                Uri.parse("content://mms-sms/canonical-addresses"), arrayOf("_id", "address"), null, null, null
            )
        } catch (e: Exception) {
            null
        }
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val address = cursor.getString(1)
                if (address != null) result[cursor.getLong(0).toString()] = address
            } while (cursor.moveToNext())
        }
        closeSilent(cursor)
        return result
    }

    /** A row of complete-conversations is an SMS when it has no MMS message type. */
    fun isSms(cursor: Cursor): Boolean {
        val index = cursor.getColumnIndex(Telephony.Mms.MESSAGE_TYPE)
        return index < 0 || cursor.isNull(index)
    }

    /** The messenger's message type of an SMS row (by its box type and delivery status). */
    fun getSmsMessageType(cursor: Cursor): Int {
        val typeIndex = cursor.getColumnIndex(Telephony.Sms.TYPE)
        val statusIndex = cursor.getColumnIndex(Telephony.Sms.STATUS)
        val type = if (typeIndex >= 0) cursor.getInt(typeIndex) else Telephony.Sms.MESSAGE_TYPE_INBOX
        val status = if (statusIndex >= 0 && !cursor.isNull(statusIndex)) cursor.getInt(statusIndex) else Telephony.Sms.STATUS_NONE
        return when (type) {
            Telephony.Sms.MESSAGE_TYPE_SENT ->
                if (status == Telephony.Sms.STATUS_COMPLETE) Message.TYPE_DELIVERED else Message.TYPE_SENT
            Telephony.Sms.MESSAGE_TYPE_OUTBOX, Telephony.Sms.MESSAGE_TYPE_QUEUED -> Message.TYPE_SENDING
            Telephony.Sms.MESSAGE_TYPE_FAILED -> Message.TYPE_ERROR
            else -> Message.TYPE_RECEIVED
        }
    }

    /** The messenger's message type of an MMS row (by its message box). */
    fun getMmsMessageType(cursor: Cursor): Int {
        val index = cursor.getColumnIndex(Telephony.Mms.MESSAGE_BOX)
        return when (if (index >= 0) cursor.getInt(index) else Telephony.Mms.MESSAGE_BOX_INBOX) {
            Telephony.Mms.MESSAGE_BOX_SENT -> Message.TYPE_SENT
            Telephony.Mms.MESSAGE_BOX_OUTBOX -> Message.TYPE_SENDING
            Telephony.Mms.MESSAGE_BOX_FAILED -> Message.TYPE_ERROR
            else -> Message.TYPE_RECEIVED
        }
    }

    /** The sender's address of an MMS (its "from" address row, type 137). */
    fun getMmsFrom(uri: Uri, context: Context): String? {
        val cursor = try {
            context.contentResolver.query(
                Uri.parse("content://mms/" + uri.lastPathSegment + "/addr"),
                arrayOf("address"), "type=?", arrayOf("137"), null
            )
        } catch (e: Exception) {
            null
        }
        val from = if (cursor != null && cursor.moveToFirst()) cursor.getString(0) else null
        closeSilent(cursor)
        return from
    }

    /** The text of an MMS part kept in a file. */
    fun getMmsText(id: String, context: Context): String? = try {
        context.contentResolver.openInputStream(Uri.parse("content://mms/part/$id"))?.use {
            it.readBytes().toString(Charsets.UTF_8)
        }
    } catch (e: Exception) {
        null
    }
}
