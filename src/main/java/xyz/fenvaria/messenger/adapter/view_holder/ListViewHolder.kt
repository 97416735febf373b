/*
 * Binds one row of a conversation or contact list in a RecyclerView. Child views are looked up
 * lazily and may be missing from a given layout, and font size, compact sizing and theme settings
 * are applied once at construction. The avatar area is filled by helpers that show a title letter,
 * a placeholder icon, a loaded image or a colour. In rows with a checkbox, tapping the row or the
 * checkbox reaches the same toggle, which updates `conversation.isChecked` and then calls the
 * adapter's `selectItem`, so `conversation` and `adapter` must be set before a selectable row is
 * tapped.
 */
package xyz.fenvaria.messenger.adapter.view_holder

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.ContactSelectAdapter
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.pojo.BaseTheme
import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder
import xyz.fenvaria.messenger.shared.util.DensityUtil

class ListViewHolder(itemView: View,
                           val adapter: ContactSelectAdapter? = null) : MultiViewHolder(itemView) {

    /**
     * Each view is looked up on first access, and is null when the inflated layout has no view
     * with that id. `delete` is cast as non-null, so reading it on a layout without that id
     * throws.
     */
    val name: TextView? by lazy { itemView.findViewById<View>(R.id.name) as TextView? }
    val summary: TextView? by lazy { itemView.findViewById<View>(R.id.summary) as TextView? }
    private val conversationImageHolder: View? by lazy { itemView.findViewById<View>(R.id.image_holder) }
    val color: CircleImageView? by lazy { itemView.findViewById<View>(R.id.color) as CircleImageView? }
    val imageLetter: TextView? by lazy { itemView.findViewById<View>(R.id.image_letter) as TextView? }
    val groupIcon: ImageView? by lazy { itemView.findViewById<View>(R.id.group_icon) as ImageView? }
    val image: CircleImageView? by lazy { itemView.findViewById<View>(R.id.image) as CircleImageView? }
    val selected: CheckBox? by lazy { itemView.findViewById<View>(R.id.cb_select) as CheckBox? }
    val delete: TextView by lazy { itemView.findViewById<View>(R.id.tv_unblock) as TextView }
    /**
     * Resolved once per holder; `showImageColor` uses it for every conversation that does not come
     * from a contact.
     */
    private val lightContactImageColor: Int by lazy { itemView.context.resources.getColor(R.color.avatar_color) }
    val spamType: ImageView? by lazy { itemView.findViewById<View>(R.id.iv_spam_type_image) as ImageView? }

    //这个数据可能为null
    var conversation: Conversation? = null

    /**
     * Set at the end of `init`. If the layout has no dot line it stays null and `showDotLine` does
     * nothing.
     */
    private var vDotLine: View? = null

    init {
        name?.setTextSize(Settings.largeFont.toFloat())
        summary?.setTextSize(Settings.mediumFont.toFloat())

        // In compact mode (small font setting 10), the avatar holder is resized to 40 and the row
        // to 66, both converted through `DensityUtil.toDp`.
        if (Settings.smallFont == 10 && conversationImageHolder != null) {
            val size = DensityUtil.toDp(itemView.context, 40)
            conversationImageHolder!!.layoutParams.height = size
            conversationImageHolder!!.layoutParams.width = size
            conversationImageHolder!!.invalidate()

            itemView.layoutParams.height = DensityUtil.toDp(itemView.context, 66)
            itemView.invalidate()
        }

        if (Settings.baseTheme == BaseTheme.BLACK) {
            itemView.setBackgroundColor(Color.BLACK)
        }

        // Only selectable rows get a row click that toggles. A checkbox tap calls `performClick`
        // on the row, so both taps reach `toggleSelection`.
        if (selected != null) {
            itemView.setOnClickListener { view -> toggleSelection(this, view) }
        }
        selected?.setOnClickListener { view -> performItemClick(itemView, view) }
        vDotLine = itemView.findViewById(R.id.v_private_list_item_dot_line)
    }

    fun showContactLetter(holder: ListViewHolder, conversation: Conversation) {
        if (holder.imageLetter != null) {
            // Example: the title "bob" shows "B". A null title sets the text to null.
            holder.imageLetter!!.text = conversation.title?.substring(0, 1)?.toUpperCase()
        }
        // The group icon is hidden so the letter shows; the visibility check skips setting a value
        // it already has.
        if (holder.groupIcon != null && holder.groupIcon!!.visibility != View.GONE) {
            holder.groupIcon!!.visibility = View.GONE
        }
    }

    fun showContactPlaceholderIcon(holder: ListViewHolder, conversation: Conversation) {
        if (holder.imageLetter != null)
            holder.imageLetter!!.text = null
        if (holder.groupIcon != null)
            // Clears the letter, then chooses the group or person icon from `isGroup`.
            holder.groupIcon!!.setImageResource(if (conversation.isGroup) R.drawable.ic_group else R.drawable.ic_person)
        if (holder.groupIcon != null && holder.groupIcon!!.visibility != View.VISIBLE) {
            holder.groupIcon!!.visibility = View.VISIBLE
        }
    }

    fun showDotLine(isShow: Boolean) {
        vDotLine?.apply {
            visibility = if (isShow){
                View.VISIBLE
            }else{
                View.GONE
            }
        }
    }

    fun showImage(holder: ListViewHolder, conversation: Conversation) {
        Log.d("PrivateAdapter", "showImage: ${conversation.imageUri} ")
        // Needs the `image` view in the layout, because the `!!` throws when it is absent.
        Glide.with(holder.itemView.context).load(Uri.parse(conversation.imageUri)).into(holder.image!!)
    }

    /**
     * Contacts get their own colour and fall back to `colorDark` when `color` is -1. Every other
     * conversation gets `lightContactImageColor`.
     */
    fun showImageColor(holder: ListViewHolder, conversation: Conversation) {
        if (conversation.isFromContact) {
            if (conversation.colors.color == -1) {
                holder.color?.setImageDrawable(ColorDrawable(conversation.colors.colorDark))
            } else {
                holder.color?.setImageDrawable(ColorDrawable(conversation.colors.color))
            }
        } else {
            if (Settings.mainColorSet.colorLight == -1) {
                holder.color?.setImageDrawable(ColorDrawable(lightContactImageColor))
            } else {
                holder.color?.setImageDrawable(ColorDrawable(lightContactImageColor))
            }
        }
    }

    /**
     * Applies the same colour rule as the contact branch of `showImageColor`, here for a
     * `ConversationViewHolder`.
     */
    fun showRandomImageColor(holder: ConversationViewHolder, conversation: Conversation) {
        if (conversation.colors.color == -1) {
            holder.color?.setImageDrawable(ColorDrawable(conversation.colors.colorDark))
        } else {
            holder.color?.setImageDrawable(ColorDrawable(conversation.colors.color))
        }
    }

    fun showRandomImageColor(holder: ListViewHolder, conversation: Conversation) {
        if (conversation.colors.color == -1) {
            holder.color?.setImageDrawable(ColorDrawable(conversation.colors.colorDark))
        } else {
            holder.color?.setImageDrawable(ColorDrawable(conversation.colors.color))
        }
    }

    companion object {

        private fun performItemClick(itemView: View, view: View) {
            itemView.performClick()
        }

        /**
         * The checkbox is set to the inverse of `isChecked`, and that value is then copied back.
         * For example, false sets the checkbox to true, so `isChecked` becomes true before
         * `selectItem` is called.
         */
        private fun toggleSelection(holder: ListViewHolder, view: View) {
            if (holder.selected != null) {
                holder.selected!!.isChecked = !holder.conversation!!.isChecked
            }
            holder.conversation!!.isChecked = holder.selected!!.isChecked
            (holder.adapter as ContactSelectAdapter).selectItem()
        }
    }
}
