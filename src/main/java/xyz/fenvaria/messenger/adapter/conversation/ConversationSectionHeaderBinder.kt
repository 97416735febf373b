/*
 * Binds a conversation row as a section header. It looks up the section at the given index in the
 * data provider and shows a localized title for its type. It wires the done button so a click
 * marks that section as read and a long press asks the adapter's swipe listener to show the
 * mark-as-read option. bindOnlinePromotion instead hides the header text, the done button and the
 * online text card.
 */
package xyz.fenvaria.messenger.adapter.conversation

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.view_holder.ConversationViewHolder
import xyz.fenvaria.messenger.shared.data.SectionType
import xyz.fenvaria.messenger.shared.data.Settings

class ConversationSectionHeaderBinder(
    private val adapter: ConversationListAdapter,
    private val dataProvider: ConversationAdapterDataProvider,
    private val activity: AppCompatActivity,
) {

    fun bind(holder: ConversationViewHolder, sectionIndex: Int) {
        // Visibility is written only when it differs, so a recycled holder already in the right
        // state is left alone. The online text card is hidden on every section header.
        if (holder.header?.visibility != View.VISIBLE) {
            holder.header?.visibility = View.VISIBLE
        }
        if (holder.headerDone?.visibility != View.VISIBLE) {
            holder.headerDone?.visibility = View.VISIBLE
        }
        if (holder.headerCardForTextOnline?.visibility != View.GONE) {
            holder.headerCardForTextOnline?.visibility = View.GONE
        }

        // A local helper that sets the text and both listeners together. The listeners capture
        // headerText and sectionIndex from this bind call.
        fun bindByHeaderText(headerText: String) {
            holder.header?.text = headerText
            holder.headerDone?.setOnLongClickListener {
                adapter.swipeToDeleteListener.onShowMarkAsRead(headerText)
                true
            }
            holder.headerDone?.setOnClickListener {
                // The click runs after bind, so the index is checked against the current section
                // list before it is read. If the list has since shrunk below the index, the click
                // does nothing.
                if (dataProvider.sectionCounts.size > sectionIndex) {
                    val sectionType = dataProvider.sectionCounts[sectionIndex].type
                    adapter.swipeToDeleteListener.onMarkSectionAsRead(headerText, sectionType)
                }
            }
        }

        val sectionType = dataProvider.sectionCounts[sectionIndex]
        // For example, a section of type YESTERDAY gets the yesterday string. Any type not listed
        // falls through to the older label.
        val headerText: String = when (sectionType.type) {
            SectionType.PINNED -> {
                holder.itemView.context.getString(R.string.pinned)
            }
            SectionType.TODAY -> {
                holder.itemView.context.getString(R.string.today)
            }
            SectionType.YESTERDAY -> {
                holder.itemView.context.getString(R.string.yesterday)
            }
            SectionType.LAST_WEEK -> {
                holder.itemView.context.getString(R.string.last_week)
            }
            SectionType.LAST_MONTH -> {
                holder.itemView.context.getString(R.string.last_month)
            }
            else -> {
                holder.header!!.context.getString(R.string.older)
            }
        }
        bindByHeaderText(headerText)

        // check preference settings
        if (!Settings.showConversationCategories) {
            // Settings.showConversationCategories is read on each bind. When it is false, the
            // whole header container is hidden after the text and listeners are set.
            holder.headerContainer?.visibility = View.GONE
        }
    }

    fun bindOnlinePromotion(holder: ConversationViewHolder) {
        holder.header?.visibility = View.GONE
        holder.headerDone?.visibility = View.GONE
        holder.headerCardForTextOnline?.visibility = View.GONE
    }
}
