package xyz.fenvaria.messenger.shared.data.pojo

/** An unread conversation as a notification lists it. */
class NotificationConversation(val conversationId: Long, val title: String?, val snippet: String?, val timestamp: Long)
