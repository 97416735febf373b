/*
 * Resends a message that failed, identified by a message id in the intent. It cancels that
 * message's failure notification and copies the failed message into a new outgoing message with
 * the same conversation, text, timestamp and MIME type. It then deletes the old row, inserts the
 * copy and sends the text again through SendUtils. The whole body sits in one try block whose
 * catch discards every exception, so a failure at any step ends the work quietly, and steps
 * already done stay done.
 */
package xyz.fenvaria.messenger.shared.service

import android.app.IntentService
import android.content.Intent

import androidx.core.app.NotificationManagerCompat

import xyz.fenvaria.messenger.api.implementation.Account
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.util.DualSimUtils
import xyz.fenvaria.messenger.shared.util.SendUtils

/**
 * Creates a new entry for the failed message, deletes the old one
 * and sends the message again.
 */
class ResendFailedMessage : IntentService("ResendFailedMessage") {

    public override fun onHandleIntent(intent: Intent?) {
        if (intent != null) {
            try {
                val messageId = intent.getLongExtra(EXTRA_MESSAGE_ID, -1)
                // getLongExtra returns -1 when no id was attached.
                if (messageId == -1L) {
                    return
                }

                // The notification id is the message id plus 6666, so message 42 maps to
                // notification 6708. It is cancelled before the lookup, so it goes even if the
                // message no longer exists.
                NotificationManagerCompat.from(this).cancel(messageId.toInt() + 6666)

                // A missing message ends the work once its notification is gone.
                val failedMessage = DataSource.getMessage(this, messageId)
                if (failedMessage == null) {
                    return
                }

                val conversation = DataSource.getConversation(this, failedMessage.conversationId)!!

                var message = Message()
                message.conversationId = failedMessage.conversationId
                message.type = 2
                message.data = failedMessage.data
                // The copy keeps the failed message's original timestamp rather than taking the
                // current time.
                message.timestamp = failedMessage.timestamp
                message.mimeType = failedMessage.mimeType
                message.read = true
                message.seen = true
                message.from = null
                message.color = null
                message.sentDeviceId = if (Account.exists()) java.lang.Long.parseLong(Account.deviceId!!) else -1
                message.simPhoneNumber = if (conversation.simSubscriptionId != null) DualSimUtils.getPhoneNumberFromSimSubscription(conversation.simSubscriptionId!!) else null

                // The delete runs before the insert, so the conversation does not hold both the
                // failed row and its copy at once.
                DataSource.deleteMessage(this, messageId)
                DataSource.insertMessage(this, message, message.conversationId, true)

                // Unlike the plain send in ReplyService, this resend forces message splitting and
                // turns off automatic retrying of failed messages.
                SendUtils(conversation.simSubscriptionId)
                        .setForceSplitMessage(true)
                        .setRetryFailedMessages(false)
                        .send(this, message.data!!, conversation.phoneNumbers!!)
            } catch (e: Exception) { }
        }
    }

    companion object {
        /**
         * Intent key for the id of the failed message, read as a Long.
         */
        const val EXTRA_MESSAGE_ID = "arg_message_id"
    }

}
