/*
 * onReceive starts a thread that runs DispatchRunnable with the intent, the context and 12.
 * handleIntent needs the conversation extra. With a message extra it deletes that message through
 * DataSource, which also updates the conversation snippet, and marks the conversation read.
 * Otherwise it deletes the whole conversation and posts DeleteConversationEvent on the default
 * EventBus. Both paths end with NotificationActions.finish marked as read.
 */
package xyz.fenvaria.messenger.shared.receiver.notification_action

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.permission.DispatchRunnable
import org.greenrobot.eventbus.EventBus
import xyz.fenvaria.messenger.shared.data.event.DeleteConversationEvent
import xyz.fenvaria.messenger.shared.data.DataSource

/** "Delete" on a message notification: the message shown (or, without one, the conversation) is deleted. */
class NotificationDeleteReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Thread(DispatchRunnable(intent, context, 12)).start()
    }

    companion object {
        const val EXTRA_MESSAGE_ID = "message_id"

        @JvmStatic
        fun handleIntent(intent: Intent, context: Context) {
            val conversationId = NotificationActions.conversationId(intent)
            if (conversationId == -1L) return
            val messageId = intent.getLongExtra(EXTRA_MESSAGE_ID, -1L)
            // -1 is the default of a missing message extra, and it selects the whole-conversation
            // branch.
            if (messageId != -1L) {
                DataSource.deleteMessageAndUpdateConversationSnippet(context, messageId)
                DataSource.readConversation(context, conversationId)
            } else {
                DataSource.deleteConversation(context, conversationId)
                EventBus.getDefault().post(DeleteConversationEvent(conversationId))
            }
            NotificationActions.finish(context, conversationId, true)
        }
    }
}
