package xyz.fenvaria.messenger.shared.event

/**
 * Posted on EventBus when the stored conversations changed as a whole (e.g. after a restore), so
 * the main page reloads its list.
 */
class ConversationListRefreshEvent
