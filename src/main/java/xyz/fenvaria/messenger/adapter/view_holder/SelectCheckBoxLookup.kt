/*
 * Searches itemView for cb_select on each call; null if missing, ClassCastException if it is not a
 * CheckBox.
 */
package xyz.fenvaria.messenger.adapter.view_holder

import android.view.View
import android.widget.CheckBox

import xyz.fenvaria.messenger.R

class SelectCheckBoxLookup(private val itemView: View) : Function0<CheckBox?> {
    override operator fun invoke(): CheckBox? {
        return itemView.findViewById<View>(R.id.cb_select) as CheckBox?
    }
}
