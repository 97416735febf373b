/*
 * Handles a reply typed into a notification's remote-input field. It reads the reply text and
 * conversation id from the intent, stores the reply as an already-read outgoing message, marks the
 * conversation read, and hands the text to SendUtils for delivery. It then clears notifications:
 * all of them when nothing unseen remains, otherwise only this conversation's. Finally it asks
 * ApiUtils to dismiss the notification, broadcasts list updates and refreshes the widget so open
 * screens show the reply. As an IntentService, it runs these steps on a worker thread, one intent
 * at a time.
 */
package xyz.fenvaria.messenger.shared.service

import android.app.IntentService
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput

import xyz.fenvaria.messenger.api.implementation.Account
import xyz.fenvaria.messenger.api.implementation.ApiUtils
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.receiver.ConversationListUpdatedReceiver
import xyz.fenvaria.messenger.shared.receiver.MessageListUpdatedReceiver
import xyz.fenvaria.messenger.shared.util.DualSimUtils
import xyz.fenvaria.messenger.shared.util.NotificationUtils
import xyz.fenvaria.messenger.shared.util.SendUtils
import xyz.fenvaria.messenger.shared.util.TimeUtils
import xyz.fenvaria.messenger.shared.util.closeSilent
import xyz.fenvaria.messenger.shared.widget.MessengerAppWidgetProvider

/**
 * Service for sending a reply that was typed into a conversation's notification.
 */
class ReplyService : IntentService("Reply Service") {

    public override fun onHandleIntent(intent: Intent?) {
        // The results bundle is null when the intent carries no remote input, and that case ends
        // at the reply check below.
        val remoteInput: Bundle? = RemoteInput.getResultsFromIntent(intent!!)
        
        val reply = if (remoteInput != null) remoteInput.getCharSequence(EXTRA_REPLY)!!.toString() else null
        if (reply == null) {
            Log.e(TAG, "could not find attached reply")
            return
        }
        
        // getLongExtra returns -1 when the extra is absent, so -1 serves as the "missing" marker.
        val conversationId = intent.getLongExtra(EXTRA_CONVERSATION_ID, -1)
        if (conversationId == -1L) {
            Log.e(TAG, "could not find attached conversation id")
            return
        }

        // An unknown conversation id ends the work silently, before anything is stored or sent.
        val conversation = DataSource.getConversation(this, conversationId) ?: return

        val message = Message()
        message.conversationId = conversationId
        message.type = 2
        message.data = reply
        message.timestamp = TimeUtils.now
        message.mimeType = MimeType.TEXT_PLAIN
        // The user wrote this message, so it is stored as already read and seen.
        message.read = true
        message.seen = true
        message.from = null
        message.color = null
        // The sending SIM's number is recorded only when the conversation is tied to a SIM
        // subscription; otherwise it stays null.
        message.simPhoneNumber = if (conversation.simSubscriptionId != null) DualSimUtils.getPhoneNumberFromSimSubscription(conversation.simSubscriptionId!!) else null
        // The account's device id string is parsed to a Long when an account exists; otherwise the
        // value is -1.
        message.sentDeviceId = if (Account.exists()) java.lang.Long.parseLong(Account.deviceId!!) else -1

        // Storing before sending puts the reply in the conversation before SendUtils runs.
        DataSource.insertMessage(this, message, conversationId, true)
        
        DataSource.readConversation(this, conversationId)

        Log.v(TAG, "sending message \"" + reply + "\" to \"" + conversation.phoneNumbers + '"')

        SendUtils(conversation.simSubscriptionId)
                .send(this, reply, conversation.phoneNumbers!!)

        // The unseen count picks what to clear. Zero or fewer cancels every notification;
        // otherwise only the notification whose id is the conversation id cast to Int is
        // cancelled.
        val unseenCursor = DataSource.getUnseenMessages(this)
        if (unseenCursor.count <= 0) {
            // A SecurityException from cancelling all notifications is swallowed, so the remaining
            // updates still run.
            try {
                NotificationUtils.cancelAll(this)
            } catch (e: SecurityException) { }
        } else {
            NotificationManagerCompat.from(this).cancel(conversationId.toInt())
        }

        ApiUtils.dismissNotification(Account.accountId, Account.deviceId, conversationId)

        // The cursor is closed only after its count has been read above.
        closeSilent(unseenCursor)

        // The conversation list preview is the R.string.you text, a colon, then the reply, for
        // example "<you>: ok".
        ConversationListUpdatedReceiver.sendBroadcast(
                this@ReplyService,
                conversationId,
                getString(R.string.you) + ": " + reply,
                true
        )
        MessageListUpdatedReceiver.sendBroadcast(this@ReplyService, conversationId)
        MessengerAppWidgetProvider.refreshWidget(this@ReplyService)
    }

    companion object {
        
        private val TAG = "ReplyService"

        /**
         * Intent key for the remote-input text; the notification's reply action must use this same
         * key.
         */
        val EXTRA_REPLY = "reply_text"
        /**
         * Intent key for the conversation id, read as a Long.
         */
        val EXTRA_CONVERSATION_ID = "conversation_id"
    }

}
