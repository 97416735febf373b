/*
 * Returns the view with id view_mms_container under itemView, of any type, or null when absent.
 */
package xyz.fenvaria.messenger.adapter.view_holder

import android.view.View

import xyz.fenvaria.messenger.R

class MmsContainerLookup(private val itemView: View) : Function0<View?> {
    override operator fun invoke(): View? {
        return itemView.findViewById(R.id.view_mms_container)
    }
}
