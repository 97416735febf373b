/*
 * Searches itemView for tv_message_timestamp_title on each call; null if missing,
 * ClassCastException if it is not a TextView.
 */
package xyz.fenvaria.messenger.adapter.view_holder

import android.view.View
import android.widget.TextView

import xyz.fenvaria.messenger.R

class TimestampTitleLookup(private val itemView: View) : Function0<TextView?> {
    override operator fun invoke(): TextView? {
        return itemView.findViewById<View>(R.id.tv_message_timestamp_title) as TextView?
    }
}
