/*
 * Marks the intent's conversation read off the main thread. goAsync keeps the broadcast pending
 * until the worker thread calls finish, which the finally block does even when handleIntent
 * throws.
 */
package xyz.fenvaria.messenger.shared.receiver.notification_action

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import xyz.fenvaria.messenger.shared.data.DataSource

/** "Mark read" on a message notification (or the popup): the conversation becomes read. */
class NotificationMarkReadReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val pending = goAsync()
        Thread {
            try {
                handleIntent(intent, context)
            } finally {
                pending.finish()
            }
        }.start()
    }

    companion object {
        @JvmStatic
        fun handleIntent(intent: Intent, context: Context) {
            val conversationId = NotificationActions.conversationId(intent)
            // Without the conversation extra the handler returns, and the notification is not
            // cancelled.
            if (conversationId == -1L) return
            DataSource.readConversation(context, conversationId)
            NotificationActions.finish(context, conversationId, true)
        }
    }
}
