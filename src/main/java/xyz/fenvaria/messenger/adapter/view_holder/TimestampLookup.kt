/*
 * Finds the timestamp view under itemView on each call; the non-null cast throws if it is missing
 * or not a TextView.
 */
package xyz.fenvaria.messenger.adapter.view_holder

import android.view.View
import android.widget.TextView

import xyz.fenvaria.messenger.R

class TimestampLookup(private val itemView: View) : Function0<TextView> {
    override operator fun invoke(): TextView {
        return itemView.findViewById<View>(R.id.timestamp) as TextView
    }
}
