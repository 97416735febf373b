/*
 * Searches itemView for message_holder on each call; null if missing, ClassCastException if it is
 * not a ViewGroup.
 */
package xyz.fenvaria.messenger.adapter.view_holder

import android.view.View
import android.view.ViewGroup

import xyz.fenvaria.messenger.R

class MessageHolderLookup(private val itemView: View) : Function0<ViewGroup?> {
    override operator fun invoke(): ViewGroup? {
        return itemView.findViewById<View>(R.id.message_holder) as ViewGroup?
    }
}
