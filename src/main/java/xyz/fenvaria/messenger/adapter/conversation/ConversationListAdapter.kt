/*
 * Feeds the conversation list to a RecyclerView. ConversationAdapterDataProvider works on the
 * adapter's own list and turns each position into a header, conversation, ad slot or add-to-folder
 * row, each bound in its own branch of onBindViewHolder. Selection is kept three ways that must
 * agree: ids in the fragment-owned multiSelector, the isChecked flag on each Conversation, and
 * selectedConversations, which restoreSelection rebuilds from the ids after every new list. Swipe
 * actions write to DataSource, then take the row out of the shared list and rebuild the sections
 * before telling SwipeToDeleteListener. Clicks come in from ConversationViewHolder and lead to
 * selection, forwarding or opening the conversation.
 */
package xyz.fenvaria.messenger.adapter.conversation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import com.velvotra.core.AdsManager
import com.velvotra.core.model.AdType
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.fragment.SelectConversationFragment
import xyz.fenvaria.messenger.adapter.view_holder.ConversationViewHolder
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment
import xyz.fenvaria.messenger.fragment.conversation.ConversationMultiHelper
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.SectionType
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.util.listener.ConversationItemListener
import xyz.fenvaria.messenger.shared.util.listener.MessageForwardClickedListener
import xyz.fenvaria.messenger.view.ConversationFastScroller

/**
 * The conversation list: section headers, conversations, ad slots and the add-to-folder row, the
 * swipe actions on a row, and selection mode.
 */
