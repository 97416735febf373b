/*
 * Shows a conversation's scheduled messages in a list the adapter owns, each row with its date,
 * time and text. setData replaces the whole list and redraws it. A tap passes the message bound to
 * that row to the listener, if one is set.
 */
package xyz.fenvaria.messenger.adapter.message

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.view_holder.ScheduledMessageViewHolder
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage

/** The scheduled messages of a conversation in ScheduledMessageView's list; a tap picks one. */
class MultiScheduledMessageAdapter(private val context: Context) : RecyclerView.Adapter<ScheduledMessageViewHolder>() {

    fun interface OnItemClickListener {
        fun onItemClick(scheduledMessage: ScheduledMessage?)
    }

    private val messages = ArrayList<ScheduledMessage>()
    private var listener: OnItemClickListener? = null

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * The entries are copied, so later changes to the caller's list do not reach the adapter.
     */
    fun setData(list: List<ScheduledMessage>) {
        messages.clear()
        messages.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduledMessageViewHolder =
        ScheduledMessageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_scheduled_message, parent, false))

    override fun onBindViewHolder(holder: ScheduledMessageViewHolder, position: Int) {
        val message = messages[position]
        // The message's timestamp with date and time, formatted for the device's locale.
        holder.titleDate.text = DateUtils.formatDateTime(context, message.timestamp,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
        holder.message.text = message.data
        // The image view is always hidden in this list, even on a recycled holder.
        holder.image.visibility = View.GONE
        // Captures the message of this bind, so a tap reports what the row shows; with no listener
        // nothing happens.
        holder.itemView.setOnClickListener { listener?.onItemClick(message) }
    }
}
