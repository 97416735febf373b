/*
 * Runs the main conversation list page and serves as the base for list variants that override its
 * empty-state and hook methods. The work is split among three lazily built helpers that each hold
 * this fragment: ConversationRecyclerViewManager loads the list and handles tabs and selection,
 * ConversationSwipeHelper handles swipe delete and archive, and MessageListManager opens a
 * conversation over the list. onCreateView wires the views, sets up the list and the selection
 * action bar, registers for EventBus and loads the conversations; most events just reload them.
 * onDestroyView unregisters, frees the adapter's native ads and makes pending swipe deletions
 * final.
 */
package xyz.fenvaria.messenger.fragment.conversation

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import app.ads5.ListenerForwarder
import app.ui3.ClickRouter
import app.vast.player.ClickDispatcher
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import events.ConversationListUpdateEvent
import events.FolderTabEvent
import events.FolderTabUpdateEvent
import events.TransactionEndEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.compose.CreateConversationActivity
import xyz.fenvaria.messenger.adapter.conversation.ConversationListAdapter
import xyz.fenvaria.messenger.adapter.conversation.MultipleFunctionAdapter
import xyz.fenvaria.messenger.adapter.view_holder.ConversationViewHolder
import xyz.fenvaria.messenger.fragment.BaseAppFragment
import xyz.fenvaria.messenger.fragment.folderManager.AddConversationFragment
import xyz.fenvaria.messenger.model.MultipleFunctionModel
import xyz.fenvaria.messenger.model.MultipleFunctionType
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.event.CarBluetoothConnectedStateChangeEvent
import xyz.fenvaria.messenger.shared.data.event.UpdateScheduledMessageStatusEvent
import xyz.fenvaria.messenger.shared.data.model.Conversation

/**
 * The conversation list of the main page, with its folder tabs, swipe actions, selection mode and
 * its bottom action bar. The archived, private, blocked, unread and folder lists build on it.
 */