class ConversationListAdapter(
    val activity: AppCompatActivity,
    conversations: MutableList<Conversation>,
    /** Ids selected in this list; kept by the fragment so a reload keeps the selection. */
    private val multiSelector: MutableSet<Long>,
    val swipeToDeleteListener: SwipeToDeleteListener,
    private val expandedListener: ConversationExpandedListener,
    private val fragment: ConversationListFragment
) : RecyclerView.Adapter<ConversationViewHolder>(), ConversationFastScroller.OnBubbleTextGetter {

    /** One list instance for the adapter's life: helpers hold on to it. */
    val conversations: MutableList<Conversation> = conversations
    /**
     * The provider gets this very list, so the indices it computes match conversations here and
     * removeRow's removal is seen once rebuildSections runs.
     */
    val dataProvider = ConversationAdapterDataProvider(this.conversations)
    /**
     * The ticked rows, rebuilt from multiSelector by restoreSelection.
     */
    val selectedConversations: MutableList<Conversation> = mutableListOf()
    val multiHelper: ConversationMultiHelper = ConversationMultiHelper(this, fragment)
    private val headerBinder = ConversationSectionHeaderBinder(this, dataProvider, activity)
    private val nativeAdsHelper = ConversationNativeAdsHelper()

    var conversationItemListener: ConversationItemListener? = null
    var messageForwardClickedListener: MessageForwardClickedListener? = null

    /** Selection mode: rows show check boxes and clicks tick them (always, in a picker). */
    var useSelected = fragment is SelectConversationFragment
    val isUseSelected: Boolean
        get() = useSelected

    init {
        // Runs after all the property initializers above it, which it needs, since conversations,
        // multiSelector and selectedConversations must already exist.
        restoreSelection()
    }

    fun setItemListener(listener: ConversationItemListener) {
        conversationItemListener = listener
    }

    fun setConversations(list: MutableList<Conversation>) {
        dataProvider.setConversations(list)
        // New Conversation objects arrive without flags, so the ids kept in multiSelector tick
        // them again.
        restoreSelection()
    }

    fun getSectionCounts(): List<SectionType> = dataProvider.sectionCounts

    private fun restoreSelection() {
        selectedConversations.clear()
        for (conversation in conversations) {
            // A conversation is ticked exactly when its id is in multiSelector; ids with no row in
            // the new list stay in the set.
            conversation.isChecked = multiSelector.contains(conversation.id)
            if (conversation.isChecked) selectedConversations.add(conversation)
        }
    }

    /**
     * One header per section plus every list row, ads and the add-to-folder row included.
     */
    override fun getItemCount(): Int = dataProvider.itemCount

    override fun getItemViewType(position: Int): Int {
        // Positions the provider maps to no conversation, headers and any position past the end,
        // count as headers.
        val conversation = dataProvider.getConversation(position) ?: return TYPE_HEADER
        return when (conversation.id) {
            ConversationAdapterDataProvider.NATIVE_AD_ID -> TYPE_NATIVE_AD
            ConversationAdapterDataProvider.ADD_FOLDER_ID -> TYPE_ADD_FOLDER
            else -> TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder {
        // Conversation and add-to-folder rows share the item layout; headers and ad slots share
        // the header layout, which holds the ad container.
        val layout = when (viewType) {
            TYPE_ITEM, TYPE_ADD_FOLDER -> R.layout.item_select_conversation_list
            else -> R.layout.conversation_list_header
        }
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ConversationViewHolder(view, this)
    }

    override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_HEADER -> {
                // The header layout also holds the ad container, and a header row keeps it hidden.
                holder.nativeAdsContainer?.visibility = View.GONE
                val section = dataProvider.getSectionIndex(position)
                // getSectionIndex gives -1 for a position that does not start a section, and
                // nothing is bound then.
                if (section >= 0) headerBinder.bind(holder, section)
            }
            TYPE_NATIVE_AD -> {
                headerBinder.bindOnlinePromotion(holder)
                holder.nativeAdsContainer?.visibility = View.VISIBLE
                // The row's ad loads as the exit dialog's does; once loaded the row binds again and shows it.
                if (nativeAdsHelper.mShowingNativeAdMap[position] == null && nativeAdsHelper.mCacheNativeAdPresenterPool.isEmpty()
                    && AdsManager.getInstance().isAdAvailable(AdType.Native, "N_MainPageContent")) {
                    // A presenter is made here only when this slot shows none and the pool is
                    // empty, and its callback rebinds this same position.
                    AdsManager.getInstance().createNativeAdPresenter { notifyItemChanged(position) }
                        ?.let { nativeAdsHelper.mCacheNativeAdPresenterPool.offer(it) }
                }
                // The map is keyed by adapter position, so a slot keeps the presenter it first
                // took from the pool on later binds. The presenter passed is null while none has
                // been made.
                nativeAdsHelper.showItemNativeAd(
                    nativeAdsHelper.mShowingNativeAdMap[position]
                        ?: nativeAdsHelper.mCacheNativeAdPresenterPool.poll()?.also {
                            nativeAdsHelper.mShowingNativeAdMap[position] = it
                        },
                    holder,
                    position
                )
            }
            TYPE_ADD_FOLDER -> {
                // A null conversation makes the holder's click and long-press handlers return
                // early, so only the listener set below acts on this row.
                holder.conversation = null
                holder.name?.setText(R.string.add_conversation_to_folder)
                holder.summary?.text = null
                holder.date?.text = null
                holder.checkBox?.visibility = View.GONE
                // Replaces the row click listener the holder set when it was created.
                holder.itemView.setOnClickListener { fragment.onAddToFolderClicked() }
            }
            else -> {
                val conversation = dataProvider.getConversation(position) ?: return
                // bind shows the check box according to useSelected, so a mode change needs every
                // row rebound.
                holder.bind(conversation, useSelected)
            }
        }
    }

    override fun getTextToShowInBubble(position: Int): String {
        val conversation = dataProvider.getConversation(position)
        val title = conversation?.title
        // Headers and rows with an empty title show nothing; otherwise the first character is
        // upper-cased, so "bob" shows "B".
        return if (title.isNullOrEmpty()) "" else title.substring(0, 1).uppercase()
    }

    fun clearNativeAds() {
        nativeAdsHelper.clearNativeAds()
    }

    // Selection

    /** Property form of setSelectModel (PrivateActivity leaves selection mode with it). */
    var selectModel: Boolean
        get() = useSelected
        /**
         * JvmName keeps this setter from clashing on the JVM with setSelectModel(Boolean) below,
         * which would have the same name and signature.
         */
        @JvmName("assignSelectModel") set(value) {
            setSelectModel(value)
        }

    fun setSelectModel(select: Boolean) {
        // Leaving the mode clears all three selection records. notifyDataSetChanged then rebinds
        // every row to show or hide its check box.
        useSelected = select
        if (!select) {
            multiSelector.clear()
            selectedConversations.clear()
            conversations.forEach { it.isChecked = false }
        }
        notifyDataSetChanged()
    }

    /** A long press enters selection mode with the pressed row ticked. */
    fun startSelection(holder: ConversationViewHolder) {
        val conversation = holder.conversation ?: return
        // Ignored while a forward target is being picked or while already selecting.
        if (messageForwardClickedListener != null || useSelected) return
        useSelected = true
        conversation.isChecked = true
        multiSelector.add(conversation.id)
        // The item listener hears of the long press only when a selection actually starts.
        conversationItemListener?.onItemLongClick()
        multiHelper.prepareSelection()
        notifyDataSetChanged()
    }

    fun toggleSelection(holder: ConversationViewHolder) {
        val conversation = holder.conversation ?: return
        // The check box is set directly instead of rebinding the row. The id set follows the flag,
        // so a later reload keeps the choice.
        conversation.isChecked = !conversation.isChecked
        if (conversation.isChecked) multiSelector.add(conversation.id) else multiSelector.remove(conversation.id)
        holder.checkBox?.isChecked = conversation.isChecked
        if (fragment is SelectConversationFragment) multiHelper.selectItem() else multiHelper.prepareSelection()
    }

    fun onConversationClicked(holder: ConversationViewHolder, conversation: Conversation) {
        val forwardListener = messageForwardClickedListener
        // Forwarding takes priority: while a forward listener is set, a tap picks the target
        // instead of opening it.
        if (forwardListener != null) {
            forwardListener.forwardClicked(conversation)
            return
        }
        expandedListener.onConversationExpanded(holder, conversation)
    }

    // Swipe actions; position is the adapter position of the swiped row.

    private fun conversationAt(position: Int): Conversation? {
        // Headers and negative-id rows (ads and the add-to-folder row) give null, so a swipe on
        // them changes nothing.
        val conversation = dataProvider.getConversation(position) ?: return null
        return if (conversation.id < 0) null else conversation
    }

    private fun removeRow(conversation: Conversation) {
        // The row leaves the shared list the provider reads, and its id leaves the selection,
        // before the sections are counted again. If it was the only row of its section, that
        // section and its header disappear.
        conversations.remove(conversation)
        multiSelector.remove(conversation.id)
        dataProvider.rebuildSections()
    }

    fun archiveItem(position: Int) {
        val conversation = conversationAt(position) ?: return
        // Storage is written first; only then is the row taken out and the listener told.
        DataSource.archiveConversation(activity, conversation.id)
        Analytics.getInstance().logEvent("ACT_ArchiveConversation", hashMapOf<String, Any>("source" to "swipe"))
        removeRow(conversation)
        swipeToDeleteListener.onSwipeToArchive(conversation)
    }

    fun deleteItem(position: Int) {
        val conversation = conversationAt(position) ?: return
        // The row goes at once; the swipe helper deletes it for good unless the user undoes it.
        Analytics.getInstance().logEvent("ACT_DeleteConversation", hashMapOf<String, Any>("source" to "swipe"))
        removeRow(conversation)
        swipeToDeleteListener.onSwipeToDelete(conversation)
    }

    fun pinItem(position: Int) {
        val conversation = conversationAt(position) ?: return
        // The flag is flipped in memory before saving, so storage gets the new value.
        conversation.pinned = !conversation.pinned
        DataSource.updateConversationSettings(activity, conversation)
        // Pinned rows sort first, so the list is read again.
        fragment.recyclerManager.loadConversations()
    }

    fun blacklist(position: Int) {
        val conversation = conversationAt(position) ?: return
        // Both a blacklist entry for the conversation and the block flag are written.
        DataSource.insertBlacklist(activity, conversation)
        DataSource.blockConversation(activity, conversation.id)
        Analytics.getInstance().logEvent("ACT_BlacklistConversation", hashMapOf<String, Any>("source" to "swipe"))
        removeRow(conversation)
    }

    fun unBlacklist(position: Int) {
        val conversation = conversationAt(position) ?: return
        // Without phone numbers, only the block flag is cleared.
        conversation.phoneNumbers?.let { DataSource.deleteBlacklistByPhoneNumbers(activity, it) }
        DataSource.unBlockConversation(activity, conversation.id)
        removeRow(conversation)
    }

    fun unPrivate(position: Int) {
        val conversation = conversationAt(position) ?: return
        // The flag is cleared on the object before it is saved, then the private entries for its
        // numbers are removed.
        conversation.private = false
        DataSource.updateConversationSettings(activity, conversation)
        conversation.phoneNumbers?.let { DataSource.deletePrivateByPhoneNumbers(activity, it) }
        removeRow(conversation)
    }

    /** What the hosting list does with swiped rows and with the section headers' actions. */
    interface SwipeToDeleteListener {
        /**
         * Called with the row already out of the list; this adapter has not deleted it from
         * storage.
         */
        fun onSwipeToDelete(conversation: Conversation)
        /**
         * Called after DataSource has archived the conversation and its row has left the list.
         */
        fun onSwipeToArchive(conversation: Conversation)
        /** Long press on a section's done button: a hint of what a tap does. */
        fun onShowMarkAsRead(sectionText: String)
        /** Tap on a section's done button: every conversation of the section is marked read. */
        fun onMarkSectionAsRead(sectionText: String, sectionType: Int)
    }

    /** Opening a conversation from the list and closing it again. */
    interface ConversationExpandedListener {
        fun onConversationExpanded(viewHolder: ConversationViewHolder, conversation: Conversation)
        fun onConversationContracted(viewHolder: ConversationViewHolder)
    }

    companion object {
        /**
         * Also the type returned for positions the provider cannot map.
         */
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
        const val TYPE_NATIVE_AD = 2
        const val TYPE_ADD_FOLDER = 3
    }
}
