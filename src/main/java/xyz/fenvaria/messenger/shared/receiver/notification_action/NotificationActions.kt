/*
 * Holds the extra key that the action receivers read the conversation id from, with -1 when it is
 * missing. It also holds the steps every action ends with: cancel the conversation's notification,
 * broadcast the list update with the read flag, and refresh the widget.
 */
package xyz.fenvaria.messenger.shared.receiver.notification_action

import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import xyz.fenvaria.messenger.shared.receiver.ConversationListUpdatedReceiver
import xyz.fenvaria.messenger.shared.widget.MessengerAppWidgetProvider

/** What the notification-action receivers share: the conversation of the intent and the clean-up. */
internal object NotificationActions {
    const val EXTRA_CONVERSATION_ID = "conversation_id"

    fun conversationId(intent: Intent): Long = intent.getLongExtra(EXTRA_CONVERSATION_ID, -1L)

    /** Removes the conversation's notification and tells the lists and the widget. */
    fun finish(context: Context, conversationId: Long, read: Boolean) {
        // The notification id is the conversation id cut to Int.
        NotificationManagerCompat.from(context).cancel(conversationId.toInt())
        ConversationListUpdatedReceiver.sendBroadcast(context, conversationId, null, read)
        MessengerAppWidgetProvider.refreshWidget(context)
    }
}
