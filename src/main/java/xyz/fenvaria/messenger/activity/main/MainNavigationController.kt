/*
 * Runs the main page's drawer and the page shown in conversation_list_container. A drawer tap
 * records the item and its id and posts work, part of it after DRAWER_CLOSE_DELAY. navigate maps
 * the id to the home list, a fixed page or a user folder, and hands pages to
 * conversationActionDelegate. conversationListFragment is the shared state: it is set when the
 * home list is shown or restored, cleared by the delegate when another page replaces the list, and
 * read by the conversation-open, close and back paths.
 */
package xyz.fenvaria.messenger.activity.main

import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import androidx.activity.DispatchRunnable
import androidx.activity.j_2
import androidx.core.view.GravityCompat
import ads.debug.ActionRunnable
import ads.debug.ClickDispatcher
import app.core.AppGlobals
import com.google.android.material.navigation.NavigationView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.fragment.StarListFragment
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment
import xyz.fenvaria.messenger.shared.util.DrawerItemHelper

/**
 * The drawer of the main page and the pages it switches between in the list container; the
 * conversation list is the home page.
 */
open class MainNavigationController(
    private val activity: MessengerActivity,
    private val globals: AppGlobals
) : NavigationView.OnNavigationItemSelectedListener {

    /**
     * Both delegates are built with this controller while it is still being constructed, and call
     * back into it to close conversations and navigate.
     */
    val conversationActionDelegate = MainNavigationConversationListActionDelegate(activity, this)
    val messageActionDelegate = MainNavigationMessageListActionDelegate(activity, this)

    /** The home list while it is shown; null while another drawer page is. */
    var conversationListFragment: ConversationListFragment? = null

    /**
     * switchToFragment reads this item's title as the page title.
     */
    private var selectedItem: MenuItem? = null
    /**
     * runPendingAction reads this id; it stays 0 until an item is tapped.
     */
    private var pendingItemId = 0
    /**
     * Built on first use, from the activity's navView at that time.
     */
    private val drawerItemHelper by lazy { DrawerItemHelper(activity.navView) }
    private val handler = Handler(Looper.getMainLooper())

    fun getSelectedNavigationItem(): MenuItem? = selectedItem

    fun initDrawer() {
        val navView = activity.navView
        navView.setNavigationItemSelectedListener(this)
        activity.snoozeController.bindSnoozeButton(navView.getHeaderView(0)?.findViewById(R.id.snooze))
        activity.findViewById<View>(R.id.iv_conversation_top_bar_navigation)
            ?.setOnClickListener(ClickDispatcher(this, 16))
        // Home is checked at start, so the drawer matches the list shown first.
        checkItem(R.id.drawer_conversation)
        fillFolderItems()
    }

    /** The user's folders are listed in the drawer's folder group. */
    fun fillFolderItems() {
        drawerItemHelper.prepareDrawer()
    }

    private fun checkItem(itemId: Int) {
        // An id missing from the menu changes neither the check mark nor selectedItem.
        activity.navView.menu.findItem(itemId)?.let {
            it.isChecked = true
            selectedItem = it
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // runPendingAction reads pendingItemId, so the id is stored before anything is posted.
        selectedItem = item
        pendingItemId = item.itemId
        handler.post(ActionRunnable(this, 28))
        // The page switches once the drawer has slid away, so the switch does not stutter it.
        handler.postDelayed(DispatchRunnable(this, 23), DRAWER_CLOSE_DELAY)
        // Returning true tells NavigationView to show the item as selected.
        return true
    }

    /**
     * This is the direct form for callers that navigate without a drawer tap: the check mark is
     * set first, and there is no delay.
     */
    fun onNavigationItemSelected(itemId: Int): Boolean {
        checkItem(itemId)
        return navigate(itemId)
    }

    private fun navigate(itemId: Int): Boolean {
        return when (itemId) {
            R.id.drawer_conversation -> {
                activity.displayConversations()
                true
            }
            R.id.drawer_archived -> conversationActionDelegate.displayArchived()
            R.id.drawer_unread -> conversationActionDelegate.displayUnread()
            R.id.drawer_private -> conversationActionDelegate.displayPrivate()
            R.id.drawer_mute_contacts -> conversationActionDelegate.displayBlacklist()
            R.id.drawer_starred -> conversationActionDelegate.displayStarred()
            R.id.drawer_schedule -> conversationActionDelegate.displayScheduledMessages()
            R.id.drawer_settings -> conversationActionDelegate.displaySettings()
            else -> {
                // Any other id is looked up among the folder items; an id that is not a folder
                // leaves the tap unhandled.
                val folderId = drawerItemHelper.folderItems[itemId] ?: return false
                conversationActionDelegate.displayFolder(folderId)
            }
        }
    }

    /** Puts the home list in the list container, keeping the one already there. */
    fun displayConversations() {
        val fragmentManager = activity.supportFragmentManager
        val current = fragmentManager.findFragmentById(R.id.conversation_list_container)
        // The class comparison is exact, so a subclass of ConversationListFragment in the
        // container does not count and is replaced.
        if (current != null && current.javaClass == ConversationListFragment::class.java) {
            conversationListFragment = current as ConversationListFragment
        } else {
            // A new list gets the launching intent's "conversation_id", or -1 when the intent has
            // none.
            val fragment = ConversationListFragment.newInstance(
                activity.intent.getLongExtra("conversation_id", -1L)
            )
            conversationListFragment = fragment
            // commitAllowingStateLoss lets the switch happen even after state was saved, but the
            // change is then not kept if the activity is restored.
            fragmentManager.beginTransaction()
                .replace(R.id.conversation_list_container, fragment)
                .commitAllowingStateLoss()
        }
        checkItem(R.id.drawer_conversation)
        activity.title = activity.getString(R.string.app_title)
        // The drawer counts are refreshed each time home is shown.
        conversationActionDelegate.refreshDrawerCounts()
    }

    /** After a re-creation the fragment manager has put the list back by itself. */
    fun restoreConversationList() {
        // A page other than the list gives null here and is replaced by the home list below.
        conversationListFragment = activity.supportFragmentManager
            .findFragmentById(R.id.conversation_list_container) as? ConversationListFragment
        if (conversationListFragment == null) {
            displayConversations()
        }
    }

    /** Opens the conversation the launching intent names, once the list is there. */
    fun openConversationFromIntent() {
        handler.post(j_2(this, 24))
    }

    fun isConversationOpen(): Boolean {
        // This is false both when no list is shown and when the list's conversation is closed.
        return conversationListFragment?.isExpanded == true
    }

    fun closeConversation() {
        // Nothing happens when no list or manager is there.
        conversationListFragment?.messageListManager?.closeConversation()
    }

    /**
     * Back goes to the page first: the list closes an open conversation or a selection, other
     * drawer pages return to the list. False when back should leave the app.
     */
    fun onBackPressed(): Boolean {
        val current = activity.supportFragmentManager.findFragmentById(R.id.conversation_list_container)
        // The list answers for itself, closing an open conversation or a selection first.
        if (current is ConversationListFragment) {
            return current.onBackPressed()
        }
        // Any other page except the starred list returns home and consumes Back; the starred list
        // and an empty container give false.
        if (current != null && current !is StarListFragment) {
            activity.displayConversations()
            return true
        }
        return false
    }

    companion object {
        /**
         * Delay in milliseconds.
         */
        private const val DRAWER_CLOSE_DELAY = 250L

        @JvmStatic
        fun runPendingAction(controller: MainNavigationController) {
            // Delayed work may outlive the activity, and navigating then would touch a finished
            // screen.
            if (controller.activity.isFinishing || controller.activity.isDestroyed) return
            // This calls navigate directly, so no check mark is set here; the tap already recorded
            // the item.
            controller.navigate(controller.pendingItemId)
        }

        @JvmStatic
        fun runNavigationTask(controller: MainNavigationController) {
            // Does nothing while no home list is shown.
            controller.conversationListFragment?.messageListManager?.tryOpeningFromArguments()
        }

        @JvmStatic
        fun onNavigationClicked(controller: MainNavigationController, view: View) {
            // Each opening refreshes the counts and refills the folder items, so folders added
            // since the last opening appear.
            controller.activity.drawerLayout?.openDrawer(GravityCompat.START)
            controller.conversationActionDelegate.refreshDrawerCounts()
            controller.fillFolderItems()
        }

        @JvmStatic
        fun closeDrawer(controller: MainNavigationController) {
            controller.activity.drawerLayout?.closeDrawer(GravityCompat.START)
        }
    }
}
