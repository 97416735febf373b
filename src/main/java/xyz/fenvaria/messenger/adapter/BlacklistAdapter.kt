/*
 * Binds the block list into item_blacklist rows and reports unblock taps by position to a
 * ListClickedListener. A row with a phone number shows the number formatted, plus the report
 * type's label and icon when the type id is known. A row without a number shows its phrase
 * instead. The unblock button gets a SentClickListener, and the static handleClick turns a tap
 * into the row's current position.
 */
package xyz.fenvaria.messenger.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.background.SentClickListener
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.view_holder.ListViewHolder
import xyz.fenvaria.messenger.shared.data.model.Blacklist
import xyz.fenvaria.messenger.shared.data.pojo.BlacklistType
import xyz.fenvaria.messenger.shared.util.PhoneNumbersUtils
import xyz.fenvaria.messenger.shared.util.listener.ListClickedListener

/**
 * The block list: blocked numbers (with what they were reported as) or blocked keywords, each
 * with an "unblock" button that reports its position.
 */
class BlacklistAdapter(
    private val blacklists: List<Blacklist>,
    private val listener: ListClickedListener
) : RecyclerView.Adapter<ListViewHolder>() {

    override fun getItemCount(): Int = blacklists.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_blacklist, parent, false)
        return ListViewHolder(view)
    }

    override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        val blacklist = blacklists[position]
        val number = blacklist.phoneNumber
        // A null or empty number marks a keyword entry.
        if (!number.isNullOrEmpty()) {
            holder.name?.text = PhoneNumbersUtils.format(number)
            val type = BlacklistType.fromId(blacklist.blacklistType)
            holder.summary?.text = type?.let { holder.itemView.context.getString(it.stringRes) }
            // An unknown type id gives null, which hides both the label and the icon instead of
            // leaving stale ones from a recycled row.
            holder.summary?.visibility = if (type == null) View.GONE else View.VISIBLE
            holder.spamType?.let { icon ->
                if (type != null) icon.setImageResource(type.imageRes)
                icon.visibility = if (type == null) View.GONE else View.VISIBLE
            }
        } else {
            holder.name?.text = blacklist.phrase
            holder.summary?.visibility = View.GONE
            holder.spamType?.visibility = View.GONE
        }
        holder.delete.setOnClickListener(SentClickListener(this, holder, 1))
    }

    companion object {
        /** The unblock button of a row. */
        @JvmStatic
        fun handleClick(adapter: BlacklistAdapter, holder: ListViewHolder, view: View) {
            // Read at tap time so the reported position matches the list after rows move;
            // NO_POSITION is dropped.
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                adapter.listener.onClick(position)
            }
        }
    }
}
