/*
 * Shows starred messages. Each row has a sender or conversation name, a text or time summary, and
 * the conversation's avatar. A conversation is looked up through DataSource the first time a row
 * needs it and kept in a map keyed by conversation id. setData empties that map as it replaces the
 * list, so names and avatars are read afresh for new data. The click listener is handed to each
 * holder as it binds, so rows bound before setListener get it only when they bind again.
 */
package xyz.fenvaria.messenger.adapter

import android.net.Uri
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.adapter.view_holder.StarViewHolder
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.util.listener.StarClickedListener

/**
 * The starred messages: each row shows the conversation it belongs to and the message.
 */
class StarAdapter(private val activity: MessengerActivity) : RecyclerView.Adapter<StarViewHolder>() {

    var starList: ArrayList<Message>? = null
        private set
    private var listener: StarClickedListener? = null
    /**
     * A lookup that returns null is stored as null, which getOrPut treats as absent, so the lookup
     * is repeated on the next bind.
     */
    private val conversations = HashMap<Long, Conversation?>()

    fun setData(list: ArrayList<Message>) {
        starList = list
        conversations.clear()
        notifyDataSetChanged()
    }

    fun setListener(listener: StarClickedListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = starList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StarViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_star_list_view, parent, false)
        return StarViewHolder(view, this)
    }

    override fun onBindViewHolder(holder: StarViewHolder, position: Int) {
        val message = starList?.getOrNull(position) ?: return
        holder.message = message
        listener?.let { holder.setListener(it) }

        val conversation = conversations.getOrPut(message.conversationId) {
            DataSource.getConversation(activity, message.conversationId)
        }
        // A received message with a sender shows that sender. Other messages, and received ones
        // without a sender, show the conversation title, or nothing if the conversation isn't
        // found.
        holder.name?.text = when {
            message.type == Message.TYPE_RECEIVED && !message.from.isNullOrEmpty() -> message.from
            conversation != null -> conversation.title
            else -> null
        }
        // A plain-text message shows its body; any other MIME type shows how long ago the message
        // was sent, such as "5 minutes ago".
        holder.summary?.text = if (MimeType.TEXT_PLAIN == message.mimeType) {
            message.data
        } else {
            DateUtils.getRelativeTimeSpanString(message.timestamp)
        }

        val imageUri = conversation?.imageUri
        if (conversation != null && !imageUri.isNullOrEmpty() && holder.image != null) {
            holder.imageLetter?.text = null
            holder.groupIcon?.visibility = View.GONE
            Glide.with(activity).load(Uri.parse(imageUri)).into(holder.image!!)
        } else {
            // Cancels any photo load still pending for this recycled row before clearing its
            // picture.
            holder.image?.let { Glide.with(activity).clear(it) }
            holder.image?.setImageDrawable(null)
            val title = conversation?.title
            // A letter is shown only for a one-to-one conversation whose title starts with a
            // letter. "Bob" shows "B", a title starting with "+" or a digit gets the person icon,
            // and a group gets the group icon.
            if (conversation != null && !conversation.isGroup && !title.isNullOrEmpty() && title[0].isLetter()) {
                holder.imageLetter?.text = title.substring(0, 1).uppercase()
                holder.groupIcon?.visibility = View.GONE
            } else {
                holder.imageLetter?.text = null
                holder.groupIcon?.setImageResource(if (conversation?.isGroup == true) R.drawable.ic_group else R.drawable.ic_person)
                holder.groupIcon?.visibility = View.VISIBLE
            }
            // The background uses colorDark when the stored colour is -1, and is set only when a
            // conversation was found.
            conversation?.let {
                holder.color?.setImageDrawable(
                    android.graphics.drawable.ColorDrawable(if (it.colors.color == -1) it.colors.colorDark else it.colors.color)
                )
            }
        }
    }
}
