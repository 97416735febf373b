package xyz.fenvaria.messenger.shared.util.listener

import xyz.fenvaria.messenger.shared.data.model.Private

/** A private contact of the private box's list was tapped. */
interface PrivateContactClickedListener {
    fun onItemClicked(position: Int, contact: Private)
}
