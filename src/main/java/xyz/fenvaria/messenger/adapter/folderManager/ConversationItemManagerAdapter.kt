/*
 * Shows a list of conversations followed by one extra row for adding a conversation. getItemCount
 * and getItemViewType reserve the position equal to the list size for that add row.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills either an avatar,
 * name and phone row or the add label. Clicks go to OnConversationManagerListener: the add row
 * calls onAddConversation, and each conversation's delete icon calls onDeleteConversation and
 * notifies the row's removal. setAllFolderList swaps in a new list and rebinds every row.
 */
package xyz.fenvaria.messenger.adapter.folderManager

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import de.hdodenhof.circleimageview.CircleImageView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.util.ContactUtils

class ConversationItemManagerAdapter(
    private val context: Context,
    private var mAllConversationList: List<Conversation>,
    private val onListener: OnConversationManagerListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TAG = "ConversationItemManagerAdapter"

    companion object {
        // 普通item
        private const val CONVERSATION_TYPE_NORMAL = 0

        // 添加item
        private const val CONVERSATION_TYPE_ADD = 1
    }

    override fun getItemCount(): Int {
        // One more than the list, so the add row is always present. An empty list still shows the
        // add row at position 0.
        return mAllConversationList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // For example, with 3 conversations, positions 0 to 2 are normal rows and position 3 is
        // the add row.
        return if (position == mAllConversationList.size) {
            CONVERSATION_TYPE_ADD
        } else {
            CONVERSATION_TYPE_NORMAL
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FolderItemViewHolder -> {
                // Only positions below the list size get the normal view type, so this index stays
                // inside the list.
                val conversation = mAllConversationList[position]
                // Resolved lazily, so the resource lookup runs only when the non-contact branch
                // reads it.
                val placeHolderColor: Int by lazy {
                    holder.itemView.context.resources.getColor(R.color.avatar_color)
                }

                // if a thumbnail is present then load it, otherwise, set the background according to the person
                if (conversation.imageUri == null) {
                    // clear the thumbnail since we may be recycling the view
                    Glide.with(holder.itemView.context).clear(holder.image)
                    holder.image.setImageDrawable(null)
                    // A contact gets its own color as the circle background, except pure white,
                    // which is replaced by the contact's dark color. A non-contact gets the avatar
                    // placeholder color.
                    if (conversation.isFromContact) {
                        if (conversation.colors.color == Color.WHITE) {
                            holder.color.setImageDrawable(ColorDrawable(conversation.colors.colorDark))
                        } else {
                            holder.color.setImageDrawable(ColorDrawable(conversation.colors.color))
                        }
                    } else {
                        if (Settings.mainColorSet.colorLight == Color.WHITE) {
                            holder.color.setImageDrawable(ColorDrawable(placeHolderColor))
                        } else {
                            holder.color.setImageDrawable(ColorDrawable(placeHolderColor))
                        }
                    }
                    // There isn't any prior image, so we will show the person's initial unless we aren't showing initials
                    if (ContactUtils.shouldDisplayContactLetter(conversation)) {
                        // The initial is the first character of the title, and the group icon is
                        // hidden so the letter shows.
                        val initial = conversation.title!!.substring(0, 1)
                        holder.imageLetter.text = initial
                        holder.groupIcon.visibility = View.GONE
                    } else {
                        showContactPlaceholderIcon(holder, conversation)
                        holder.groupIcon.visibility = View.VISIBLE
                        // clear the initial since we may be recycling the view
                        holder.imageLetter.text = null
                    }
                } else {
                    // There is a user thumbnail already so load it
                    holder.groupIcon.visibility = View.GONE
                    // clear the initial since we may be recycling the view
                    holder.imageLetter.text = null
                    // Glide loads the thumbnail from imageUri into the image view after the group
                    // icon and initial are cleared.
                    Glide.with(holder.itemView.context)
                        .load(Uri.parse(conversation.imageUri))
                        .into(holder.image)
                }
                // With neither a title nor numbers, the name reads unknown sender and the phone
                // line is hidden. With only numbers, both lines show the numbers. Otherwise the
                // title sits above the numbers.
                if (conversation.title.isNullOrEmpty() && conversation.phoneNumbers.isNullOrEmpty()) {
                    holder.tvConversationName.text = context.getString(R.string.unknown_sender)
                    holder.tvConversationPhone.visibility = View.GONE
                } else {
                    holder.tvConversationName.visibility = View.VISIBLE
                    holder.tvConversationPhone.visibility = View.VISIBLE
                    holder.tvConversationName.text =
                        if (conversation.title.isNullOrEmpty()) conversation.phoneNumbers else conversation.title
                    holder.tvConversationPhone.text = conversation.phoneNumbers
                }
            }

            is AddFolderItemViewHolder -> {
                holder.tvAddItemName.text = context.getString(R.string.add_conversation)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The view type decides the layout, and any type other than the add type gets the
        // conversation layout.
        return if (viewType == CONVERSATION_TYPE_ADD) {
            val inflaterView: View = inflater.inflate(R.layout.item_manager_folder_add_folder, parent, false)
            AddFolderItemViewHolder(inflaterView)
        } else {
            val inflaterView: View = inflater.inflate(R.layout.item_manager_conversation_normal, parent, false)
            FolderItemViewHolder(inflaterView)
        }
    }

    /**
     * Declared inner so the delete listener can read the adapter's current list and call
     * notifyItemRemoved.
     */
    inner class FolderItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 会话item显示
        val tvConversationName: TextView = itemView.findViewById(R.id.tvConversationItemName)
        val tvConversationPhone: TextView = itemView.findViewById(R.id.tvConversationItemPhoto)
        val ivConversationDelete: ImageView = itemView.findViewById(R.id.ivConversationItemDelete)

        // image group/person
        val groupIcon: ImageView = itemView.findViewById(R.id.ivSelectConversationGroupIcon)

        // image letter
        val imageLetter: TextView = itemView.findViewById(R.id.tvSelectConversationImageLetter)

        // image color
        val color: CircleImageView = itemView.findViewById(R.id.cvSelectConversationColor)

        // image
        val image: CircleImageView = itemView.findViewById(R.id.cvSelectConversationImage)

        init {
            itemView.also {
                // item 本身的点击不做处理
                it.setOnClickListener { }
                ivConversationDelete.setOnClickListener {
                    // The position is read when the click happens, not at bind time, so it follows
                    // later moves. NO_POSITION means the holder is no longer bound to a row, and
                    // the click is dropped.
                    val adapterPosition = this.bindingAdapterPosition
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return@setOnClickListener
                    }
                    val conversation: Conversation? = mAllConversationList[adapterPosition]
                    // The list held here is not changed by this click. The listener receives the
                    // conversation, and the removal is notified at the clicked position.
                    onListener.onDeleteConversation(conversation)
                    notifyItemRemoved(adapterPosition)
                }
            }
        }
    }

    inner class AddFolderItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 添加item
        val tvAddItemName: TextView = itemView.findViewById(R.id.tvAddItemName)
        val addRootView: RelativeLayout = itemView.findViewById(R.id.folderManagerAddRootView)

        init {
            // A tap anywhere on the add row calls onAddConversation.
            itemView.setOnClickListener {
                onListener.onAddConversation()
            }
        }
    }

    /**
     * Receives the add and delete clicks from the two row types.
     */
    interface OnConversationManagerListener {
        fun onAddConversation()
        fun onDeleteConversation(conversation: Conversation?)
    }

    fun setAllFolderList(conversations: List<Conversation>) {
        // The list reference is stored as given, without copying.
        this.mAllConversationList = conversations
        // The count may differ from the old list's (a conversation added or removed), so every
        // row is bound again. A removal notified after this is then already covered.
        notifyDataSetChanged()
    }

    /**
     * Clears the initial and picks the group or person icon from isGroup. The icon's visibility is
     * written only when it is not already visible.
     */
    fun showContactPlaceholderIcon(holder: FolderItemViewHolder, conversation: Conversation) {
        holder.imageLetter.text = null
        holder.groupIcon.setImageResource(if (conversation.isGroup) R.drawable.ic_group else R.drawable.ic_person)
        if (holder.groupIcon.visibility != View.VISIBLE) {
            holder.groupIcon.visibility = View.VISIBLE
        }
    }
}
