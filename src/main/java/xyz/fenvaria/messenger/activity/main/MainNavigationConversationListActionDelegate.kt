/*
 * Switches the main page's list container to the drawer's other pages and keeps the drawer's
 * counts. showPage closes any open conversation, clears the controller's home-list reference and
 * posts the new fragment; switchToFragment swaps it in under the selected item's title.
 * updateSuggestions reads the counts on a new thread into three volatile fields, and
 * updateTapToSeeMore shows them on the main thread. The private box and settings are separate
 * activities, after which the drawer returns to home.
 */
package xyz.fenvaria.messenger.activity.main

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.activity.DispatchRunnable
import androidx.fragment.app.Fragment
import ads2.TaskRunnable
import analytics.Analytics
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.activity.PasscodeLockActivity
import xyz.fenvaria.messenger.activity.PrivateActivity
import xyz.fenvaria.messenger.activity.SettingsActivity
import xyz.fenvaria.messenger.fragment.ArchivedConversationListFragment
import xyz.fenvaria.messenger.fragment.BlacklistConversationFragment
import xyz.fenvaria.messenger.fragment.FolderConversationListFragment
import xyz.fenvaria.messenger.fragment.UnreadConversationListFragment
import xyz.fenvaria.messenger.fragment.StarListFragment
import xyz.fenvaria.messenger.fragment.ScheduledMessagesFragment
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings

/**
 * The drawer's list pages (archived, blocked, starred), the private box and settings, and the
 * counts shown beside the drawer items.
 */
class MainNavigationConversationListActionDelegate(
    private val activity: MessengerActivity,
    private val controller: MainNavigationController
) {
    /**
     * This handler is bound to the main looper, so work posted from the counting thread reaches
     * the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * These are volatile because updateSuggestions writes them on a worker thread and
     * updateTapToSeeMore reads them on the main thread.
     */
    @Volatile
    private var archivedCount = 0
    @Volatile
    private var blockedCount = 0
    @Volatile
    private var privateCount = 0

    fun displayArchived(): Boolean {
        showPage(ArchivedConversationListFragment())
        return true
    }

    fun displayUnread(): Boolean {
        showPage(UnreadConversationListFragment())
        return true
    }

    fun displayFolder(folderId: Long): Boolean {
        showPage(FolderConversationListFragment.newInstance(folderId))
        return true
    }

    fun displayBlacklist(): Boolean {
        showPage(BlacklistConversationFragment.newInstance("sidebar"))
        return true
    }

    fun displayStarred(): Boolean {
        Analytics.getInstance().logEvent("CLK_StarredMessages", null)
        showPage(StarListFragment.newInstance())
        return true
    }

    fun displayScheduledMessages(): Boolean {
        showPage(ScheduledMessagesFragment())
        return true
    }

    /**
     * Without a passcode the private box opens at once; with one, the lock screen comes first and
     * MainResultHandler opens the box on request code 185.
     */
    fun displayPrivate(): Boolean {
        // A null or blank passcode, such as "   ", counts as no passcode.
        if (Settings.privateConversationsPasscode.isNullOrBlank()) {
            Analytics.getInstance().logEvent("ACT_EnterPrivate", hashMapOf<String, Any>("source" to "sidebar"))
            activity.startActivity(Intent(activity, PrivateActivity::class.java))
            // The box is its own activity, so the drawer and list go back to home beneath it.
            controller.onNavigationItemSelected(R.id.drawer_conversation)
        } else {
            PasscodeLockActivity.show(activity, 185)
        }
        return true
    }

    fun displaySettings(): Boolean {
        activity.startActivity(Intent(activity, SettingsActivity::class.java))
        // Settings work the same way: the main page returns to home while settings opens on top.
        controller.onNavigationItemSelected(R.id.drawer_conversation)
        return true
    }

    private fun showPage(fragment: Fragment) {
        // The home list leaves the container; the page is put in on the next loop.
        controller.closeConversation()
        controller.conversationListFragment = null
        handler.post(TaskRunnable(this, fragment, 21))
    }

    /** Counts are read off the main thread and shown back on it. */
    fun refreshDrawerCounts() {
        // Each call starts its own thread, and nothing cancels an earlier one.
        Thread { updateSuggestions(this) }.start()
    }

    private fun setCount(itemId: Int, count: Int) {
        // Items without an action view, or without the number text, are skipped.
        val actionView = activity.navView.menu.findItem(itemId)?.actionView ?: return
        val number = actionView.findViewById<TextView>(R.id.tv_menu_number) ?: return
        number.text = count.toString()
        // A count of zero hides the number; a count of 3 shows "3".
        number.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmStatic
        fun switchToFragment(delegate: MainNavigationConversationListActionDelegate, fragment: Fragment) {
            val activity = delegate.activity
            // The posted switch may run after the activity has closed; in that case no transaction
            // is attempted.
            if (activity.isFinishing || activity.isDestroyed) return
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.conversation_list_container, fragment)
                .commitAllowingStateLoss()
            // The other pages have no compose button.
            activity.fab.hide()
            activity.title = delegate.controller.getSelectedNavigationItem()?.title
                ?: activity.getString(R.string.app_title)
        }

        /** Reads the drawer counts (runs on a worker thread). */
        @JvmStatic
        fun updateSuggestions(delegate: MainNavigationConversationListActionDelegate) {
            val context = delegate.activity.applicationContext
            // Any failure prints the stack trace and stops before posting, so the drawer keeps its
            // old numbers. Counts already read in this pass stay in the fields until the next
            // successful paint.
            try {
                delegate.archivedCount = DataSource.getArchivedConversationsAsList(context).size
                delegate.blockedCount = DataSource.getBlockedConversationsAsList(context).size
                delegate.privateCount = DataSource.getPrivateConversationsAsList(context).size
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
            // The result is posted back so the drawer views change only on the main thread.
            delegate.handler.post(DispatchRunnable(delegate, 24))
        }

        /** Shows the counts read by updateSuggestions beside their drawer items. */
        @JvmStatic
        fun updateTapToSeeMore(delegate: MainNavigationConversationListActionDelegate) {
            // Counts are not painted on a closing activity.
            if (delegate.activity.isFinishing || delegate.activity.isDestroyed) return
            delegate.setCount(R.id.drawer_archived, delegate.archivedCount)
            delegate.setCount(R.id.drawer_mute_contacts, delegate.blockedCount)
            delegate.setCount(R.id.drawer_private, delegate.privateCount)
        }

        @JvmStatic
        fun runConversationListAction(delegate: MainNavigationConversationListActionDelegate) {
            delegate.refreshDrawerCounts()
        }
    }
}
