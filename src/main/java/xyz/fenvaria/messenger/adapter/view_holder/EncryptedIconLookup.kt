/*
 * Searches itemView for iv_message_item_encrypted on each call; null if missing,
 * ClassCastException if it is not an AppCompatImageView.
 */
package xyz.fenvaria.messenger.adapter.view_holder

import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import xyz.fenvaria.messenger.R

class EncryptedIconLookup(private val itemView: View) : Function0<AppCompatImageView?> {
    override operator fun invoke(): AppCompatImageView? {
        return itemView.findViewById<View>(R.id.iv_message_item_encrypted) as AppCompatImageView?
    }
}
