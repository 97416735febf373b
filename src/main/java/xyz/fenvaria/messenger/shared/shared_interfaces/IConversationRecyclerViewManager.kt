/*
 * One method, loadConversations, that a conversation list implements.
 */
package xyz.fenvaria.messenger.shared.shared_interfaces

/**
 * What a conversation list offers to reload itself from the database.
 */
interface IConversationRecyclerViewManager {
    fun loadConversations()
}
