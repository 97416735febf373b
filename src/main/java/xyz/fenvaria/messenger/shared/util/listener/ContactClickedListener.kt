/*
 * A contact picker's two outcomes: a contact as a Conversation, or the typed number as text.
 */
package xyz.fenvaria.messenger.shared.util.listener

import xyz.fenvaria.messenger.shared.data.model.Conversation

/** A contact of a contact list was picked, or a typed number was taken as is. */
interface ContactClickedListener {
    fun onClicked(conversation: Conversation)

    fun numberClicked(number: String)
}
