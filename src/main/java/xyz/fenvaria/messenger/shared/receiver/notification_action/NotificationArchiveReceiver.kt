/*
 * onReceive starts a thread that runs NotificationArchiveTask with the intent and context.
 * handleIntent marks the intent's conversation read, archives it, and ends with
 * NotificationActions.finish marked as read.
 */
package xyz.fenvaria.messenger.shared.receiver.notification_action

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.action.NotificationArchiveTask
import xyz.fenvaria.messenger.shared.data.DataSource

/** "Archive" on a message notification: the conversation is read and moved to the archive. */
class NotificationArchiveReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Thread(NotificationArchiveTask(intent, context)).start()
    }

    companion object {
        @JvmStatic
        fun handleIntent(intent: Intent, context: Context) {
            val conversationId = NotificationActions.conversationId(intent)
            // With no conversation extra there is nothing to archive, and the notification is not
            // cancelled.
            if (conversationId == -1L) return
            DataSource.readConversation(context, conversationId)
            DataSource.archiveConversation(context, conversationId)
            NotificationActions.finish(context, conversationId, true)
        }
    }
}
