/*
 * Shows a RecyclerView list of Private entries, each keyed by a phone number, with a delete button
 * on every row. The adapter keeps its own copy of the entries: setData replaces the rows and
 * removeItem drops one with an item-removed notification. Binding looks the number up first as a
 * stored conversation, then as a contact, and otherwise shows a generic person icon on the main
 * color. A tap or a long press on a row's delete button reports that row's current binding
 * position to the listener.
 */
package xyz.fenvaria.messenger.adapter

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.view_holder.ListViewHolder
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.Private
import xyz.fenvaria.messenger.shared.listener.DebounceOnClickListener
import xyz.fenvaria.messenger.shared.util.ColorUtils
import xyz.fenvaria.messenger.shared.util.ContactUtils
import xyz.fenvaria.messenger.shared.util.listener.ListClickedListener
import java.util.ArrayList

class PrivateContactAdapter(private val listener: ListClickedListener?) : RecyclerView.Adapter<ListViewHolder>() {

    private val privateList = ArrayList<Private>()

    private fun getItem(position: Int): Private {
        return privateList[position]
    }

    override fun getItemCount(): Int {
        return privateList.size
    }

    /**
     * Out-of-range positions are ignored, including RecyclerView.NO_POSITION (-1), which a click
     * on a row that is being removed can report.
     */
    fun removeItem(position: Int) {
        if (position < 0 || position >= privateList.size) {
            return
        }
        privateList.removeAt(position)
        notifyItemRemoved(position)
    }

    fun setData(privateList: ArrayList<Private>) {

        // An empty list is ignored, so the previous rows stay on screen instead of being cleared.
        if (privateList.size == 0) {
            return
        }

        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not reach the rows until setData is called again.
        this.privateList.clear()
        this.privateList.addAll(privateList)

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        var number = getItem(position).phoneNumber
        // The number fills both name and summary as a first pass, and the name is overwritten
        // below when a conversation or contact is found. Holders are reused, so a blank number
        // leaves the text from the row this holder showed before.
        if (number != null && !number.isBlank()) {
            holder.name?.text = number
            holder.summary?.text = number
        }
        // Precondition: every bound Private has a non-null phoneNumber, because the !! throws
        // otherwise.
        var conversationId = DataSource.findConversationId(holder.itemView.context, number!!)
        if (conversationId != null) {
            // The id came from a successful lookup, so the conversation is taken to exist and the
            // !! throws if it doesn't.
            var conversation = DataSource.getConversation(holder.itemView.context, conversationId)!!
            holder.name?.text = conversation.title
            // The avatar is layered in order: base color, then either a letter on a random color
            // or a placeholder icon, then the photo on top when there is an image URI.
            holder.showImageColor(holder, conversation)
            if (ContactUtils.shouldDisplayContactLetter(conversation)) {
                holder.showRandomImageColor(holder, conversation)
                holder.showContactLetter(holder, conversation)
            } else {
                holder.showContactPlaceholderIcon(holder, conversation)
            }

            if (!conversation.imageUri.isNullOrEmpty()) {
                holder.showImage(holder, conversation)
            }
        } else {
            var contact = DataSource.getContact(holder.itemView.context, number)
            if (contact != null) {
                // A temporary Conversation is built only so the holder's display helpers can be
                // reused for a contact that has no conversation. Its color is random on each bind,
                // so the avatar color can change whenever the row is rebound.
                var conversation = Conversation()
                conversation.title = contact.name
                conversation.phoneNumbers = contact.phoneNumber
                conversation.colors = ColorUtils.getRandomAvatarColor(holder.itemView.context)
                holder.name?.text = conversation.title
                holder.showImageColor(holder, conversation)
                if (ContactUtils.shouldDisplayContactLetter(conversation)) {
                    holder.showRandomImageColor(holder, conversation)
                    holder.showContactLetter(holder, conversation)
                } else {
                    holder.showContactPlaceholderIcon(holder, conversation)
                }

                if (!conversation.imageUri.isNullOrEmpty()) {
                    holder.showImage(holder, conversation)
                }
            } else {
                // Neither a conversation nor a contact matches, so the letter is cleared and the
                // person icon is shown on the app's main color.
                holder.imageLetter?.text = null

                val icon = R.drawable.ic_person
                holder.groupIcon?.setImageResource(icon)

                holder.color?.setImageDrawable(ColorDrawable(Settings.mainColorSet.color))
                holder.groupIcon?.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ListViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_private, parent, false)
        val viewHolder = ListViewHolder(v)
        // The listener can receive -1 for a row that is no longer bound.
        viewHolder.delete.setOnClickListener(DebounceOnClickListener {
            listener?.onClick(viewHolder.bindingAdapterPosition)
        })
        // A long press reports the same as a tap and consumes the event by returning true.
        viewHolder.delete.setOnLongClickListener {
            listener?.onClick(viewHolder.bindingAdapterPosition)
            true
        }
        return viewHolder
    }

    companion object {
        /** A tap on a row's delete button reports the row's current position to the listener. */
        @JvmStatic
        fun onDeleteClick(adapter: PrivateContactAdapter, holder: ListViewHolder, view: View) {
            // Unlike the tap listener set in onCreateViewHolder, this path is not debounced.
            adapter.listener?.onClick(holder.bindingAdapterPosition)
        }
    }
}
