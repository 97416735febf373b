package xyz.fenvaria.messenger.shared.receiver

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.core.AppGlobals
import app.tasks.DeferredCall
import xyz.fenvaria.messenger.MessengerApplication
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Message

/**
 * The result of an SMS that SendUtils sent: the stored message becomes sent (or delivered), or
 * failed; a failed one is sent again once a minute later when the send asked for retries.
 */
class SmsSentReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val messageId = intent.getLongExtra(EXTRA_MESSAGE_ID, -1L)
        if (messageId == -1L) return
        val message = DataSource.getMessage(context, messageId) ?: return
        val type = when {
            intent.action == ACTION_DELIVERED -> if (resultCode == Activity.RESULT_OK) Message.TYPE_DELIVERED else Message.TYPE_ERROR
            resultCode == Activity.RESULT_OK -> Message.TYPE_SENT
            else -> Message.TYPE_ERROR
        }
        DataSource.updateMessageType(context, messageId, type)
        MessageListUpdatedReceiver.sendBroadcast(context, message.conversationId)

        val application = context.applicationContext
        if (type == Message.TYPE_ERROR && intent.action == ACTION_SENT &&
            intent.getBooleanExtra(EXTRA_RETRY, false) && application is MessengerApplication
        ) {
            AppGlobals.mainHandler.postDelayed(DeferredCall(application, messageId, 0), RETRY_DELAY)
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
