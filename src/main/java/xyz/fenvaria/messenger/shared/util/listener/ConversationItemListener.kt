package xyz.fenvaria.messenger.shared.util.listener

/**
 * Selection mode of a conversation list, reported by its adapter.
 */
interface ConversationItemListener {
    /** A long press started selection mode. */
    fun onItemLongClick()

    /** Number of conversations selected now. */
    fun onItemCount(count: Int)

    /** Selection mode ended. */
    fun onCancelSelectClick()
}
