/*
 * Moves a conversation change from a broadcast onto EventBus. sendBroadcast sends the id, snippet
 * and read flag straight to this receiver. onReceive loads the conversation by id and posts the
 * event.
 */
package xyz.fenvaria.messenger.shared.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import events.ConversationListUpdateEvent
import org.greenrobot.eventbus.EventBus
import xyz.fenvaria.messenger.shared.data.DataSource

/**
 * Tells the open conversation list that a conversation changed (new snippet, read state): the
 * broadcast is turned into a ConversationListUpdateEvent, which the list and message screens
 * subscribe to.
 */
class ConversationListUpdatedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val conversationId = intent.getLongExtra(EXTRA_CONVERSATION_ID, -1L)
        val event = ConversationListUpdateEvent()
        // -1 marks a missing id, and the event is then posted with no conversation set.
        if (conversationId != -1L) {
            event.conversation = DataSource.getConversation(context, conversationId)
        }
        EventBus.getDefault().post(event)
    }

    companion object {
        const val ACTION_UPDATED = "xyz.fenvaria.messenger.CONVERSATION_UPDATED"
        const val EXTRA_CONVERSATION_ID = "conversation_id"
        const val EXTRA_SNIPPET = "conversation_snippet"
        const val EXTRA_READ = "conversation_read"

        fun sendBroadcast(context: Context, conversationId: Long, snippet: String?, read: Boolean) {
            // setClass makes the broadcast explicit. It therefore reaches this app's receiver
            // without an intent-filter match, and the background limits on implicit broadcasts do
            // not apply.
            val intent = Intent(ACTION_UPDATED)
                .setClass(context, ConversationListUpdatedReceiver::class.java)
                .putExtra(EXTRA_CONVERSATION_ID, conversationId)
                .putExtra(EXTRA_SNIPPET, snippet)
                .putExtra(EXTRA_READ, read)
            context.sendBroadcast(intent)
        }
    }
}
