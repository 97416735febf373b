/*
 * Returns the view with id ll_message_container under itemView, of any type, or null when absent.
 */
package xyz.fenvaria.messenger.adapter.view_holder

import android.view.View

import xyz.fenvaria.messenger.R

class MessageContainerLookup(private val itemView: View) : Function0<View?> {
    override operator fun invoke(): View? {
        return itemView.findViewById(R.id.ll_message_container)
    }
}
