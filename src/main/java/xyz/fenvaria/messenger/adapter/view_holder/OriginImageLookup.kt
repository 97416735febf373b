/*
 * Searches itemView for tv_origin on each call and casts it to ImageView; null if missing,
 * ClassCastException for other types.
 */
package xyz.fenvaria.messenger.adapter.view_holder

import android.view.View
import android.widget.ImageView

import xyz.fenvaria.messenger.R

class OriginImageLookup(private val itemView: View) : Function0<ImageView?> {
    override operator fun invoke(): ImageView? {
        return itemView.findViewById<View>(R.id.tv_origin) as ImageView?
    }
}
