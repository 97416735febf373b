/*
 * Finds tv_image_sending_item_status under itemView on each call; missing or non-TextView views
 * yield null rather than throwing an exception.
 */
package xyz.fenvaria.messenger.adapter.view_holder

import android.view.View
import android.widget.TextView

import xyz.fenvaria.messenger.R

class ImageSendingStatusLookup(private val itemView: View) : Function0<TextView?> {
    override operator fun invoke(): TextView? {
        val v = itemView.findViewById<View>(R.id.tv_image_sending_item_status)
        return if (v is TextView) v else null
    }
}
