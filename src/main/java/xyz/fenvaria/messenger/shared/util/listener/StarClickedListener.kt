/*
 * Starred-list callbacks: opening passes the message itself, while un-starring carries no
 * argument.
 */
package xyz.fenvaria.messenger.shared.util.listener

import xyz.fenvaria.messenger.shared.data.model.Message

/** A starred message was opened, or un-starred from the list. */
interface StarClickedListener {
    fun onStarClicked(message: Message)

    fun onStarDelete()
}
