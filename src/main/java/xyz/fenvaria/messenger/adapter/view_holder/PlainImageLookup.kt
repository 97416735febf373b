/*
 * Searches itemView for the image view on each call; null if missing, ClassCastException if it is
 * not an ImageView.
 */
package xyz.fenvaria.messenger.adapter.view_holder

import android.view.View
import android.widget.ImageView

import xyz.fenvaria.messenger.R

class PlainImageLookup(private val itemView: View) : Function0<ImageView?> {
    override operator fun invoke(): ImageView? {
        return itemView.findViewById<View>(R.id.image) as ImageView?
    }
}
