/*
 * Searches itemView for iv_message_item_avatar_image on every call; null if missing,
 * ClassCastException if it is not a CircleImageView.
 */
package xyz.fenvaria.messenger.adapter.view_holder

import android.view.View

import de.hdodenhof.circleimageview.CircleImageView

import xyz.fenvaria.messenger.R

class AvatarImageLookup(private val itemView: View) : Function0<CircleImageView?> {
    override operator fun invoke(): CircleImageView? {
        return itemView.findViewById<View>(R.id.iv_message_item_avatar_image) as CircleImageView?
    }
}
