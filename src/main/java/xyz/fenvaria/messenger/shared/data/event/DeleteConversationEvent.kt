package xyz.fenvaria.messenger.shared.data.event

/** A conversation was deleted (the lists that show it reload). */
class DeleteConversationEvent(val conversationId: Long)