open class ConversationListFragment : BaseAppFragment(),
    ConversationListAdapter.SwipeToDeleteListener,
    ConversationListAdapter.ConversationExpandedListener {

    var rootView: View? = null
    var recyclerContainer: View? = null
    var mFunRecyclerView: RecyclerView? = null
    var mMultipleFunctionAdapter: MultipleFunctionAdapter? = null

    /** When the list was last read from the database. */
    var lastRefreshTime = 0L

    /** Ids ticked in selection mode; survives reloads of the list. */
    val multiSelector: MutableSet<Long> = HashSet()

    /**
     * A Kotlin property named recyclerManager would get a JVM getter named getRecyclerManager, the
     * same as the function below, so the getter is renamed to avoid the clash.
     */
    @get:JvmName("recyclerManagerProperty")
    val recyclerManager: ConversationRecyclerViewManager by lazy { ConversationRecyclerViewManager(this) }
    fun getRecyclerManager(): ConversationRecyclerViewManager = recyclerManager

    val swipeHelper: ConversationSwipeHelper by lazy { ConversationSwipeHelper(this) }
    val messageListManager: MessageListManager by lazy { MessageListManager(this) }

    /**
     * Read through the manager each time rather than cached here.
     */
    val recyclerView: SwipeRecyclerView
        get() = recyclerManager.recyclerView

    val adapter: ConversationListAdapter?
        get() = recyclerManager.adapter

    /** A conversation is open over or beside the list. */
    val isExpanded: Boolean
        get() = messageListManager.isExpanded

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_conversation_list, container, false)
        recyclerContainer = rootView?.findViewById(R.id.recycler_container)
        mFunRecyclerView = rootView?.findViewById(R.id.rv_fun_list)
        // Taps on the list area outside the rows go to a ClickDispatcher bound to this fragment.
        recyclerContainer?.setOnClickListener(ClickDispatcher(this, 15))
        rootView?.findViewById<View>(R.id.empty_view)?.setOnClickListener(ClickRouter(requireContext(), 27))
        // Subclasses change the empty state only through these two overrides; a null icon keeps
        // the layout's own picture.
        rootView?.findViewById<TextView>(R.id.no_messages_description)?.text = noConversationsText()
        noConversationsIcon()?.let { rootView?.findViewById<ImageView>(R.id.iv_icon)?.setImageDrawable(it) }

        // The list is set up before the action bar and the first load, and the bus registration
        // comes before loadConversations.
        recyclerManager.setupViews()
        initFunRecyclerView()
        // EventBus throws if the same subscriber registers twice, and the view can be created
        // again for the same fragment, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        recyclerManager.loadConversations()
        return rootView
    }

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // clearPending deletes any conversation still waiting for its undo snackbar, so a swipe
        // made just before leaving is still carried out.
        adapter?.clearNativeAds()
        swipeHelper.clearPending()
        super.onDestroyView()
    }

    /** Empty-list text and picture; the special lists give their own. */
    open fun noConversationsText(): String? = getString(R.string.no_messages_description)

    open fun noConversationsIcon(): Drawable? = null

    /** The action bar shown under the list while conversations are selected. */
    fun initFunRecyclerView() {
        val list = mFunRecyclerView ?: return
        // The bar shows the fixed CONVERSATION_FUNCTIONS in a horizontal row and reports taps
        // through a ListenerForwarder bound to this fragment.
        val functions = MultipleFunctionAdapter(MultipleFunctionType.Conversation)
        functions.setData(MultipleFunctionModel.CONVERSATION_FUNCTIONS)
        functions.setClickListener(ListenerForwarder(this))
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = functions
        mMultipleFunctionAdapter = functions
    }

    /** The list reported that selection started or ended. */
    open fun selectedConversation(selected: Boolean) {
        // The bar is visible only during a selection and gets the current selection each time;
        // with no adapter it gets an empty list.
        mFunRecyclerView?.visibility = if (selected) View.VISIBLE else View.GONE
        mMultipleFunctionAdapter?.setSelectedConversations(adapter?.selectedConversations ?: emptyList())
    }

    /** Called once the adapter is built; the forward picker hands its listener on here. */
    open fun initForwardListener() {
    }

    /** Called after every check of the empty view. */
    open fun onUpdateEmptyViewStatus() {
    }

    /**
     * Back closes an open conversation, then a selection. False when the list has nothing to
     * close.
     */
    open fun onBackPressed(): Boolean {
        // An open conversation closes first, so a single back press never also clears the
        // selection.
        if (messageListManager.isExpanded) {
            messageListManager.closeConversation()
            return true
        }
        if (adapter?.useSelected == true) {
            recyclerManager.onCancelSelectClick()
            return true
        }
        return false
    }

    /** The last row of a user folder: conversations not yet in a folder can be added to it. */
    fun onAddToFolderClicked() {
        // Only a user folder tab yields a folder; on other tabs this row does nothing.
        val folder = recyclerManager.getCurrentFolderId() ?: return
        val context = context ?: return
        val candidates = DataSource.getUnarchivedConversationsAsList(context)
            .filter { it.folderId == null || it.folderId!! <= 0 }
        val dialog = AddConversationFragment(ArrayList(candidates))
        dialog.setOnListener(object : AddConversationFragment.OnCreateFolderAddConversationListener {
            override fun onAddConversation(conversationList: List<Conversation>) {
                val ctx = this@ConversationListFragment.context ?: return
                for (conversation in conversationList) {
                    // Each chosen conversation is added to this folder one at a time, and then
                    // this folder's list is reloaded.
                    DataSource.addConversationToFolder(ctx, conversation.id, folder.id, true)
                }
                recyclerManager.loadConversations(folder)
            }

            override fun onCancelAddConversation() {
            }
        })
        dialog.showSafely(this, "AddConversationFragment")
    }

    // ConversationListAdapter.SwipeToDeleteListener

    override fun onSwipeToDelete(conversation: Conversation) {
        swipeHelper.onSwipeToDelete(conversation)
    }

    override fun onSwipeToArchive(conversation: Conversation) {
        swipeHelper.onSwipeToArchive(conversation)
    }

    override fun onShowMarkAsRead(sectionText: String) {
        val context = context ?: return
        Toast.makeText(context, getString(R.string.mark_section_as_read, sectionText), Toast.LENGTH_SHORT).show()
    }

    override fun onMarkSectionAsRead(sectionText: String, sectionType: Int) {
        val adapter = adapter ?: return
        val context = context ?: return
        Analytics.getInstance().logEvent("CLK_MarkSectionAsRead", hashMapOf<String, Any>("section" to sectionType))
        // Sections lie back to back in adapter.conversations, so start adds up the counts of the
        // sections before. With counts 2, 4 and 3 and the chosen type second, start is 2 there,
        // and indices 2 to 5 are marked.
        var start = 0
        for (section in adapter.getSectionCounts()) {
            if (section.type == sectionType) {
                for (i in start until start + section.count) {
                    val conversation = adapter.conversations[i]
                    // Negative ids and conversations already read are skipped; each match is
                    // stored as read and also flagged in memory, so the redraw shows it without a
                    // reload.
                    if (conversation.id >= 0 && !conversation.read) {
                        DataSource.readConversation(context, conversation.id)
                        conversation.read = true
                    }
                }
            }
            start += section.count
        }
        // One full redraw after the loop rather than one per row.
        adapter.notifyDataSetChanged()
    }

    // ConversationListAdapter.ConversationExpandedListener

    override fun onConversationExpanded(viewHolder: ConversationViewHolder, conversation: Conversation) {
        messageListManager.openConversation(conversation)
    }

    override fun onConversationContracted(viewHolder: ConversationViewHolder) {
        // Marks the row read in memory only, since openConversation already stored it, and redraws
        // just that row.
        viewHolder.conversation?.let { it.read = true }
        adapter?.notifyItemChanged(viewHolder.bindingAdapterPosition)
    }

    // Events

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBluetoothStateChange(event: CarBluetoothConnectedStateChangeEvent) {
        // Driving mode may have turned auto-reply on; the rows show it on the next read.
        recyclerManager.loadConversations()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initialTransactionEnd(event: TransactionEndEvent) {
        recyclerManager.loadConversations()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateFolderTab(event: FolderTabEvent) {
        // The two updateFolderTab handlers differ by event type: FolderTabEvent rebuilds the tab
        // adapter, and FolderTabUpdateEvent runs the folder-manager update.
        recyclerManager.updateConversationTabAdapter()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateFolderTab(event: FolderTabUpdateEvent) {
        recyclerManager.onFolderManagerUpdate()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateSetExactAlarm(event: UpdateScheduledMessageStatusEvent) {
        recyclerManager.loadConversations()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateConversationList(event: ConversationListUpdateEvent) {
        // An event that arrives while the fragment is not added is ignored.
        if (!isAdded) return
        recyclerManager.loadConversations()
    }

    companion object {
        const val ARG_CONVERSATION_ID = "conversation_id"

        /** The home list; a conversation id opens that conversation once the list is loaded. */
        @JvmStatic
        fun newInstance(conversationId: Long = -1L): ConversationListFragment {
            // The default -1 means no conversation; MessageListManager.tryOpeningFromArguments
            // reads this argument and removes it once used.
            val fragment = ConversationListFragment()
            fragment.arguments = Bundle().apply { putLong(ARG_CONVERSATION_ID, conversationId) }
            return fragment
        }

        /** A tap on a bottom-bar action while conversations are selected. */
        @JvmStatic
        fun onFunctionItemClick(fragment: ConversationListFragment, item: MultipleFunctionModel, position: Int, view: View) {
            val adapter = fragment.adapter ?: return
            // Delete, mute, mark-as-read and private need the current tab's category; archive, pin
            // and blacklist do not.
            val helper = adapter.multiHelper
            val category = fragment.recyclerManager.getTabCategory()
            when (item) {
                MultipleFunctionModel.Delete -> helper.delete(category)
                MultipleFunctionModel.Archive -> helper.archive()
                MultipleFunctionModel.Pin -> helper.pin()
                MultipleFunctionModel.Mute -> helper.mute(category)
                MultipleFunctionModel.MaskAsRead -> helper.maskAsRead(category)
                MultipleFunctionModel.Private -> helper.`private`(category.name)
                MultipleFunctionModel.Blacklist -> helper.blacklist()
                else -> return
            }
            // Cleared only after a handled action, so the ticked ids do not carry over to the next
            // selection; any other item returned above without clearing.
            fragment.multiSelector.clear()
        }

        /** The empty list's button starts a new conversation. */
        @JvmStatic
        fun onConversationClick(context: Context, view: View) {
            // Opens the compose screen from the given context.
            context.startActivity(Intent(context, CreateConversationActivity::class.java))
        }

        /** A tap on the list outside the rows ends selection mode. */
        @JvmStatic
        fun onListViewClicked(fragment: ConversationListFragment, view: View) {
            // Outside selection mode such a tap does nothing.
            if (fragment.adapter?.useSelected == true) {
                fragment.recyclerManager.onCancelSelectClick()
            }
        }
    }
}
