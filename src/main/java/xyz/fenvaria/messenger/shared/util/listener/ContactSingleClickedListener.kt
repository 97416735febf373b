/*
 * Callback for a single-choice contact list, delivering the chosen contact as a Conversation.
 */
package xyz.fenvaria.messenger.shared.util.listener

import xyz.fenvaria.messenger.shared.data.model.Conversation

/** The single contact picked in a one-choice contact list. */
interface ContactSingleClickedListener {
    fun onClicked(conversation: Conversation)
}
