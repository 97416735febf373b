/*
 * Builds the contact picker from a mixed item list: one title row, recent-conversation rows and
 * ordinary contact rows, told apart by each item's itemType. The caller supplies the whole list
 * through setData, and its order is the display order. Check state lives on the Conversation
 * objects themselves, so getSelectedConversations derives the selection by scanning every row.
 * selectItem must be called after each change so the listener learns whether anything is picked
 * and how many.
 */
package xyz.fenvaria.messenger.adapter

import android.annotation.SuppressLint
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.view_holder.ListViewHolder
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.ui.adapter.IMultiItem
import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder
import xyz.fenvaria.messenger.shared.util.listener.SelectConversationListener

/**
 * The contact picker list: a "recent" header, the recent conversations, then every contact, each
 * with a check box. A row click flips the conversation's isChecked (ListViewHolder) and calls
 * selectItem, which reports the selection to the listener.
 */
class ContactSelectAdapter : RecyclerView.Adapter<MultiViewHolder>() {

    object TitleAdapterItem : IMultiItem {
        override val itemType: Int = TYPE_TITLE
    }

    class RecentContactsAdapterItem(val conversation: Conversation, val isLast: Boolean) : IMultiItem {
        override val itemType: Int = TYPE_RECENT
    }

    class NormalContactsAdapterItem(val conversation: Conversation) : IMultiItem {
        override val itemType: Int = TYPE_NORMAL
    }

    /**
     * Holds the items in display order. getItemViewType reads each item's itemType by position, so
     * this list and the view must stay in step.
     */
    private val items = mutableListOf<IMultiItem>()
    private var selectedListener: SelectConversationListener? = null

    fun setSelectedListener(listener: SelectConversationListener?) {
        selectedListener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<IMultiItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /** Every conversation of the list, recent ones first. */
    fun getAllConversations(): List<Conversation> = items.mapNotNull {
        when (it) {
            is RecentContactsAdapterItem -> it.conversation
            is NormalContactsAdapterItem -> it.conversation
            else -> null
        }
    }

    fun getSelectedConversations(): List<Conversation> = getAllConversations().filter { it.isChecked }

    /** Called after a row's check state changed. */
    fun selectItem() {
        // Counts from scratch over every row rather than keeping a tally. With two rows checked,
        // the listener gets onConversationSelected(true) and then onConversationClicked(2); with
        // none checked, it gets false and 0.
        val count = getSelectedConversations().size
        selectedListener?.onConversationSelected(count > 0)
        selectedListener?.onConversationClicked(count)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].itemType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiViewHolder {
        // Only the title row is built in code; every other view type gets the list-row layout.
        if (viewType == TYPE_TITLE) {
            val title = TextView(parent.context)
            title.setText(R.string.recent_contacts)
            // Converts 16 dp to pixels. At density 2.0 that gives 32 px at the sides and 16 px
            // above and below.
            val padding = (parent.resources.displayMetrics.density * 16).toInt()
            title.setPadding(padding, padding / 2, padding, padding / 2)
            return MultiViewHolder(title)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.contact_list_item, parent, false)
        return ListViewHolder(view, this)
    }

    override fun onBindViewHolder(holder: MultiViewHolder, position: Int) {
        // The title holder has nothing to bind, because its text was set when it was created.
        if (holder !is ListViewHolder) return
        val item = items[position]
        val conversation = when (item) {
            is RecentContactsAdapterItem -> item.conversation
            is NormalContactsAdapterItem -> item.conversation
            else -> return
        }
        // True only for a recent row created with isLast set.
        holder.showDotLine(item is RecentContactsAdapterItem && item.isLast)
        holder.conversation = conversation
        holder.name?.text = conversation.title
        holder.summary?.text = conversation.phoneNumbers
        // Restores the check box from the conversation, so a recycled row shows this
        // conversation's state and not the previous one's.
        holder.selected?.isChecked = conversation.isChecked
        val imageUri = conversation.imageUri
        // A row without an image view also takes the placeholder path, so the Glide branch can
        // rely on image being non-null.
        if (imageUri.isNullOrEmpty() || holder.image == null) {
            holder.image?.setImageDrawable(null)
            // Untitled conversations and groups get the placeholder icon instead of a letter.
            if (conversation.title.isNullOrEmpty() || conversation.isGroup) {
                holder.showContactPlaceholderIcon(holder, conversation)
            } else {
                holder.showContactLetter(holder, conversation)
            }
            holder.showRandomImageColor(holder, conversation)
        } else {
            holder.imageLetter?.text = null
            holder.groupIcon?.visibility = View.GONE
            Glide.with(holder.itemView.context).load(Uri.parse(imageUri)).into(holder.image!!)
        }
    }

    companion object {
        private const val TYPE_TITLE = 0
        private const val TYPE_RECENT = 1
        private const val TYPE_NORMAL = 2
    }
}
