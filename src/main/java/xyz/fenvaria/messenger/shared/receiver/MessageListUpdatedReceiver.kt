/*
 * Turns a per-conversation broadcast into a ConversationListUpdateEvent. sendBroadcast sends the
 * id explicitly to this receiver, and onReceive looks that conversation up and posts it.
 */
package xyz.fenvaria.messenger.shared.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import events.ConversationListUpdateEvent
import org.greenrobot.eventbus.EventBus
import xyz.fenvaria.messenger.shared.data.DataSource

/**
 * Tells the open message list that a conversation got a message: the broadcast becomes a
 * ConversationListUpdateEvent carrying that conversation (MessageListFragment listens to it).
 */
class MessageListUpdatedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val conversationId = intent.getLongExtra(EXTRA_CONVERSATION_ID, -1L)
        // A missing id (-1) posts nothing, so every event sent from here has had its conversation
        // looked up.
        if (conversationId == -1L) return
        val event = ConversationListUpdateEvent()
        event.conversation = DataSource.getConversation(context, conversationId)
        EventBus.getDefault().post(event)
    }

    companion object {
        const val ACTION_UPDATED = "xyz.fenvaria.messenger.MESSAGE_UPDATED"
        const val EXTRA_CONVERSATION_ID = "conversation_id"

        fun sendBroadcast(context: Context, conversationId: Long) {
            // The explicit class lets a manifest-declared receiver get the broadcast. The extra
            // key is the same one onReceive reads.
            val intent = Intent(ACTION_UPDATED)
                .setClass(context, MessageListUpdatedReceiver::class.java)
                .putExtra(EXTRA_CONVERSATION_ID, conversationId)
            context.sendBroadcast(intent)
        }
    }
}
