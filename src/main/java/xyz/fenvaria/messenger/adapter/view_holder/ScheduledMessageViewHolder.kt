/*
 * Holds the date, message text, message container and image views of one scheduled-message row,
 * each looked up once when the holder is built.
 */
package xyz.fenvaria.messenger.adapter.view_holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import xyz.fenvaria.messenger.R

class ScheduledMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleDate: TextView = itemView.findViewById<View>(R.id.title_date) as TextView
    val message: TextView = itemView.findViewById<View>(R.id.message) as TextView
    val messageHolder: View = itemView.findViewById(R.id.message_holder)
    val image: ImageView = itemView.findViewById(R.id.image) as ImageView

    init {
        // Clips the image to the view's outline, so a rounded background shape also rounds the
        // picture.
        image.clipToOutline = true
    }
}
