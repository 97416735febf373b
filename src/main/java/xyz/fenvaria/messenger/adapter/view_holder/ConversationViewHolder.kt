/*
 * Holds the views of every row kind the conversation list shows, found by id in whichever layout
 * was inflated, so each is null when that layout lacks it. Only rows with a name view, the
 * conversation layout, get click listeners and font sizes at creation. bind fills a conversation
 * row from a Conversation and keeps it in conversation. The static click handlers read that field
 * before calling back into ConversationListAdapter, and with no conversation bound they do
 * nothing.
 */
package xyz.fenvaria.messenger.adapter.view_holder

import android.net.Uri
import android.text.format.DateUtils
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.background.ActionClickListener
import app.background.DispatchClickListener
import app.dialogs.MediaActionClickListener
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.ContactDetailActivity
import xyz.fenvaria.messenger.adapter.conversation.ConversationListAdapter
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Conversation

/**
 * A row of the conversation list: a section header, a conversation, or an ad slot. Views the
 * inflated layout lacks stay null.
 */
class ConversationViewHolder(itemView: View, val adapter: ConversationListAdapter) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * The header views exist only in the header layout.
     */
    val headerContainer: View? = itemView.findViewById(R.id.header_container)
    val header: TextView? = itemView.findViewById(R.id.header)
    val headerDone: View? = itemView.findViewById(R.id.section_done)
    val headerCardForTextOnline: View? = itemView.findViewById(R.id.header_card)
    /**
     * The ad slot lives in the header layout; the adapter shows or hides it.
     */
    val nativeAdsContainer: FrameLayout? = itemView.findViewById(R.id.ads_bottom_card_container)

    val name: TextView? = itemView.findViewById(R.id.name)
    val summary: TextView? = itemView.findViewById(R.id.summary)
    val date: TextView? = itemView.findViewById(R.id.date)
    val imageHolder: View? = itemView.findViewById(R.id.image_holder)
    val image: CircleImageView? = itemView.findViewById(R.id.image)
    val color: CircleImageView? = itemView.findViewById(R.id.color)
    val imageLetter: TextView? = itemView.findViewById(R.id.image_letter)
    val groupIcon: ImageView? = itemView.findViewById(R.id.group_icon)
    val unreadIndicator: View? = itemView.findViewById(R.id.unread_indicator)
    val unreadContainer: View? = itemView.findViewById(R.id.unread_container)
    val pinnedIndicator: View? = itemView.findViewById(R.id.pinned_indicator)
    val warning: View? = itemView.findViewById(R.id.iv_warning)
    val checkBox: CheckBox? = itemView.findViewById(R.id.cb_select)

    /**
     * Stays null for headers, ad slots and the add-to-folder row, which is what makes the click
     * handlers ignore those rows.
     */
    var conversation: Conversation? = null

    init {
        // The name view marks the conversation layout; header and ad rows get no listeners here.
        if (name != null) {
            itemView.setOnClickListener(DispatchClickListener(adapter, this, 4))
            itemView.setOnLongClickListener {
                // Enters selection mode with this row ticked. Returning true stops the click from
                // also firing.
                adapter.startSelection(this)
                true
            }
            checkBox?.setOnClickListener(ActionClickListener(this, adapter, 4))
            imageHolder?.setOnClickListener(MediaActionClickListener(this, adapter, 4))
            // Font sizes come from Settings once per holder, not on each bind.
            name.textSize = Settings.largeFont.toFloat()
            summary?.textSize = Settings.mediumFont.toFloat()
        }
    }

    fun bind(conversation: Conversation, selectMode: Boolean) {
        this.conversation = conversation
        name?.text = conversation.title
        summary?.text = conversation.snippet
        // A timestamp of 0 or less shows no date. Otherwise the date is an abbreviated relative
        // span with minute resolution, counted from the time of the bind.
        date?.text = if (conversation.timestamp > 0) {
            DateUtils.getRelativeTimeSpanString(
                conversation.timestamp, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE
            )
        } else {
            null
        }
        val unread = !conversation.read
        // Set both ways, like each visibility below, so a recycled holder drops the previous row's
        // state.
        name?.paint?.isFakeBoldText = unread
        summary?.paint?.isFakeBoldText = unread
        unreadIndicator?.visibility = if (unread) View.VISIBLE else View.GONE
        unreadContainer?.visibility = if (unread) View.VISIBLE else View.GONE
        pinnedIndicator?.visibility = if (conversation.pinned) View.VISIBLE else View.GONE
        warning?.visibility = if (conversation.blocked) View.VISIBLE else View.GONE
        // Check boxes show only in selection mode, ticked from the conversation's own flag.
        checkBox?.visibility = if (selectMode) View.VISIBLE else View.GONE
        checkBox?.isChecked = conversation.isChecked
        bindImage(conversation)
    }

    /** The contact photo when there is one, else a colored circle with the first letter. */
    private fun bindImage(conversation: Conversation) {
        // When color is -1, the dark color is used instead.
        color?.setImageDrawable(
            android.graphics.drawable.ColorDrawable(
                if (conversation.colors.color == -1) conversation.colors.colorDark else conversation.colors.color
            )
        )
        val imageUri = conversation.imageUri
        // With a photo, the letter and group icon are cleared, and the early return skips the
        // fallback below.
        if (!imageUri.isNullOrEmpty() && image != null) {
            image.visibility = View.VISIBLE
            imageLetter?.text = null
            groupIcon?.visibility = View.GONE
            Glide.with(itemView.context).load(Uri.parse(imageUri)).into(image)
            return
        }
        image?.setImageDrawable(null)
        image?.visibility = View.GONE
        val title = conversation.title
        // A letter is shown only for a one-to-one conversation whose title starts with a letter,
        // so "Mia" shows "M". "+1 555" or an empty title shows the person icon, and any group
        // shows the group icon.
        if (!conversation.isGroup && !title.isNullOrEmpty() && title[0].isLetter()) {
            imageLetter?.text = title.substring(0, 1).uppercase()
            groupIcon?.visibility = View.GONE
        } else {
            imageLetter?.text = null
            groupIcon?.setImageResource(if (conversation.isGroup) R.drawable.ic_group else R.drawable.ic_person)
            groupIcon?.visibility = View.VISIBLE
        }
    }

    companion object {
        /** Row click: toggles the row while selecting, otherwise opens the conversation. */
        @JvmStatic
        fun handleItemClick(adapter: ConversationListAdapter, holder: ConversationViewHolder, view: View) {
            // Headers and the add-to-folder row have no conversation, so a tap on them stops here.
            val conversation = holder.conversation ?: return
            if (adapter.useSelected) {
                adapter.toggleSelection(holder)
            } else {
                adapter.onConversationClicked(holder, conversation)
            }
        }

        /** The row's check box. */
        @JvmStatic
        fun handleHolderClick(holder: ConversationViewHolder, adapter: ConversationListAdapter, view: View) {
            // Outside selection mode, a tap on the box starts selection with this row ticked, as a
            // long press does. startSelection does nothing while a forward target is being picked,
            // so the tap then has no effect.
            if (holder.conversation == null) return
            if (!adapter.useSelected) {
                adapter.startSelection(holder)
            } else {
                adapter.toggleSelection(holder)
            }
        }

        /** The avatar opens the conversation's details, or toggles the row while selecting. */
        @JvmStatic
        fun onConversationClick(holder: ConversationViewHolder, adapter: ConversationListAdapter, view: View) {
            val conversation = holder.conversation ?: return
            if (adapter.useSelected) {
                adapter.toggleSelection(holder)
            } else {
                // Starts ContactDetailActivity from the tapped view's context, passing only the
                // conversation id.
                ContactDetailActivity.start(view.context, conversation.id)
            }
        }
    }
}
