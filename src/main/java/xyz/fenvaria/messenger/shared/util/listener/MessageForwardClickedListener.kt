/*
 * Forward screen callbacks: the conversation to forward to, or closing without a choice.
 */
package xyz.fenvaria.messenger.shared.util.listener

import xyz.fenvaria.messenger.shared.data.model.Conversation

/**
 * The forward screen's pickers report the chosen target and the close button here.
 */
interface MessageForwardClickedListener {
    fun forwardClicked(conversation: Conversation)

    fun onClose()
}
