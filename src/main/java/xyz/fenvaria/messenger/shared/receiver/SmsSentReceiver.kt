/*
 * Handles the sent and delivered results of a stored SMS, found by the message_id extra. The
 * delivered action maps RESULT_OK to TYPE_DELIVERED, the sent action maps it to TYPE_SENT, and any
 * other result code gives TYPE_ERROR. The new type is written and the conversation's message list
 * is told to refresh. A failed send, but not a failed delivery, posts a notice whose Resend action
 * starts ResendFailedMessage. When the send also carried the retry extra and the application is a
 * MessengerApplication, a DeferredCall for the message is posted on the main handler one minute
 * later.
 */
package xyz.fenvaria.messenger.shared.receiver

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.core.AppGlobals
import app.tasks.DeferredCall
import xyz.fenvaria.messenger.MessengerApplication
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.service.ResendFailedMessage
import xyz.fenvaria.messenger.shared.util.NotificationUtils

/**
 * The result of an SMS that SendUtils sent: the stored message becomes sent (or delivered), or
 * failed; a failed one posts the failed-send notice (its action resends it) and is sent again once a
 * minute later when the send asked for retries.
 */
class SmsSentReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val messageId = intent.getLongExtra(EXTRA_MESSAGE_ID, -1L)
        // An intent without the extra yields the -1 default and is ignored.
        if (messageId == -1L) return
        // When no stored message has this id, nothing is updated, broadcast or notified.
        val message = DataSource.getMessage(context, messageId) ?: return
        val type = when {
            intent.action == ACTION_DELIVERED -> if (resultCode == Activity.RESULT_OK) Message.TYPE_DELIVERED else Message.TYPE_ERROR
            resultCode == Activity.RESULT_OK -> Message.TYPE_SENT
            else -> Message.TYPE_ERROR
        }
        DataSource.updateMessageType(context, messageId, type)
        MessageListUpdatedReceiver.sendBroadcast(context, message.conversationId)

        // Only the sent action notifies; a failed delivery report marks the message TYPE_ERROR
        // without any notice.
        if (type == Message.TYPE_ERROR && intent.action == ACTION_SENT) notifyFailed(context, message)

        val application = context.applicationContext
        if (type == Message.TYPE_ERROR && intent.action == ACTION_SENT &&
            intent.getBooleanExtra(EXTRA_RETRY, false) && application is MessengerApplication
        ) {
            // RETRY_DELAY is 60 * 1000 = 60 000 ms, and the DeferredCall gets the application, the
            // message id and 0. Retries depend on the retry extra of each send, so a resent
            // message retries again only if its own send asks for it.
            AppGlobals.mainHandler.postDelayed(DeferredCall(application, messageId, 0), RETRY_DELAY)
        }
    }

    /** The failed-send notice, under the id ResendFailedMessage cancels (message id + 6666). */
    private fun notifyFailed(context: Context, message: Message) {
        // Without the conversation there is no channel or title, so no notice is posted.
        val conversation = DataSource.getConversation(context, message.conversationId) ?: return
        // The request code is the message id cut to Int. Each message therefore keeps its own
        // PendingIntent, and FLAG_UPDATE_CURRENT only refreshes the extras of the same message's
        // earlier one.
        val resend = PendingIntent.getService(
            context, message.id.toInt(),
            Intent(context, ResendFailedMessage::class.java).putExtra(ResendFailedMessage.EXTRA_MESSAGE_ID, message.id),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notice = NotificationCompat.Builder(context, NotificationUtils.getChannelId(context, conversation.id))
            .setSmallIcon(android.R.drawable.stat_notify_error)
            .setContentTitle(context.getString(R.string.message_not_sent))
            .setContentText(conversation.title)
            .setAutoCancel(true)
            .addAction(android.R.drawable.ic_menu_send, context.getString(R.string.resend), resend)
            .build()
        try {
            // Example: message 10 posts notice id 6676, so a second failure of the same message
            // replaces that notice instead of adding another.
            NotificationManagerCompat.from(context).notify(message.id.toInt() + 6666, notice)
        } catch (e: SecurityException) {
            // Notifications are not permitted.
        }
    }

    companion object {
        const val ACTION_SENT = "xyz.fenvaria.messenger.SMS_SENT"
        const val ACTION_DELIVERED = "xyz.fenvaria.messenger.SMS_DELIVERED"
        const val EXTRA_MESSAGE_ID = "message_id"
        const val EXTRA_RETRY = "retry"
        private const val RETRY_DELAY = 60 * 1000L
    }
}
