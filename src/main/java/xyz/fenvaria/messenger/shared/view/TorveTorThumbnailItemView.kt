/*
 * Adds a preview to the inherited remarkImageView: a drawable or a uri string can be shown, and
 * clearing hides the image again.
 */
package xyz.fenvaria.messenger.shared.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import com.bumptech.glide.Glide
import torvetor.TextOperationItemView

/**
 * A settings row with a small preview at its end: the conversation background or the bubble
 * shape chosen.
 */
class TorveTorThumbnailItemView(context: Context?, id: Int, title: String) :
    TextOperationItemView(context, id, title) {

    fun updateThumbnail(drawable: Drawable) {
        remarkImageView.setImageDrawable(drawable)
        remarkImageView.visibility = View.VISIBLE
    }

    /** A picture chosen from the gallery or saved before, by its uri string. */
    fun updateThumbnail(uri: String) {
        // Glide loads the image asynchronously, scaled and cropped to fill the view.
        Glide.with(context).load(Uri.parse(uri)).centerCrop().into(remarkImageView)
        remarkImageView.visibility = View.VISIBLE
    }

    fun clearThumbnail() {
        // Cancelling Glide's request first keeps a pending uri load from putting an image back
        // after clearing.
        Glide.with(context).clear(remarkImageView)
        remarkImageView.setImageDrawable(null)
        remarkImageView.visibility = View.GONE
    }
}
