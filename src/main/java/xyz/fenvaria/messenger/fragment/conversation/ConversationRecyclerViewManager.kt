/*
 * Drives the conversation list of a ConversationListFragment: it installs the swipe menus, loads
 * conversations for the fragment type or the selected folder tab off the main thread, and pushes
 * the result into a ConversationListAdapter on the main thread. Loads go through getCursorSafely
 * or getCursorSafelyOfTab and then setConversations. setConversations appends placeholder rows
 * (the add-folder row and native ad rows), disables their swipe menus and creates the adapter on
 * first use. Folder tabs are built by initDefaultFolder, which stores the built-in folders before
 * initConversationTabAdapter runs. Tab clicks set mCurrentFolder and categoryType, which later
 * reloads and getTabCategory read. Selection-mode callbacks switch the host activity's toolbar and
 * turn swipe menus off and back on.
 */
package xyz.fenvaria.messenger.fragment.conversation

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem

import com.blankj.utilcode.util.SizeUtils
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import xyz.fenvaria.messenger.MessengerApplication
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.BlockActivity
import xyz.fenvaria.messenger.activity.ConversationBaseActivity
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.activity.PrivateActivity
import xyz.fenvaria.messenger.adapter.conversation.ConversationListAdapter
import xyz.fenvaria.messenger.adapter.conversation.ConversationTabAdapter
import xyz.fenvaria.messenger.adapter.conversation.LeftAndRightItemDecoration
import xyz.fenvaria.messenger.adapter.view_holder.ConversationViewHolder
import xyz.fenvaria.messenger.fragment.ArchivedConversationListFragment
import xyz.fenvaria.messenger.fragment.BlacklistConversationFragment
import xyz.fenvaria.messenger.fragment.FolderConversationListFragment
import xyz.fenvaria.messenger.fragment.ForwardConversationSelectedFragment
import xyz.fenvaria.messenger.fragment.PrivateConversationListFragment
import xyz.fenvaria.messenger.fragment.SelectConversationFragment
import xyz.fenvaria.messenger.fragment.UnreadConversationListFragment
import xyz.fenvaria.messenger.fragment.folderManager.AddConversationFragment
import xyz.fenvaria.messenger.fragment.folderManager.CreateFolderNameDialog
import xyz.fenvaria.messenger.fragment.folderManager.FolderManagerFragment
import xyz.fenvaria.messenger.shared.data.ColorSet
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.Folder
import xyz.fenvaria.messenger.shared.shared_interfaces.IConversationRecyclerViewManager
import xyz.fenvaria.messenger.shared.util.ColorUtils
import xyz.fenvaria.messenger.shared.util.DrawerItemHelper
import xyz.fenvaria.messenger.shared.util.TimeUtils
import xyz.fenvaria.messenger.shared.util.listener.ConversationItemListener
import xyz.fenvaria.messenger.shared.util.listener.SelectConversationListener
import xyz.fenvaria.messenger.utils.FixedScrollLinearLayoutManager
import xyz.fenvaria.messenger.view.ConversationFastScroller

import app.account.ProRestoreChecker
import app.remoteconfig.RemoteConfigManager
import app.common2.AppPrefs
import analytics.Analytics
import config.FeatureConfig

/**
 * Acts as the item, selection and folder-manager listener for its own adapter and for
 * FolderManagerFragment. Views are looked up lazily from fragment.rootView, so rootView must be
 * non-null when recyclerView, empty, the fast scroller or the tab list is first read.
 */
