/*
 * onReceive starts a thread that runs DispatchRunnable with the intent, the context and -1.
 * handleMute marks the intent's conversation read, sets it muted, and ends with
 * NotificationActions.finish marked as read.
 */
package xyz.fenvaria.messenger.shared.receiver.notification_action

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.consent.DispatchRunnable
import xyz.fenvaria.messenger.shared.data.DataSource

/** "Mute" on a message notification: the conversation is read and posts no more notifications. */
class NotificationMuteReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Kinds the runnable does not list run the mute handler.
        Thread(DispatchRunnable(intent, context, -1)).start()
    }

    companion object {
        @JvmStatic
        fun handleMute(intent: Intent, context: Context) {
            val conversationId = NotificationActions.conversationId(intent)
            // -1 is the default of a missing conversation extra; in that case nothing changes and
            // the notification stays.
            if (conversationId == -1L) return
            DataSource.readConversation(context, conversationId)
            DataSource.muteConversation(context, conversationId, true)
            NotificationActions.finish(context, conversationId, true)
        }
    }
}
