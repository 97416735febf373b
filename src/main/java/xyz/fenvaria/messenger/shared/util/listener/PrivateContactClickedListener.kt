/*
 * Private box list callbacks; both give the row position with its Private entry, so the caller can
 * update that row.
 */
package xyz.fenvaria.messenger.shared.util.listener

import xyz.fenvaria.messenger.shared.data.model.Private

/** A private contact of the private box's list was tapped or is to be deleted. */
interface PrivateContactClickedListener {
    fun onItemClicked(position: Int, contact: Private)

    /** The private contact at position is to be removed from the private box. */
    fun onDelete(position: Int, data: Private)
}