class ConversationRecyclerViewManager(val fragment: ConversationListFragment) : ConversationItemListener,
    SelectConversationListener, FolderManagerFragment.OnFolderManagerUpdateListener, IConversationRecyclerViewManager{
    internal val TAG = "ConversationRecyclerViewManager"
    /**
     * Null until the first setConversations call creates it; later calls reuse it and only swap
     * its data.
     */
    var adapter: ConversationListAdapter? = null

    /**
     * Kotlin lazy keeps the first value read, including null, so every later call returns that
     * same result even if the fragment's activity changes afterwards.
     */
    private val activityLazy = lazy { return@lazy fragment.activity }
    private fun getActivity() : FragmentActivity? {
        return activityLazy.value
    }
    /**
     * Created on first use with the cached activity; setConversations attaches it to the list, and
     * canScroll and scrollToPosition act on this same instance.
     */
    private val layoutManagerLazy = lazy { return@lazy FixedScrollLinearLayoutManager(getActivity()) }
    private fun getLayoutManager() : FixedScrollLinearLayoutManager {
        return layoutManagerLazy.value
    }
    /**
     * The cast throws if rootView is null or the view is not a SwipeRecyclerView on first access;
     * after that the found view is reused.
     */
    private val recyclerViewLazy = lazy { return@lazy fragment.rootView!!.findViewById<View>(R.id.recycler_view) as SwipeRecyclerView }
    val recyclerView: SwipeRecyclerView
        get() = recyclerViewLazy.value
    private val emptyLazy = lazy { return@lazy fragment.rootView!!.findViewById<View>(R.id.empty_view) }
    val empty: View
        get() = emptyLazy.value

    private val fastScrollViewLazy = lazy { return@lazy fragment.rootView!!.findViewById<ConversationFastScroller>(R.id.conversation_list_fast_scroller)}
    private fun getFastScrollView() : ConversationFastScroller {
        return fastScrollViewLazy.value
    }

    /**
     * Horizontal strip of folder tabs; its visibility follows FeatureConfig.isFolderTabEnabled
     * and, in most places, the AppPrefs folder-manager setting.
     */
    private val tabRecyclerViewLazy = lazy { return@lazy fragment.rootView!!.findViewById<RecyclerView>(R.id.tab_recycler_view) }
    private fun getTabRecyclerView() : RecyclerView {
        return tabRecyclerViewLazy.value
    }
    /**
     * Null until initConversationTabAdapter runs at the end of initDefaultFolder, so the
     * tabAdapter?. calls made before that do nothing.
     */
    private var tabAdapter: ConversationTabAdapter? = null

    /**
     * Selected folder tab. Null means no tab is chosen, so loadConversations() falls back to
     * loadAllConversations. It is set on tab click and tab long click, and cleared when the folder
     * manager no longer lists it.
     */
    private var mCurrentFolder: Folder? = null
    fun getCurrentFolderId(): Folder? {
        return mCurrentFolder
    }

    /**
     * Written only by tab clicks; getTabCategory returns it only for fragments that match none of
     * its listed subclasses.
     */
    private var categoryType: TabCategory = TabCategory.ALL

    /**
     * The fragment subclass decides first. For a FolderConversationListFragment the current
     * folder's name is matched against the localized tab titles, so any other name, or no folder
     * at all, gives ALL.
     */
    fun getTabCategory(): TabCategory {
        return when (fragment) {
            is ArchivedConversationListFragment -> TabCategory.ARCHIVED
            is PrivateConversationListFragment -> TabCategory.PRIVATE
            is UnreadConversationListFragment -> TabCategory.UNREAD
            is BlacklistConversationFragment -> TabCategory.BLACKLIST
            is FolderConversationListFragment -> {
                val folderTab = mCurrentFolder?.name
                when (folderTab) {
                    getActivity()!!.getString(R.string.all_tab) -> TabCategory.ALL
                    getActivity()!!.getString(R.string.unread_tab) -> TabCategory.UNREAD
                    getActivity()!!.getString(R.string.OTP_tab) -> TabCategory.OPT
                    else -> TabCategory.ALL
                }
            }
            else -> categoryType
        }
    }

    /**
     * True only for a selected folder whose id is none of the three built-in tab ids;
     * setConversations uses it to decide whether to append the add-folder row.
     */
    private fun checkCurrentFolderIsFromUser() : Boolean {
        if(mCurrentFolder != null) {
            return when (mCurrentFolder!!.id) {
                DataSource.allFolderTabId,
                DataSource.unReadFolderTabId,
                DataSource.OTPFolderTabId -> {
                    false
                }
                else -> {
                    true
                }
            }
        }else {
            return false
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    companion object {
        /** Builds the swipe menu of a conversation row. */
        @JvmStatic
        fun createSwipeMenu(manager: ConversationRecyclerViewManager, leftMenu: SwipeMenu, rightMenu: SwipeMenu, position: Int) {
            // Uses the normal creator whatever the fragment type, and passes position as the
            // creator's viewType argument, so position 0 yields empty menus.
            manager.normalMenuCreator.onCreateMenu(leftMenu, rightMenu, position)
        }
    }

    /**
     * The right-menu order pin, blacklist, delete must match menu positions 0, 1 and 2 in
     * mMenuItemClickListener; the left archive item arrives there as direction 1.
     */
    private var normalMenuCreator: SwipeMenuCreator = SwipeMenuCreator { leftMenu, rightMenu, viewType ->
        if (viewType == 0)
            // Rows of view type 0 get no swipe items at all.
            return@SwipeMenuCreator

        // All items share the dp_56 width and fill the full row height.
        val width = getActivity()!!.resources.getDimensionPixelSize(R.dimen.dp_56)

        val pinItem = SwipeMenuItem(getActivity()).also {
            it.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            it.setWidth(width)
            it.setBackgroundColor(getActivity()!!.getColor(R.color.slide_menu_first_color))
            it.setImage(getActivity()!!.getDrawable(R.drawable.ic_slide_pin))
        }
        rightMenu.menuItems.add(pinItem)

        val blacklistItem = SwipeMenuItem(getActivity()).also {
            it.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            it.setWidth(width)
            it.setBackgroundColor(getActivity()!!.getColor(R.color.slide_menu_second_color))
            it.setImage(getActivity()!!.getDrawable(R.drawable.ic_slide_blacklist))
        }
        rightMenu.menuItems.add(blacklistItem)

        val deleteItem = SwipeMenuItem(getActivity()).also {
            it.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            it.setWidth(width)
            it.setBackgroundColor(getActivity()!!.getColor(R.color.slide_menu_third_color))
            it.setImage(getActivity()!!.getDrawable(R.drawable.ic_slide_delete))
        }
        rightMenu.menuItems.add(deleteItem)
        // Archived lists get the three right items but no left archive item.
        if (fragment is ArchivedConversationListFragment)
            return@SwipeMenuCreator

        val archiveItem = SwipeMenuItem(getActivity()).also {
            it.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            it.setWidth(width)
            it.setBackgroundColor(getActivity()!!.getColor(R.color.pulseColorPrimary))
            it.setImage(getActivity()!!.getDrawable(R.drawable.ic_slide_archive))
        }
        leftMenu.menuItems.add(archiveItem)
    }

    /**
     * Used for private lists: position 0 (the reply icon) maps to unPrivate and position 1 to
     * deleteItem in mMenuItemClickListener; no left menu is built.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private var privateMenuCreator: SwipeMenuCreator = SwipeMenuCreator { _, rightMenuCreator, viewType ->
        if (viewType == 0)
            return@SwipeMenuCreator

        val width = getActivity()!!.resources.getDimensionPixelSize(R.dimen.dp_56)

        val replyItem = SwipeMenuItem(getActivity()).also {
            it.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            it.setWidth(width)
            it.setBackgroundColor(getActivity()!!.getColor(R.color.slide_menu_second_color))
            it.setImage(getActivity()!!.getDrawable(R.drawable.ic_reply))
        }
        rightMenuCreator.menuItems.add(replyItem)

        val deleteItem = SwipeMenuItem(getActivity()).also {
            it.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            it.setWidth(width)
            it.setBackgroundColor(getActivity()!!.getColor(R.color.slide_menu_third_color))
            it.setImage(getActivity()!!.getDrawable(R.drawable.ic_slide_delete))
        }
        rightMenuCreator.menuItems.add(deleteItem)
    }

    /**
     * Same layout as the private creator; for blacklist lists position 0 maps to unBlacklist and
     * position 1 to deleteItem.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private var blacklistMenuCreator: SwipeMenuCreator = SwipeMenuCreator { _, rightMenuCreator, viewType ->
        if (viewType == 0)
            return@SwipeMenuCreator

        val width = getActivity()!!.resources.getDimensionPixelSize(R.dimen.dp_56)

        val replyItem = SwipeMenuItem(getActivity()).also {
            it.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            it.setWidth(width)
            it.setBackgroundColor(getActivity()!!.getColor(R.color.slide_menu_second_color))
            it.setImage(getActivity()!!.getDrawable(R.drawable.ic_reply))
        }
        rightMenuCreator.menuItems.add(replyItem)

        val deleteItem = SwipeMenuItem(getActivity()).also {
            it.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            it.setWidth(width)
            it.setBackgroundColor(getActivity()!!.getColor(R.color.slide_menu_third_color))
            it.setImage(getActivity()!!.getDrawable(R.drawable.ic_slide_delete))
        }
        rightMenuCreator.menuItems.add(deleteItem)
    }

    /**
     * Closes the menu before acting, then dispatches on direction and item position to the adapter
     * action for the current fragment type.
     */
    private val mMenuItemClickListener = OnItemMenuClickListener { menuBridge, adapterPosition ->
        menuBridge.closeMenu()
        val menu = menuBridge.direction // 左侧还是右侧菜单。
        val menuPosition = menuBridge.position

        // 1: left menu, -1: right menu
        when (menu) {
            // A left menu is built only by normalMenuCreator outside archived lists, so this
            // branch archives.
            1 -> {
                adapter!!.archiveItem(adapterPosition)
            }
            -1 -> {
                // Blacklist lists: any position other than 0 deletes.
                if (fragment is BlacklistConversationFragment) {
                    if (menuPosition == 0){
                        adapter!!.unBlacklist(adapterPosition)
                    } else {
                        adapter!!.deleteItem(adapterPosition)
                    }
                } else if (fragment is PrivateConversationListFragment) {
                    // Private lists: positions beyond 1 do nothing.
                    when (menuPosition) {
                        0 -> {
                            //解除私密模式
                            adapter!!.unPrivate(adapterPosition)
                        }
                        1 -> adapter!!.deleteItem(adapterPosition)
                    }
                } else {
                    when (menuPosition) {
                        0 -> adapter!!.pinItem(adapterPosition)
                        1 -> adapter!!.blacklist(adapterPosition)
                        2 -> adapter!!.deleteItem(adapterPosition)
                    }
                }
            }
        }

        // Any action may shift or remove rows, so the ad rows are removed and reinserted before
        // the full redraw.
        adapter?.dataProvider?.deleteAllNativeAdsItemAndReInsert()
        adapter?.notifyDataSetChanged()
    }

    /**
     * Builds the folder tab strip from the DataSource folders sorted by ascending priority, so the
     * All tab (priority 0) and the Unread tab (priority 1) written by initDefaultFolder lead
     * unless another folder has a lower value.
     */
    internal fun initConversationTabAdapter() {
        val tabs = DataSource.getFoldersAsList(getActivity()!!).sortedBy {
            it.priority
        }

        tabAdapter = ConversationTabAdapter(tabs, object : ConversationTabAdapter.OnConversationTabListener {
            override fun onFolderTabClick(tabs: Folder, position: Int) {
                Analytics.getInstance().logEvent("CLK_ChangeConversationCategory", null)
                when {
                    // Positive ids are user folders; the built-in tabs use DataSource's reserved
                    // ids, and any other id falls back to ALL.
                    tabs.id > 0 -> {
                        categoryType = TabCategory.CUSTOMIZED
                    }
                    tabs.id == DataSource.allFolderTabId -> {
                        categoryType = TabCategory.ALL
                    }
                    tabs.id == DataSource.unReadFolderTabId -> {
                        categoryType = TabCategory.UNREAD

                        // Only the Unread tab rewrites the empty-view text and icon; the other
                        // branches leave them as they are.
                        fragment.rootView?.findViewById<TextView>(R.id.no_messages_description)
                            ?.setText(fragment.getString(R.string.no_unread_messages_description))
                        fragment.rootView?.findViewById<ImageView>(R.id.iv_icon)
                            ?.setImageDrawable(
                                getActivity()!!.getDrawable(R.drawable.ic_empty_unread)
                            )
                    }
                    tabs.id == DataSource.OTPFolderTabId -> {
                        categoryType = TabCategory.OPT
                    }
                    else -> {
                        categoryType = TabCategory.ALL
                    }
                }

                Analytics.getInstance().logEvent("CLK_Tab", hashMapOf<String, Any>("type" to categoryType.name))

                getTabRecyclerView().scrollToPosition(position)

                // mCurrentFolder is set before loading so that later reloads and getTabCategory
                // see this tab.
                mCurrentFolder = tabs

                loadConversations(tabs)
            }

            // A long press selects the folder and then opens the manager; onFolderManagerUpdate
            // later clears the folder if it has been removed.
            override fun onFolderTabLongClick(tabs: Folder, tab: String) {
                Log.d("ConversationRecycler", "onFolderTabLongClick")

                mCurrentFolder = tabs

                enterFolderManager()
            }

            // Starts the create-folder chain: the name dialog, then the conversation picker, then
            // createAndShowFolder.
            override fun onAddTabClick() {
                Log.d("ConversationRecycler", "onAddTabClick")

                Analytics.getInstance().logEvent("CLK_AddConversationCategory", null)

                promptCreateNewFolder()
            }

            override fun onAddTabLongClick() {
                Log.d("ConversationRecycler", "onAddTabLongClick")

                enterFolderManager()
            }
        })
        // Puts 12dp of spacing on both sides of each tab, converted to pixels.
        getTabRecyclerView().addItemDecoration(
            LeftAndRightItemDecoration(
                SizeUtils.dp2px(12f)
            )
        )
        getTabRecyclerView().layoutManager =
            LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false)
        getTabRecyclerView().adapter = tabAdapter
    }

    private fun enterFolderManager() {
        Analytics.getInstance().logEvent("CLK_ManageCategory", hashMapOf<String, Any>("method" to "long_press"))
        val folders = DataSource.getFoldersAsList(getActivity()!!)

        // Passes this as the update listener, so onFolderManagerUpdate runs when the manager
        // reports changes.
        FolderManagerFragment(folders, this).showSafely(fragment, "FolderManagerFragment")
    }

    private fun promptCreateNewFolder() {
        Analytics.getInstance().logEvent("ACT_ShowAddCategory", hashMapOf<String, Any>("scene" to "mainpage"))
        CreateFolderNameDialog.newInstance(false).also {
            it.setOnCreateFolderNameListener(object :
                CreateFolderNameDialog.OnCreateFolderNameListener {
                // The candidates are all unarchived conversations; createAndAddConversation
                // narrows them further.
                override fun onFolderNameCreated(result: String, isCreateWithDefaultAll: Boolean) {
                    createAndAddConversation(
                        result,
                        DataSource.getUnarchivedConversationsAsList(getActivity()!!)
                    )
                }
            })
        }.showSafely(fragment, "CreateFolderNameDialog")
    }

    private fun createAndAddConversation(title: String, conversations: List<Conversation>) {
        val list = arrayListOf<Conversation>()

        // Keeps only conversations that are in no user folder, meaning a null or non-positive
        // folderId; for example folderId 5 is dropped, while null or 0 is kept.
        list.addAll(conversations.filter {
            (it.folderId == null || it.folderId!! <= 0)
        })

        // This local shadows the fragment property, which is why this.fragment is used as the host
        // below.
        val fragment = AddConversationFragment(list)
        fragment.setOnListener(object : AddConversationFragment.OnCreateFolderAddConversationListener {
            override fun onAddConversation(conversationList: List<Conversation>) {
                Log.d("ConversationRecycler", "it size = ${conversationList.size}")
                createAndShowFolder(title, conversationList)
            }

            // Cancelling creates nothing, because the folder is only built in onAddConversation.
            override fun onCancelAddConversation() {

            }

        })

        fragment.showSafely(this.fragment, "AddConversationFragment")
    }

    /**
     * Returns without saving anything if the activity is gone by the time the picker answers.
     */
    private fun createAndShowFolder(title: String, conversations: List<Conversation>) {
        if(getActivity() == null || getActivity()!!.isFinishing || getActivity()!!.isDestroyed) {
            return
        }

        Analytics.getInstance().logEvent("ACT_SuccessCreateNewFolder", null)

        // The new folder gets its id from DataSource.generateId and its priority from
        // DataSource.getFolderPriority.
        val folder = Folder().apply {
            id = DataSource.generateId()
            name = title
            colors = ColorSet.DEFAULT(getActivity()!!)
            priority = DataSource.getFolderPriority(getActivity()!!)
        }
        // Conversations are linked to the folder id before the folder row itself is inserted; an
        // empty picker result gives an empty folder.
        for (conversation in conversations) {
            DataSource.addConversationToFolder(getActivity()!!, conversation.id, folder.id, true)
        }

        DataSource.insertFolder(getActivity()!!, folder, true)

        // Tabs are refreshed before clickFolderItem so that the new folder is already in
        // tabAdapter's data when it is selected.
        updateConversationTabAdapter()

        tabAdapter?.clickFolderItem(folder)

        DrawerItemHelper.folders = null
    }

    /**
     * Does nothing while folder tabs are disabled. Reloads the whole list when the current folder
     * is no longer among the stored folders; otherwise it only refreshes the tab data.
     */
    override fun onFolderManagerUpdate() {
        if(FeatureConfig.isFolderTabEnabled()) {
            Log.d(TAG, "onFolderManagerUpdate")

            getTabRecyclerView().visibility = if (AppPrefs.isShownFolderManager(getActivity()!!)) {
                View.VISIBLE
            } else {
                View.GONE
            }

            val folders = DataSource.getFoldersAsList(getActivity()!!)

            // contains compares using Folder's equals. On a miss the first tab is selected, and
            // because mCurrentFolder is now null, loadConversations() loads every conversation
            // through loadAllConversations.
            if(!folders.contains(mCurrentFolder)) {
                mCurrentFolder = null
                tabAdapter?.clickFolderIndex(0)
                loadConversations()
            }

            tabAdapter?.updateData(folders)
        }
    }

    fun updateConversationTabAdapter() {
        val folders = DataSource.getFoldersAsList(getActivity()!!)
        tabAdapter?.updateData(folders)
    }

    /**
     * Callers must pass a position whose row is currently bound; findViewHolderForAdapterPosition
     * returns null otherwise, and the cast then throws.
     */
    fun getViewHolderAtPosition(adapterPosition: Int): ConversationViewHolder {
        return recyclerView.findViewHolderForAdapterPosition(adapterPosition) as ConversationViewHolder
    }

    /**
     * Same precondition as getViewHolderAtPosition: the !! throws for a row that is not bound.
     */
    fun getViewAtPosition(adapterPosition: Int): View {
        return recyclerView.findViewHolderForAdapterPosition(adapterPosition)!!.itemView
    }

    /**
     * Skipped when the activity is missing, finishing or destroyed; otherwise it reloads according
     * to the selected tab.
     */
    override fun loadConversations() {
        if (getActivity() == null || getActivity()!!.isFinishing || getActivity()!!.isDestroyed) {
            return
        }
        // let on a nullable receiver runs even when it is null, so both the no-tab case and the
        // tab case go through this block.
        mCurrentFolder.let {
            if(it == null)
                loadAllConversations()
            else
                loadConversations(it)
        }
    }

    /**
     * Clears swipeHelper's pending state first. It then queries on Dispatchers.Default inside the
     * activity's lifecycleScope, which is cancelled when the activity is destroyed, and hands the
     * list to setConversations on the main thread.
     */
    private fun loadAllConversations() {
        fragment.swipeHelper.clearPending()
        Log.d("add to home", "loadAllConversations: $fragment ${fragment.activity} ")
        fragment.activity?.let { activity ->
            activity.lifecycleScope.launch(Dispatchers.Default) {
                val start = TimeUtils.now
                // getCursorSafely chooses the data source by fragment type.
                val cursor = getCursorSafely()

                Log.v("ConversationAdapterDataProvider", "load took ${TimeUtils.now - start} ms")

                // Skips the hop to the main thread if the activity ended during the query.
                if (activity.isFinishing || activity.isDestroyed) {
                    return@launch
                }
                // State is checked once more because the main-thread block runs later.
                withContext(Dispatchers.Main) {
                    if (activity.isFinishing || activity.isDestroyed)
                        return@withContext
                    // only filter when it's used for selecting conversations
                    if (fragment is SelectConversationFragment) {
                        // Selection pickers drop group conversations; for example, 5 rows
                        // including 2 groups pass 3 rows to setConversations.
                        val ds = cursor.filter { it.isGroup.not() }
                        setConversations(ds.toMutableList())
                    } else {
                        setConversations(cursor.toMutableList())
                    }

                    // The refresh time is stamped only after the list is set. A failing shortcut
                    // refresh is only printed and does not undo the load.
                    fragment.lastRefreshTime = TimeUtils.now
                    try {
                        (activity.application as MessengerApplication).refreshDynamicShortcuts()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun getCursorSafely(): List<Conversation> {
        // The first matching branch wins, so each fragment subclass check sits before the
        // unarchived fallback. Every branch needs a non-null activity, and without one the result
        // is an empty list.
        return when {
            fragment is ArchivedConversationListFragment && getActivity() != null -> {
                DataSource.getArchivedConversationsAsList(getActivity()!!)
            }
            fragment is PrivateConversationListFragment && getActivity() != null -> {
                DataSource.getPrivateConversationsAsList(getActivity()!!)
            }
            fragment is UnreadConversationListFragment && getActivity() != null -> {
                DataSource.getUnreadNonPrivateConversationsAsList(getActivity()!!)
            }
            fragment is BlacklistConversationFragment && getActivity() != null -> {
                DataSource.getBlockedConversationsAsList(getActivity()!!)
            }
            // Folder fragments query through their own queryConversations.
            fragment is FolderConversationListFragment && getActivity() != null -> {
                return fragment.queryConversations(getActivity()!!)
            }
            getActivity() != null -> {
                DataSource.getUnarchivedConversationsAsList(getActivity()!!)
            }
            else -> {
                emptyList()
            }
        }
    }

    /**
     * Fades the empty view in over 250 ms when the list has no items, and hides it at once when it
     * has some. With no adapter, itemCount is null, which is not equal to 0, so a visible empty
     * view is hidden. The fragment is notified in every case.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    fun checkEmptyViewDisplay() {
        if (recyclerView.adapter?.itemCount == 0 && empty.visibility == View.GONE) {
            empty.alpha = 0f
            empty.visibility = View.VISIBLE
            empty.animate().alpha(1f).setDuration(250).setListener(null)
        } else if (recyclerView.adapter?.itemCount != 0 && empty.visibility == View.VISIBLE) {
            empty.visibility = View.GONE
        }
        fragment.onUpdateEmptyViewStatus()
    }

    /**
     * Tab-specific reload on a plain Thread that posts its result to the main looper; filtering
     * and bookkeeping match loadAllConversations, but the source is getCursorSafelyOfTab.
     */
    fun loadConversations(tabs: Folder) {
        fragment.swipeHelper.clearPending()
        Log.d("add to home", "loadConversations: start")
        Thread {
            val start = TimeUtils.now
            // Stops before querying if the activity is already gone.
            if (getActivity() == null) return@Thread
            val cursor = getCursorSafelyOfTab(tabs)

            Log.d("add to home", "loadConversations: ${cursor.size}")
            Log.v("ConversationRecycler", "load took ${TimeUtils.now - start} ms")

            if (getActivity() == null || getActivity()!!.isFinishing || getActivity()
                    ?.isDestroyed == true
            ) {
                return@Thread
            }
            Handler(Looper.getMainLooper()).post {

                // Rechecked on the main thread because the posted block runs later.
                if (getActivity() == null || getActivity()!!.isFinishing || getActivity()!!.isDestroyed)
                    return@post
                // only filter when it's used for selecting conversations
                if (fragment is SelectConversationFragment) {
                    // Same group filter as in loadAllConversations, written as a loop.
                    val ds = arrayListOf<Conversation>()
                    for (it in cursor) {
                        if (!it.isGroup) {
                            ds.add(it)
                        }
                    }
                    setConversations(ds.toMutableList())
                } else {
                    setConversations(cursor.toMutableList())
                }

                fragment.lastRefreshTime = TimeUtils.now
                try {
                    (getActivity()!!.application as MessengerApplication).refreshDynamicShortcuts()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.start()
    }

    /**
     * Maps a tab to its data. Positive ids load that folder, the All tab loads unarchived
     * conversations, and the Unread tab loads unread non-private ones. The OTP tab and any other
     * id give an empty list.
     */
    private fun getCursorSafelyOfTab(tabs: Folder): List<Conversation> {
        // sortedByDescending is stable, so rows with equal pinned values keep the order DataSource
        // returned, and rows with the higher pinned value come first.
        val conversations : List<Conversation> = if(tabs.id > 0) {
            DataSource.getFolderConversationsAsList(getActivity()!!, tabs.id)
                .sortedByDescending {
                    it.pinned
                }
        } else if(tabs.id == DataSource.allFolderTabId) {
            DataSource.getUnarchivedConversationsAsList(getActivity()!!)
        } else if(tabs.id == DataSource.unReadFolderTabId) {
            DataSource.getUnreadNonPrivateConversationsAsList(getActivity()!!)
        } else if(tabs.id == DataSource.OTPFolderTabId) {
             emptyList()
        }else {
            emptyList()
        }
        return conversations
    }


    /**
     * Mutates the given list in place before handing it to the adapter. The add-folder row goes at
     * the end first, and ad rows are then inserted among all rows, so an ad can land after the
     * add-folder row.
     */
    fun setConversations(conversations: MutableList<Conversation>) {
        if (getActivity() == null) return

        if(checkCurrentFolderIsFromUser()) {
            // item used to add conversations to the user's folder
            val addFolder = Conversation().apply {
                id = -10000L
            }
            conversations.add(addFolder)
        }

        // Ads and the swipe lock on placeholder rows are skipped while ProRestoreChecker reports
        // an active restore. Remote config supplies the ad interval (default 3) and the first ad
        // position (default 0).
        if (!ProRestoreChecker.getInstance(getActivity()).isProRestoreActive()) {
            // Load native ads into page
            insertNativeAdsIntoConversations(
                conversations,
                FeatureConfig.getNativeAdsCount(),
                RemoteConfigManager.getInstance().getLong(
                    RemoteConfigManager.getInstance().buildKey("app_MainPageNativeAdsInterval"),
                    3L
                ).toInt(),
                RemoteConfigManager.getInstance().getLong(
                    RemoteConfigManager.getInstance().buildKey("app_MainPageNativeAdsPosition"),
                    0L
                ).toInt()
            )

            // Runs after insertion so that the scanned positions match the final list.
            setNativeAdsSwipeItemUnEnable(
                FeatureConfig.getNativeAdsCount(),
                conversations
            )
        }

        // An existing adapter only swaps its data and redraws; the layout manager and listeners
        // stay as they were set on creation.
        if (adapter != null) {
            Log.d("ConversationAdapterDataProvider", "==> setConversations not null")
            adapter!!.setConversations(conversations)
            adapter!!.notifyDataSetChanged()
        } else {
            Log.d("ConversationAdapterDataProvider", "==> setConversations new adapter")
            // First load: the fragment fills three more constructor roles, and the adapter's item
            // and selection listeners point back at this manager.
            adapter = ConversationListAdapter(
                getActivity() as AppCompatActivity,
                conversations,
                fragment.multiSelector,
                fragment,
                fragment,
                fragment
            )

            adapter!!.setItemListener(this)
            adapter!!.multiHelper.setSelectedListener(this)

            Log.d("ConversationAdapterDataProvider", "init size = ${conversations.size}: ")

            // Scrolling is re-enabled whenever a new adapter is attached, which undoes any earlier
            // canScroll(false).
            getLayoutManager().setCanScroll(true)

            // Replaces the layout manager that setupViews installed, so from here on canScroll and
            // scrollToPosition act on the list.
            recyclerView.layoutManager = getLayoutManager()
            recyclerView.adapter = adapter

            // initForwardListener runs only once, together with the first adapter.
            fragment.initForwardListener()
        }
        // Runs on every load so that the fast scroller tracks the current adapter; afterwards any
        // conversation requested in the fragment arguments is opened and the empty view is
        // updated.
        getFastScrollView().setAdapter(adapter!!)
        fragment.messageListManager.tryOpeningFromArguments()
        checkEmptyViewDisplay()
    }

    /**
     * Shows the tab strip only when asked to and when folder tabs are enabled; the AppPrefs
     * setting is not consulted here.
     */
    fun isTabNeedVisibility(visibility: Boolean) {
        if(getTabRecyclerView() == null) return

        getTabRecyclerView().visibility = if(visibility && FeatureConfig.isFolderTabEnabled()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Both act on the FixedScrollLinearLayoutManager, which becomes the list's layout manager only
     * after the first setConversations.
     */
    fun canScroll(canScroll: Boolean) {
        getLayoutManager().setCanScroll(canScroll)
    }

    fun scrollToPosition(position: Int) {
        getLayoutManager().scrollToPosition(position)
    }

    /**
     * Does nothing without an activity. Forward-selection lists get no menu creator, while private
     * and blacklist lists each get their own.
     */
    fun setupViews() {
        if (getActivity() == null) return

        if (fragment !is PrivateConversationListFragment && fragment !is BlacklistConversationFragment && fragment !is ForwardConversationSelectedFragment)  {
            recyclerView.setSwipeMenuCreator(normalMenuCreator)
        }
        if (fragment is PrivateConversationListFragment) {
            recyclerView.setSwipeMenuCreator(privateMenuCreator)
        }
        if (fragment is BlacklistConversationFragment) {
            recyclerView.setSwipeMenuCreator(blacklistMenuCreator)
        }
        // Swipe menus start enabled; selection mode turns them off for the whole list, and
        // placeholder rows turn them off row by row.
        recyclerView.setOnItemMenuClickListener(mMenuItemClickListener)
        recyclerView.setSwipeItemMenuEnabled(true)
        recyclerView.setHasFixedSize(true)

        ColorUtils.changeRecyclerOverscrollColors(
            recyclerView,
            Settings.mainColorSet.color
        )

        // Interim layout manager that shows the fast scroller only when not all rows fit on
        // screen; for example, 20 items with rows 0 to 9 visible gives 20 > 10, so the scroller is
        // shown.
        recyclerView.layoutManager = object : LinearLayoutManager(getActivity(), VERTICAL, false) {
            override fun onLayoutCompleted(state: RecyclerView.State) {
                super.onLayoutCompleted(state)

                val firstVisibleItemPosition = findFirstVisibleItemPosition()
                val lastVisibleItemPosition = findLastVisibleItemPosition()
                Log.w(TAG, "onLayoutCompleted: firstVisibleItemPosition: $firstVisibleItemPosition lastVisibleItemPosition: $lastVisibleItemPosition")

                getFastScrollView().visibility = if (adapter!!.itemCount > lastVisibleItemPosition - firstVisibleItemPosition + 1) View.VISIBLE else View.GONE
            }
        }
        getFastScrollView().setRecyclerView(recyclerView)
        // The tabs need both the feature flag and the user setting.
        getTabRecyclerView().visibility = if(FeatureConfig.isFolderTabEnabled() && AppPrefs.isShownFolderManager(getActivity()!!)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // initDefaultFolder ends by building the tab adapter, so with the flag off, tabAdapter
        // stays null.
        if(FeatureConfig.isFolderTabEnabled()) {
            initDefaultFolder()
        }
    }

    private fun initDefaultFolder() {
        val start = System.currentTimeMillis()
        Log.d(TAG, "initDefaultFolder start time = $start")
        // Runs on a standalone scope on Dispatchers.Default rather than the activity's
        // lifecycleScope; getActivity() returns the activity cached when the manager first read
        // it.
        CoroutineScope(Dispatchers.Default).launch {
            val folders = DataSource.getFoldersAsList(getActivity()!!)

            val all = Folder().apply {
                id = DataSource.allFolderTabId
                name = getActivity()!!.getString(R.string.all_tab)
                colors = ColorSet.DEFAULT(getActivity()!!)
                priority = 0
            }

            // Built-in priorities are written on every run, even when those folders already exist;
            // insertion below happens only for missing ids.
            DataSource.updateFolderPriority(getActivity()!!, all, 0)

            val unread = Folder().apply {
                id = DataSource.unReadFolderTabId
                name = getActivity()!!.getString(R.string.unread_tab)
                colors = ColorSet.DEFAULT(getActivity()!!)
                priority = 1
            }

            DataSource.updateFolderPriority(getActivity()!!, unread, 1)

            val OPT = Folder().apply {
                id = DataSource.OTPFolderTabId
                name = getActivity()!!.getString(R.string.OTP_tab)
                colors = ColorSet.DEFAULT(getActivity()!!)
                priority = 2
            }

            if(folders.none { it.id == all.id }) {
                DataSource.insertFolder(getActivity()!!, all, true, true)
            }
            if(folders.none { it.id == unread.id }) {
                DataSource.insertFolder(getActivity()!!, unread, true, true)
            }
            // The tab adapter is built on the main thread after the defaults are stored, so the
            // first tab list includes them.
            withContext(Dispatchers.Main) {
                initConversationTabAdapter()
                Log.d(TAG, "initDefaultFolder end time = ${System.currentTimeMillis() - start}")
            }
        }
    }

    /**
     * index is the configured ad count, and rows are flagged at position + 1. With index >= 0,
     * add-folder rows are disabled as they are met and the scan stops after index ad rows; for
     * example, index 2 stops at the second ad. With index 0 the counter reaches -1, never 0, so
     * the whole list is scanned. A negative index disables every placeholder row.
     */
    private fun setNativeAdsSwipeItemUnEnable(index: Int, conversations: List<Conversation>) {
        // -10000: add-folder item, -10001: native ad item
        if (index >= 0) {
            var currentNativeAdsNum = index
            for (position in conversations.indices) {
                if (conversations[position].id == -10000L) {
                    recyclerView.setSwipeItemMenuEnabled(position + 1, false)
                } else if (conversations[position].id == -10001L) {
                    recyclerView.setSwipeItemMenuEnabled(position + 1, false)
                    if (--currentNativeAdsNum == 0) {
                        break
                    }
                }
            }
        } else {
            for (position in conversations.indices) {
                if (conversations[position].id == -10001L) {
                    recyclerView.setSwipeItemMenuEnabled(position + 1, false)
                } else if (conversations[position].id == -10000L) {
                    recyclerView.setSwipeItemMenuEnabled(position + 1, false)
                }
            }
        }
    }

    /**
     * Inserts ad placeholders into entities in place and returns the same list. A negative
     * defaultPosition or an empty list adds nothing.
     */
    private fun insertNativeAdsIntoConversations(entities: MutableList<Conversation>, numberOfAds: Int, adsCapacity: Int, defaultPosition: Int): List<Conversation> {
        if (defaultPosition < 0 || entities.isEmpty()) {
            return entities
        }

        // A negative capacity means a single ad at defaultPosition, capped at the list end; for
        // example, position 5 on 3 rows inserts at index 3.
        if (adsCapacity < 0) {
            // a single ad at the default position
            val adsPosition = if (defaultPosition >= entities.size) entities.size else defaultPosition
            entities.add(adsPosition, Conversation().apply {
                id = -10001L
            })
            return entities
        }

        // Zero capacity inserts nothing.
        if (adsCapacity <= 0) {
            return entities
        }

        // numberOfAds -1 means one ad per full interval after defaultPosition; for example, 10
        // rows, position 0 and interval 3 give 10 / 3 = 3 ads.
        var neededPositionNum = numberOfAds
        if (neededPositionNum == -1) {
            neededPositionNum = if ((entities.size - defaultPosition) <= 0) {
                0
            } else {
                (entities.size - defaultPosition) / adsCapacity
            }
        }

        if (neededPositionNum <= 0) {
            return entities
        }

        // Positions are computed on the original indices, stepping by the interval and capped at
        // the list size, which allows one ad at the very end.
        var currentAdsPosition = defaultPosition
        if (currentAdsPosition > entities.size) {
            currentAdsPosition = entities.size
        }
        val adsPositionList = arrayListOf<Int>()

        var index = 0
        // With 10 rows, start 0, interval 3 and 3 ads, the positions are 0, 3 and 6; inserted in
        // reverse, the ads end up at indices 0, 4 and 8 of the 13-row list.
        while (index < neededPositionNum && currentAdsPosition <= entities.size) {
            adsPositionList.add(currentAdsPosition)
            index++
            currentAdsPosition += adsCapacity
        }

        // insert from the end so the earlier positions stay valid
        adsPositionList.reversed().forEach {
            entities.add(it, Conversation().apply {
                id = -10001L
            })
        }

        return entities
    }

    override fun onConversationSelected(select: Boolean) {
        fragment.selectedConversation(select)
    }

    /**
     * Shows the selected count as the toolbar title; an activity that passes both type checks has
     * its title set twice.
     */
    override fun onItemCount(count: Int) {
        if (getActivity() is MessengerActivity) {
            val toolbar = ((getActivity() as MessengerActivity?)?.toolbar)
            toolbar!!.title = getActivity()!!.getString(R.string.conversation_selected, count)
        }
        if (getActivity() is ConversationBaseActivity) {
            val toolbar = ((getActivity() as ConversationBaseActivity?)?.toolbar)
            toolbar!!.title = getActivity()!!.getString(R.string.conversation_selected, count)
        }
    }

    /**
     * Leaves selection mode in the host activity and in the adapter, and re-enables the swipe
     * menus that onItemLongClick turned off. In MessengerActivity the fab ends up hidden for
     * archived and unread lists and shown otherwise.
     */
    override fun onCancelSelectClick() {
        if (getActivity() is MessengerActivity) {
            (getActivity() as MessengerActivity).setSelectedModel(false)
            (getActivity() as MessengerActivity).modifyToolbar()
            adapter!!.setSelectModel(false)

            (getActivity() as MessengerActivity).fab.show()
            if (fragment is ArchivedConversationListFragment || fragment is UnreadConversationListFragment) {
                (getActivity() as MessengerActivity).fab.hide()
            } else {
                (getActivity() as MessengerActivity).fab.show()
            }
            recyclerView.setSwipeItemMenuEnabled(true)
        }
        if (getActivity() is PrivateActivity) {
            (getActivity() as PrivateActivity?)?.setSelectedModel(false)
            (getActivity() as PrivateActivity?)?.modifyToolbar()
            adapter!!.setSelectModel(false)
            recyclerView.setSwipeItemMenuEnabled(true)
        } else if (getActivity() is BlockActivity) {
            (getActivity() as BlockActivity?)?.setSelectedModel(false)
            (getActivity() as BlockActivity?)?.modifyToolbar()
            adapter!!.setSelectModel(false)
            recyclerView.setSwipeItemMenuEnabled(true)
        }
    }

    override fun onConversationClicked(count: Int) {
        if (getActivity() is ConversationBaseActivity) {
            (getActivity() as ConversationBaseActivity?)?.updateSelectAllConversationStatus(count)
        }
    }

    /**
     * Enters selection mode: shows recyclerContainer only when the adapter reports isUseSelected,
     * switches the activity's toolbar, hides the MessengerActivity fab, and disables swipe menus
     * for the whole list.
     */
    override fun onItemLongClick() {
        if (getActivity() is MessengerActivity) {
            fragment.recyclerContainer!!.visibility = if (adapter!!.isUseSelected) View.VISIBLE else View.GONE
            (getActivity() as MessengerActivity?)?.setSelectedModel(true)
            (getActivity() as MessengerActivity?)?.modifyToolbar()

            ((getActivity() as MessengerActivity?)?.fab)!!.hide()
            recyclerView.setSwipeItemMenuEnabled(false)
        }
        if (getActivity() is PrivateActivity) {
            fragment.recyclerContainer!!.visibility = if (adapter!!.isUseSelected) View.VISIBLE else View.GONE
            (getActivity() as PrivateActivity?)?.setSelectedModel(true)
            (getActivity() as PrivateActivity?)?.modifyToolbar()
            recyclerView.setSwipeItemMenuEnabled(false)
        } else if (getActivity() is BlockActivity) {
            fragment.recyclerContainer!!.visibility = if (adapter!!.isUseSelected) View.VISIBLE else View.GONE
            (getActivity() as BlockActivity?)?.setSelectedModel(true)
            (getActivity() as BlockActivity?)?.modifyToolbar()
            recyclerView.setSwipeItemMenuEnabled(false)
        }
    }

    /**
     * OPT is the category chosen for the OTP folder tab; CUSTOMIZED covers every user folder with
     * a positive id.
     */
    enum class TabCategory {
        ALL,
        ARCHIVED,
        PRIVATE,
        UNREAD,
        BLACKLIST,
        OPT,
        CUSTOMIZED,
    }
}
