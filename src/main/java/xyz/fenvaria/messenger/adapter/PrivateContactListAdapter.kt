/*
 * Lists Private entries by phone number and reports a row tap or long press to the listener,
 * passing the position and the Private entry. Each row is resolved to a stored conversation, then
 * to a contact, and otherwise gets a generic person icon, which fixes its title and avatar.
 * setData always replaces the rows, even with an empty list. Binding explicitly hides the image
 * view whenever there is no photo, so a reused holder never keeps a previous row's picture, and it
 * uses the conversation's phone numbers when the title is empty.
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
import xyz.fenvaria.messenger.shared.util.ColorUtils
import xyz.fenvaria.messenger.shared.util.ContactUtils
import xyz.fenvaria.messenger.shared.util.listener.PrivateContactClickedListener
import java.util.ArrayList

class PrivateContactListAdapter(private val listener: PrivateContactClickedListener?) : RecyclerView.Adapter<ListViewHolder>() {

    private val privates = ArrayList<Private>()
    /**
     * Holds only the most recently inflated item view. Each onCreateViewHolder overwrites it, so
     * it does not identify any particular row.
     */
    var view: View? = null

    private fun getItem(position: Int): Private {
        return privates[position]
    }

    override fun getItemCount(): Int {
        return privates.size
    }

    fun removeItem(position: Int) {
        if (position < 0 || position >= privates.size) {
            return
        }
        privates.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Unlike PrivateContactAdapter.setData, an empty list here clears all rows.
     */
    fun setData(privateList: ArrayList<Private>) {
        privates.clear()
        privates.addAll(privateList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        // let's try to find the conversation for this private contact
        var number = getItem(position).phoneNumber ?: ""
        // A null phone number has already become "", so the lookup below receives a non-null
        // string. A blank number leaves the name and summary from whatever row this holder showed
        // before.
        if (number != null && !number.isBlank()) {
            holder.summary?.text = number
            holder.name?.text = number
        }
        var conversationId = DataSource.findConversationId(holder.itemView.context, number)
        if (conversationId != null) {
            // if we found a conversation, show its details
            var conversation = DataSource.getConversation(holder.itemView.context, conversationId)!!

            // A conversation with an empty title is named by its phone numbers. For example, title
            // "" and phoneNumbers "5551234" shows "5551234".
            if (conversation.title != "") {
                holder.name?.text = conversation.title
            } else {
                holder.name?.text = conversation.phoneNumbers
            }
            holder.showImageColor(holder, conversation)
            if (ContactUtils.shouldDisplayContactLetter(conversation)) {
                holder.showRandomImageColor(holder, conversation)
                holder.showContactLetter(holder, conversation)
            } else {
                holder.showContactPlaceholderIcon(holder, conversation)
            }

            // The image view is hidden explicitly because holders are reused; without this a
            // rebound row could keep an earlier row's photo. The !! assumes the item layout
            // provides an image view.
            if (conversation.imageUri.isNullOrEmpty()) {
                holder.image!!.visibility = View.GONE
            } else {
                holder.showImage(holder, conversation)
            }
        } else {
            var contact = DataSource.getContact(holder.itemView.context, number)
            if (contact != null) {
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

                // The same hiding rule applies to the temporary contact conversation, whose
                // imageUri is never set here.
                if (conversation.imageUri.isNullOrEmpty()) {
                    holder.image!!.visibility = View.GONE
                } else {
                    holder.showImage(holder, conversation)
                }
            } else {
                // With no match at all, the letter is cleared and the photo hidden before the
                // person icon is shown on the main color.
                holder.imageLetter?.text = null
                holder.image?.visibility = View.GONE

                val icon = R.drawable.ic_person
                holder.groupIcon?.setImageResource(icon)

                holder.color?.setImageDrawable(ColorDrawable(Settings.mainColorSet.color))
                holder.groupIcon?.visibility = View.VISIBLE
            }
        }
    }

    fun handleClick(viewHolder: ListViewHolder) {
        // A click that arrives while the row is being removed or rebound has NO_POSITION (-1), and
        // returning early avoids indexing privates with -1.
        if (viewHolder.bindingAdapterPosition == RecyclerView.NO_POSITION) {
            return
        }
        // The listener receives adapterPosition while the entry is read at bindingAdapterPosition.
        // Both are the same when this adapter is the RecyclerView's only adapter.
        listener?.onItemClicked(viewHolder.adapterPosition, privates[viewHolder.bindingAdapterPosition])
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ListViewHolder {
        view = LayoutInflater.from(parent.context).inflate(R.layout.item_private_list, parent, false)
        val viewHolder = ListViewHolder(view!!)
        // Each listener captures its own viewHolder, so clicks resolve the row's position at click
        // time rather than at creation time.
        view!!.setOnClickListener { handleClick(viewHolder) }
        // A long press repeats the tap behavior, including the NO_POSITION guard, and always
        // consumes the event.
        view!!.setOnLongClickListener {
            if (viewHolder.bindingAdapterPosition == RecyclerView.NO_POSITION) {
                return@setOnLongClickListener true
            }
            listener?.onItemClicked(viewHolder.adapterPosition, privates[viewHolder.bindingAdapterPosition])
            true
        }
        return viewHolder
    }

}
