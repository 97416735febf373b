/*
 * Compares by timestamp with the arguments swapped, so sorting puts the newest conversation first;
 * equal timestamps compare as 0.
 */
package xyz.fenvaria.messenger.shared.service.notification

import xyz.fenvaria.messenger.shared.data.pojo.NotificationConversation

/** Orders the unread conversations of a notification: the newest first. */
object NotificationUnreadConversationQuery {
    @JvmStatic
    fun compareConversations(first: NotificationConversation, second: NotificationConversation): Int =
        second.timestamp.compareTo(first.timestamp)
}
