/*
 * Turns one piece of media, plus optional text, into an outgoing MMS. send reads the whole source
 * into memory and writes both a media file and the encoded request under files/mms with a shared
 * timestamp. It passes the request to the platform through a FileProvider URI, records the message
 * in the phone's MMS store, and returns the media file's URI. encodeSendRequest builds the request
 * bytes with writeText and writeUintVar, which produce the string and length encodings the format
 * needs.
 */
package xyz.fenvaria.messenger.shared.util

import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Telephony
import android.telephony.SmsManager
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.receiver.SmsSentReceiver
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Sends a picture, video, sound or contact card (with an optional text) as an MMS: the media is
 * copied into the app's files, an m-send-req PDU (OMA MMS encapsulation) is written next to it
 * and handed to SmsManager.sendMultimediaMessage through the app's FileProvider.
 */
internal object MmsSender {

    private const val DIRECTORY = "mms"

    /**
     * The authority must match a FileProvider declared for the app, or getUriForFile throws.
     */
    private fun authority(context: Context) = context.packageName + ".mmsfiles"

    /** Returns the Uri of the app's copy of the media (what the stored message then shows). */
    fun send(
        context: Context, manager: SmsManager, numbers: List<String>, text: String, data: Uri,
        mimeType: String, messageId: Long, retry: Boolean
    ): Uri? {
        // The whole source is read into memory. An unreadable source returns null before any file
        // is written.
        val bytes = try {
            context.contentResolver.openInputStream(data)?.use { it.readBytes() }
        } catch (e: Exception) {
            null
        } ?: return null

        val directory = File(context.filesDir, DIRECTORY).apply { mkdirs() }
        // The media file and the request file share this timestamp in their names, so they can be
        // paired.
        val stamp = System.currentTimeMillis()
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "bin"
        val media = File(directory, "media_$stamp.$extension").apply { writeBytes(bytes) }
        val pdu = File(directory, "send_$stamp.pdu").apply { writeBytes(encodeSendRequest(numbers, text, bytes, mimeType, media.name)) }

        val pduUri = FileProvider.getUriForFile(context, authority(context), pdu)
        // The request code is the message id, so each message gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT then refreshes the extras when the same id is sent again.
        val sent = PendingIntent.getBroadcast(
            context, messageId.toInt(),
            Intent(SmsSentReceiver.ACTION_SENT).setClass(context, SmsSentReceiver::class.java)
                .putExtra(SmsSentReceiver.EXTRA_MESSAGE_ID, messageId)
                .putExtra(SmsSentReceiver.EXTRA_RETRY, retry),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        try {
            // A message id of -1 sends without a sent callback. If sending throws, null is
            // returned and nothing is written to the phone store.
            manager.sendMultimediaMessage(context, pduUri, null, null, if (messageId != -1L) sent else null)
        } catch (e: Exception) {
            return null
        }
        // The phone store is written only after the send call has been accepted.
        writeToPhoneStore(context, numbers, text, bytes, mimeType)
        return FileProvider.getUriForFile(context, authority(context), media)
    }

    /** As the default SMS app the messenger records the MMS it sent in the phone's store. */
    private fun writeToPhoneStore(context: Context, numbers: List<String>, text: String, media: ByteArray, mimeType: String) {
        val resolver = context.contentResolver
        try {
            val mms = resolver.insert(Telephony.Mms.Sent.CONTENT_URI, ContentValues().apply {
                put(Telephony.Mms.THREAD_ID, Telephony.Threads.getOrCreateThreadId(context, numbers.toSet()))
                // The millisecond clock is divided by 1000 because the store keeps this date in
                // seconds.
                put(Telephony.Mms.DATE, System.currentTimeMillis() / 1000)
                put(Telephony.Mms.MESSAGE_BOX, Telephony.Mms.MESSAGE_BOX_SENT)
                put(Telephony.Mms.MESSAGE_TYPE, 0x80)                 // m-send-req
                put(Telephony.Mms.READ, 1)
                put(Telephony.Mms.SEEN, 1)
            }) ?: return
            // The address and part tables of the new row are addressed by the row id, which is the
            // last segment of the returned URI.
            val addresses = Uri.parse("content://mms/${mms.lastPathSegment}/addr")
            val parts = Uri.parse("content://mms/${mms.lastPathSegment}/part")
            (listOf("insert-address-token" to 137) + numbers.map { it to 151 }).forEach { (address, type) ->
                resolver.insert(addresses, ContentValues().apply {    // 137 from, 151 to
                    put(Telephony.Mms.Addr.ADDRESS, address)
                    put(Telephony.Mms.Addr.TYPE, type)
                    put(Telephony.Mms.Addr.CHARSET, 106)
                })
            }
            // The text part is added only when there is text, matching the parts encodeSendRequest
            // writes.
            if (text.isNotEmpty()) {
                resolver.insert(parts, ContentValues().apply {
                    put(Telephony.Mms.Part.CONTENT_TYPE, MimeType.TEXT_PLAIN)
                    put(Telephony.Mms.Part.TEXT, text)
                })
            }
            // The media part is inserted with only its type, and its bytes are then streamed to
            // the part's URI.
            val part = resolver.insert(parts, ContentValues().apply { put(Telephony.Mms.Part.CONTENT_TYPE, mimeType) }) ?: return
            resolver.openOutputStream(part)?.use { it.write(media) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** The m-send-req: headers, then a multipart/mixed body with the text part and the media part. */
    fun encodeSendRequest(numbers: List<String>, text: String, media: ByteArray, mimeType: String, name: String): ByteArray {
        val out = ByteArrayOutputStream()
        out.write(0x8C); out.write(0x80)                       // X-Mms-Message-Type: m-send-req
        // The transaction id is "T" followed by the current time in hex, so it differs for each
        // send.
        out.write(0x98); writeText(out, "T" + java.lang.Long.toHexString(System.currentTimeMillis()))
        out.write(0x8D); out.write(0x92)                       // X-Mms-MMS-Version: 1.2
        out.write(0x89); out.write(0x01); out.write(0x81)      // From: insert-address-token
        // One recipient header is written per number, in the form number/TYPE=PLMN.
        numbers.forEach { out.write(0x97); writeText(out, "$it/TYPE=PLMN") }
        out.write(0x84); out.write(0xA3)                       // Content-Type: multipart/mixed

        val parts = mutableListOf<Pair<ByteArray, ByteArray>>()
        if (text.isNotEmpty()) {
            val type = ByteArrayOutputStream().apply {
                write(0x03); write(0x83); write(0x81); write(0xEA) // text/plain; charset=utf-8
                write(0x8E); writeText(this, "text.txt")           // Content-Location
            }
            parts.add(type.toByteArray() to text.toByteArray(Charsets.UTF_8))
        }
        val mediaType = ByteArrayOutputStream().apply {
            // Contact cards are declared as TEXT_X_VCARD whatever MIME type they arrived with. The
            // media file's name is written as the part's Content-Location.
            writeText(this, if (MimeType.isVcard(mimeType)) MimeType.TEXT_X_VCARD else mimeType)
            write(0x8E); writeText(this, name)
        }
        parts.add(mediaType.toByteArray() to media)

        // The body starts with the part count, then for each part the header length, data length,
        // headers and data, all lengths as uintvars.
        writeUintVar(out, parts.size.toLong())
        parts.forEach { (headers, body) ->
            writeUintVar(out, headers.size.toLong())
            writeUintVar(out, body.size.toLong())
            out.write(headers)
            out.write(body)
        }
        return out.toByteArray()
    }

    private fun writeText(out: ByteArrayOutputStream, value: String) {
        val bytes = value.toByteArray(Charsets.UTF_8)
        // A string whose first byte is 0x80 or above gets a 0x7F prefix, so its first byte cannot
        // be read as one of the header or value codes that use that range. The string ends with a
        // 0 byte.
        if (bytes.isNotEmpty() && (bytes[0].toInt() and 0xFF) >= 0x80) out.write(0x7F)
        out.write(bytes)
        out.write(0x00)
    }

    private fun writeUintVar(out: ByteArrayOutputStream, value: Long) {
        // Splits the value into 7-bit groups, least significant first, and writes them most
        // significant first, with the high bit set on every byte but the last. For example, 300
        // gives 0x82 0x2C, and 0 gives a single 0x00.
        val groups = mutableListOf<Int>()
        var v = value
        do {
            groups.add((v and 0x7F).toInt())
            v = v shr 7
        } while (v > 0)
        for (i in groups.indices.reversed()) {
            out.write(if (i > 0) groups[i] or 0x80 else groups[i])
        }
    }
}
