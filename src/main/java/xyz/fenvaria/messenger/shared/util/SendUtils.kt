package xyz.fenvaria.messenger.shared.util

import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Telephony
import android.telephony.SmsManager
import java.text.Normalizer
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.receiver.SmsSentReceiver

/**
 * Sends a message to one or more numbers (comma separated) over the phone's SmsManager, with the
 * SIM of the given subscription (the default SIM when null or -1). The message the caller stored
 * as "sending" in that conversation gets its result through SmsSentReceiver.
 */
class SendUtils(private val subscriptionId: Int?) {

    private var forceSplitMessage = false
    private var retryFailedMessages = true
    private var forceNoSignature = false

    /** Sends each part of a long text as an SMS of its own. */
    fun setForceSplitMessage(forceSplit: Boolean): SendUtils {
        forceSplitMessage = forceSplit
        return this
    }

    fun setRetryFailedMessages(retry: Boolean): SendUtils {
        retryFailedMessages = retry
        return this
    }

    /** Sends the text without the user's signature. */
    fun setForceNoSignature(noSignature: Boolean): SendUtils {
        forceNoSignature = noSignature
        return this
    }

    /** The text as it goes out: accents stripped when the user asks for it, the signature added. */
    private fun outgoingText(text: String): String {
        var result = text
        if (Settings.stripUnicode) {
            result = Normalizer.normalize(result, Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "")
        }
        val signature = Settings.signature
        if (!forceNoSignature && !signature.isNullOrEmpty() && result.isNotEmpty()) {
            result = result + "\n" + signature
        }
        return result
    }

    fun send(context: Context, text: String, addresses: String): Uri? = send(context, text, addresses, null, null)

    /** Sends; returns the phone-store row of the sent message (null when it could not be written). */
    fun send(context: Context, text: String, addresses: String, data: Uri?, mimeType: String?): Uri? {
        val numbers = addresses.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        if (numbers.isEmpty()) return null
        val messageId = findSendingMessage(context, addresses, text)
        return if (data != null && mimeType != null) {
            MmsSender.send(context, smsManager(context), numbers, text, data, mimeType, messageId, retryFailedMessages)
        } else {
            val outgoing = outgoingText(text)
            numbers.forEach { sendSms(context, it, outgoing, messageId) }
            writeToPhoneStore(context, addresses, outgoing)
        }
    }

    @Suppress("DEPRECATION")
    private fun smsManager(context: Context): SmsManager =
        if (subscriptionId != null && subscriptionId != -1) SmsManager.getSmsManagerForSubscriptionId(subscriptionId)
        else SmsManager.getDefault()

    /** The newest message of the conversation still waiting to be sent (with this text, if any has it). */
    private fun findSendingMessage(context: Context, addresses: String, text: String): Long {
        val conversationId = DataSource.findConversationId(context, addresses) ?: return -1L
        val sending = DataSource.getMessages(context, conversationId).filter { it.type == Message.TYPE_SENDING }
        return (sending.lastOrNull { it.data == text } ?: sending.lastOrNull())?.id ?: -1L
    }

    private fun resultIntent(context: Context, action: String, messageId: Long, part: Int): PendingIntent =
        PendingIntent.getBroadcast(
            context, (messageId * 31 + part).toInt(),
            Intent(action).setClass(context, SmsSentReceiver::class.java)
                .putExtra(SmsSentReceiver.EXTRA_MESSAGE_ID, messageId)
                .putExtra(SmsSentReceiver.EXTRA_RETRY, retryFailedMessages),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    private fun sendSms(context: Context, number: String, text: String, messageId: Long) {
        val manager = smsManager(context)
        val parts = manager.divideMessage(text)
        val sent = ArrayList<PendingIntent?>()
        val delivered = ArrayList<PendingIntent?>()
        parts.indices.forEach { i ->
            // Only the last part reports the result of the whole message.
            val last = i == parts.size - 1
            sent.add(if (last && messageId != -1L) resultIntent(context, SmsSentReceiver.ACTION_SENT, messageId, i) else null)
            delivered.add(
                if (last && messageId != -1L && Settings.deliveryReports)
                    resultIntent(context, SmsSentReceiver.ACTION_DELIVERED, messageId, i) else null
            )
        }
        if (forceSplitMessage || parts.size == 1) {
            parts.forEachIndexed { i, part -> manager.sendTextMessage(number, null, part, sent[i], delivered[i]) }
        } else {
            manager.sendMultipartTextMessage(number, null, parts, sent, delivered)
        }
    }

    /** As the default SMS app the messenger records what it sent in the phone's store. */
    private fun writeToPhoneStore(context: Context, addresses: String, text: String): Uri? = try {
        context.contentResolver.insert(Telephony.Sms.Sent.CONTENT_URI, ContentValues().apply {
            put(Telephony.Sms.ADDRESS, addresses)
            put(Telephony.Sms.BODY, text)
            put(Telephony.Sms.DATE, System.currentTimeMillis())
            put(Telephony.Sms.READ, 1)
            if (subscriptionId != null && subscriptionId != -1) put(Telephony.Sms.SUBSCRIPTION_ID, subscriptionId)
        })
    } catch (e: Exception) {
        null
    }
}
