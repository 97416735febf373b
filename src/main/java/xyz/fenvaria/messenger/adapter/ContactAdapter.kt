/*
 * Shows a list of conversations as contacts and reports picks to an optional
 * ContactClickedListener. When a query is given, any conversation with null phone numbers is drawn
 * as a send-to-number row for the query, and its tap passes the normalized query to numberClicked.
 * Other rows show the title and numbers, plus a Glide-loaded picture when there is one, or else a
 * letter or placeholder icon on a color. Their tap passes the conversation to onClicked.
 */
package xyz.fenvaria.messenger.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.view_holder.ListViewHolder
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.util.PhoneNumbersUtils
import xyz.fenvaria.messenger.shared.util.listener.ContactClickedListener

/**
 * Contacts (as conversations) to pick from. A blank row (no number) that the caller puts in for a
 * typed query offers to use the query as typed.
 */
class ContactAdapter(
    private val conversations: List<Conversation>,
    private val listener: ContactClickedListener?,
    private val query: String? = null
) : RecyclerView.Adapter<ListViewHolder>() {

    override fun getItemCount(): Int = conversations.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.contact_list_item, parent, false)
        return ListViewHolder(view)
    }

    override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        // Hidden on every row, so a recycled view never keeps a selection mark.
        holder.selected?.visibility = View.GONE
        val conversation = conversations[position]
        if (query != null && conversation.phoneNumbers == null) {
            val number = query
            // The query row has no conversation behind it, so none is kept on the holder.
            holder.conversation = null
            holder.name?.text = holder.itemView.context.getString(R.string.send_to_number, number)
            holder.summary?.text = number
            // The clear stops a load started for a recycled row from landing on this one later.
            holder.image?.let { Glide.with(holder.itemView.context).clear(it) }
            holder.image?.setImageDrawable(null)
            holder.imageLetter?.text = null
            holder.groupIcon?.setImageResource(R.drawable.ic_person)
            holder.groupIcon?.visibility = View.VISIBLE
            holder.itemView.setOnClickListener { listener?.numberClicked(PhoneNumbersUtils.normalizeQuery(number)) }
            return
        }
        holder.conversation = conversation
        holder.name?.text = conversation.title
        holder.summary?.text = conversation.phoneNumbers
        val imageUri = conversation.imageUri
        if (imageUri.isNullOrEmpty() || holder.image == null) {
            holder.image?.let { Glide.with(holder.itemView.context).clear(it) }
            holder.image?.setImageDrawable(null)
            // Rows with an empty title, and group rows, get the placeholder icon; all others get a
            // letter.
            if (conversation.title.isNullOrEmpty() || conversation.isGroup) {
                holder.showContactPlaceholderIcon(holder, conversation)
            } else {
                holder.showContactLetter(holder, conversation)
            }
            holder.showRandomImageColor(holder, conversation)
        } else {
            // The letter and the group icon are cleared so they do not show through from a
            // recycled row over the picture.
            holder.imageLetter?.text = null
            holder.groupIcon?.visibility = View.GONE
            Glide.with(holder.itemView.context).load(Uri.parse(imageUri)).into(holder.image!!)
        }
        holder.itemView.setOnClickListener { listener?.onClicked(conversation) }
    }
}
