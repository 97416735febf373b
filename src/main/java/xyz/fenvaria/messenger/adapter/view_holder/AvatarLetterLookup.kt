/*
 * Searches itemView for tv_message_item_avatar_letter on every call; null if missing,
 * ClassCastException if it is not an AppCompatTextView.
 */
package xyz.fenvaria.messenger.adapter.view_holder

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import xyz.fenvaria.messenger.R

class AvatarLetterLookup(private val itemView: View) : Function0<AppCompatTextView?> {
    override operator fun invoke(): AppCompatTextView? {
        return itemView.findViewById<View>(R.id.tv_message_item_avatar_letter) as AppCompatTextView?
    }
}
