/*
 * Searches itemView for iv_message_item_avatar_color on every call; null if missing,
 * ClassCastException if it is not a CircleImageView.
 */
package xyz.fenvaria.messenger.adapter.view_holder

import android.view.View

import de.hdodenhof.circleimageview.CircleImageView

import xyz.fenvaria.messenger.R

class AvatarColorLookup(private val itemView: View) : Function0<CircleImageView?> {
    override operator fun invoke(): CircleImageView? {
        return itemView.findViewById<View>(R.id.iv_message_item_avatar_color) as CircleImageView?
    }
}
