package xyz.fenvaria.messenger.shared.util.listener

/**
 * Changes of the selection of a conversation list.
 */
interface SelectConversationListener {
    /** Whether anything is selected now. */
    fun onConversationSelected(select: Boolean)

    /** A row was ticked or unticked; count is the number selected. */
    fun onConversationClicked(count: Int)
}
