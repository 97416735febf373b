/*
 * Searches itemView for iv_message_item_favourite on each call; null if missing,
 * ClassCastException if it is not an ImageView.
 */
package xyz.fenvaria.messenger.adapter.view_holder

import android.view.View
import android.widget.ImageView

import xyz.fenvaria.messenger.R

class FavouriteImageLookup(private val itemView: View) : Function0<ImageView?> {
    override operator fun invoke(): ImageView? {
        return itemView.findViewById<View>(R.id.iv_message_item_favourite) as ImageView?
    }
}
