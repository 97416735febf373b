/*
 * Finds iv_message_resend_btn under itemView on each call; yields null, never an exception, when
 * it is missing or not an ImageView.
 */
package xyz.fenvaria.messenger.adapter.view_holder

import android.view.View
import android.widget.ImageView

import xyz.fenvaria.messenger.R

class ResendButtonLookup(private val itemView: View) : Function0<ImageView?> {
    override operator fun invoke(): ImageView? {
        val v = itemView.findViewById<View>(R.id.iv_message_resend_btn)
        return if (v != null && v is ImageView) v else null
    }
}
