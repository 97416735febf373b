/*
 * Shows scheduled messages. Each row puts the title and the send time on one line with the text
 * below, and the image view is always hidden. The row and the message bubble each get their own
 * click listener, built from the adapter and the message. Both companion handlers end in the same
 * onMessageClick callback, so the two tap targets act alike.
 */
package xyz.fenvaria.messenger.adapter

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.background.DispatchClickListener
import app.dialogs.MediaActionClickListener
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.view_holder.ScheduledMessageViewHolder
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage

/** The scheduled messages of ScheduledMessagesFragment: recipients, time and text; a tap opens one. */
class ScheduledMessagesAdapter(
    private val messages: List<ScheduledMessage>,
    private val onMessageClick: (ScheduledMessage) -> Unit
) : RecyclerView.Adapter<ScheduledMessageViewHolder>() {

    override fun getItemCount(): Int = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduledMessageViewHolder =
        ScheduledMessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_scheduled_message, parent, false))

    override fun onBindViewHolder(holder: ScheduledMessageViewHolder, position: Int) {
        val message = messages[position]
        // A title "Work" gives "Work - " followed by the date and time in the device's format.
        holder.titleDate.text = message.title + " - " + DateUtils.formatDateTime(holder.itemView.context,
            message.timestamp, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
        holder.message.text = message.data
        // Hidden on every bind, so a recycled row never shows an image.
        holder.image.visibility = View.GONE
        holder.itemView.setOnClickListener(DispatchClickListener(this, message, 2))
        holder.messageHolder.setOnClickListener(MediaActionClickListener(this, message, 2))
    }

    companion object {
        /** The row. */
        @JvmStatic
        fun handleClick(adapter: ScheduledMessagesAdapter, message: ScheduledMessage, view: View) {
            adapter.onMessageClick(message)
        }

        /** The message bubble of the row. */
        @JvmStatic
        fun onScheduledMessageClick(adapter: ScheduledMessagesAdapter, message: ScheduledMessage, view: View) {
            adapter.onMessageClick(message)
        }
    }
}
