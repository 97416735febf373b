/*
 * Applies bulk actions to the conversations held in the adapter's selected set: block, unblock,
 * mark or unmark private, mute, mark read, pin, archive and delete. Each action sets `handled` and
 * then calls dealWithFunction, which either ends selection mode or reports the selected count to
 * the adapter's item listener. prepareSelection and selectItem rebuild the selected set from the
 * isChecked flags of the shared conversation list. The block and mark-private actions first show a
 * dialog, and their writes run only from its OK button. unBlacklist does its database work on an
 * IO coroutine and switches back to Main before touching the list or the listener.
 */
package xyz.fenvaria.messenger.fragment.conversation

import android.content.DialogInterface
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import analytics.Analytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.adapter.conversation.ConversationListAdapter
import xyz.fenvaria.messenger.fragment.conversation.ConversationRecyclerViewManager.TabCategory
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Blacklist
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.Private
import xyz.fenvaria.messenger.shared.util.PhoneNumbersUtils
import xyz.fenvaria.messenger.shared.util.PrivateUtils
import xyz.fenvaria.messenger.shared.util.listener.SelectConversationListener
import xyz.fenvaria.messenger.utils.ToastUtils

/**
 * Applies actions to the conversations selected in the conversation list.
 */
class ConversationMultiHelper(
    val adapter: ConversationListAdapter,
    val fragment: ConversationListFragment,
) {

    /**
     * When true, dealWithFunction closes selection mode. When false, it keeps selection open and
     * reports the count.
     */
    var handled = false
    /**
     * Lazy keeps the first value read, including null if the fragment had no activity at that
     * moment.
     */
    private val activity: FragmentActivity? by lazy {
        fragment.activity
    }
    /**
     * This is the same list object as adapter.conversations, so in-place changes made by the
     * adapter show up here. If the adapter assigns a new list, this field still points to the old
     * one.
     */
    private val conversations: MutableList<Conversation> = adapter.conversations
    private val source = DataSource
    private var selectConversationListener: SelectConversationListener? = null

    /**
     * With handled true, it turns off the adapter's selection flag, cancels through the listener,
     * redraws the list and hides the multi-selector. Otherwise it reports the count: 3 selected
     * gives onItemCount(3). With 0 selected it gives onItemCount(0) when deselectAll is true, and
     * onCancelSelectClick otherwise.
     */
    private fun dealWithFunction(deselectAll: Boolean = false) {
        if (handled) {
            adapter.useSelected = false
            if (adapter.conversationItemListener != null) {
                adapter.conversationItemListener!!.onCancelSelectClick()
            }
            adapter.notifyDataSetChanged()
            (activity as? ConversationMultiSelectorCallback)?.onShowMultiSelector(false)
        } else {
            // Without an item listener there is nowhere to report the count, so the non-handled
            // branch does nothing.
            if (adapter.conversationItemListener == null) {
                return
            }
            if (adapter.selectedConversations.size == 0) {
                if (deselectAll) {
                    adapter.conversationItemListener!!.onItemCount(0)
                } else {
                    adapter.conversationItemListener!!.onCancelSelectClick()
                }
            } else {
                adapter.conversationItemListener!!.onItemCount(adapter.selectedConversations.size)
            }

        }
    }

    fun unBlacklist() {
        Analytics.getInstance().track("CLK_BlacklistUnblock", null)
        // The work is skipped when the activity is missing, finishing or destroyed.
        activity?.takeIf { !it.isFinishing && !it.isDestroyed }?.let { activity ->
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                val blackLists = source.getBlacklistsAsList(activity)
                adapter.selectedConversations.forEach { conversation ->
                    val firstNumber = conversation.phoneNumbers?.split(",")?.map { PhoneNumbersUtils.clearFormatting(it) }?.firstOrNull()
                    // A blacklist row matches either the raw comma-joined string or the first
                    // cleaned number. findLast returns one row, so at most one row is deleted per
                    // conversation.
                    val blackList = blackLists.findLast { it.phoneNumber == conversation.phoneNumbers || it.phoneNumber == firstNumber }
                    if (blackList != null) {
                        source.deleteBlacklist(activity, blackList.id)
                        // The conversation is unblocked only when an id is found for its numbers.
                        // The blacklist row is deleted either way.
                        val conversationId = conversation.phoneNumbers?.let {
                            source.findConversationId(activity, it)
                        }
                        conversationId?.let { _ ->
                            source.unBlockConversation(activity, conversationId)
                        }
                    }
                }
                // The reload and the listener calls touch views, so they run on the main thread
                // after all deletions finish.
                withContext(Dispatchers.Main) {
                    handled = true
                    fragment.recyclerManager.loadConversations()
                    dealWithFunction(false)
                }
            }
        }
    }

    /**
     * When listener is true, it asks for confirmation and then marks the selection private. When
     * false, it removes privacy at once with no dialog.
     */
    fun `private`(tabCategory: String, listener: Boolean = true) {
        handled = false
        if (listener) {
            AlertDialog.Builder(activity!!)
                .setMessage(activity!!.getString(R.string.tv_add_private_all, adapter.selectedConversations.size))
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    onPrivateConfirmClick()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        } else {
            // Unmarking clears the flag, saves the settings, and then deletes the private record
            // for each cleaned number of the conversation.
            for (conversation in adapter.selectedConversations) {
                conversation.setPrivate(false)
                source.updateConversationSettings(activity!!, conversation)
                val phoneNumbers = conversation.phoneNumbers!!.split(",").map { PhoneNumbersUtils.clearFormatting(it) }
                for (number in phoneNumbers) {
                    DataSource.deletePrivateByPhoneNumbers(activity!!, number)
                }
            }
            handled = true
            fragment.recyclerManager.loadConversations()
            (activity as? MessengerActivity)?.showSetPasswordDialog()
            dealWithFunction(false)
        }
        // In the dialog branch, handled is still false here, so selection stays open and the count
        // is reported while the dialog shows.
        dealWithFunction(false)
    }

    /**
     * For each selected conversation it sets the private flag, saves it, and adds a Private record
     * per cleaned number. It then reloads the list and closes selection mode.
     */
    private fun onPrivateConfirmClick() {
        for (conversation in adapter.selectedConversations) {
            conversation.setPrivate(true)
            source.updateConversationSettings(activity!!, conversation)

            val phoneNumbers = conversation.phoneNumbers!!.split(",").map { PhoneNumbersUtils.clearFormatting(it) }
            for (number in phoneNumbers) {
                // A number that is already private shows a toast instead of being inserted again.
                // This happens once per such number, so one conversation can show several toasts.
                if (PrivateUtils.isPrivateNumber(activity!!, number)) {
                    ToastUtils.makeToast(activity, activity!!.getString(R.string.already_private_contact))
                } else {
                    val its = Private()
                    its.phoneNumber = number
                    DataSource.insertPrivate(activity!!, its)
                }
            }
        }
        handled = true
        fragment.recyclerManager.loadConversations()
        (activity as MessengerActivity).showSetPasswordDialog()
        dealWithFunction()
    }

    /**
     * It shows a confirmation dialog. OK blocks the selection, and Cancel only records analytics.
     */
    fun blacklist() {
        Analytics.getInstance().track("ACT_ShowBlacklistConfirm", hashMapOf<String, Any>("scene" to "conversation_list_long_press"))
        handled = false
        AlertDialog.Builder(activity!!)
            .setMessage(activity!!.getString(R.string.tv_add_blacklist_all))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                onBlacklistConfirmClick()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, which -> onMultiSelectDialogClick(dialog, which) }
            .show()
        // This runs while the dialog is still open, with handled false, so selection mode stays
        // active until OK is pressed.
        dealWithFunction()
    }

    /** Cancelling the blacklist confirmation only records the choice. */
    fun onMultiSelectDialogClick(dialog: DialogInterface?, which: Int) {
        Analytics.getInstance().track("CLK_CancelBlacklistConfirm", hashMapOf<String, Any>("scene" to "conversation_list_long_press"))
    }

    private fun onBlacklistConfirmClick() {
        Analytics.getInstance().track("CLK_OKBlacklistConfirm", hashMapOf<String, Any>("scene" to "conversation_list_long_press"))
        for (conversation in adapter.selectedConversations) {
            val blacklist = Blacklist()
            // Only the first cleaned number is stored, so for "a,b" just a is blacklisted. The
            // conversation itself is still flagged as blocked.
            blacklist.phoneNumber = conversation.phoneNumbers!!.split(",").map { PhoneNumbersUtils.clearFormatting(it) }.firstOrNull() ?: ""
            DataSource.insertBlacklist(activity!!, blacklist)
            conversation.blocked = true
            source.updateConversationSettings(activity!!, conversation)
        }
        // Here selection mode is closed before the list reloads, which is the opposite order from
        // unBlacklist.
        handled = true
        dealWithFunction()
        fragment.recyclerManager.loadConversations()
    }

    fun selectAll() {
        handled = false
        adapter.selectedConversations.clear()
        // The sections lie one after another, so their rows are the first rows of the list.
        for (i in 0 until adapter.getSectionCounts().sumOf { it.count }) {
            // Rows with ids -10001 and -10000 are neither selected nor checked.
            if (conversations[i].id != -10001L && conversations[i].id != -10000L) {
                adapter.selectedConversations.add(conversations[i])
                conversations[i].isChecked = true
            }
        }
        adapter.notifyDataSetChanged()
        Analytics.getInstance().track("CLK_SelectAllConversation", null)
        // If every row in range is skipped, nothing is selected and the listener receives
        // onCancelSelectClick.
        dealWithFunction(deselectAll = false)
    }

    /**
     * Passing deselectAll = true reports a count of 0 instead of cancelling, so selection mode
     * stays open with nothing checked.
     */
    fun deselectAll() {
        handled = false
        adapter.selectedConversations.clear()
        for (i in 0 until adapter.getSectionCounts().sumOf { it.count }) {
            if (conversations[i].id != -10001L && conversations[i].id != -10000L) {
                conversations[i].isChecked = false
            }
        }
        adapter.notifyDataSetChanged()
        Analytics.getInstance().track("CLK_SelectAllConversation", null)
        dealWithFunction(deselectAll = true)
    }

    /**
     * It rebuilds the selected set from the isChecked flags, passes it to the fragment's function
     * adapter, notifies the select listener and shows the multi-selector.
     */
    fun prepareSelection() {
        handled = false
        adapter.selectedConversations.clear()
        if (conversations.size > 0) {
            for (i in 0 until conversations.size) {
                if (conversations[i].isChecked) {
                    adapter.selectedConversations.add(conversations[i])
                }
            }
        }
        if (adapter.selectedConversations.size == 0) {
            if (adapter.conversationItemListener != null) {
                adapter.conversationItemListener!!.onCancelSelectClick()
            }
        }
        fragment.mMultipleFunctionAdapter?.setSelectedConversations(adapter.selectedConversations)
        dealWithFunction()
        selectConversationListener?.onConversationClicked(adapter.selectedConversations.size)
        (activity as? ConversationMultiSelectorCallback)?.onShowMultiSelector(true)
    }


    /**
     * It rebuilds the selected set the same way, but leaves handled unchanged and does not call
     * dealWithFunction. The listener only learns whether anything is selected.
     */
    fun selectItem() {
        adapter.selectedConversations.clear()
        if (conversations.size > 0) {
            for (i in 0 until conversations.size) {
                if (conversations[i].isChecked) {
                    adapter.selectedConversations.add(conversations[i])
                }
            }
        }

        selectConversationListener?.onConversationSelected(adapter.selectedConversations.size > 0)
    }

    fun delete(tabCategory: TabCategory) {
        handled = true
        for (conversation in adapter.selectedConversations) {
            // The adapter position is the list index plus one. For example, the conversation at
            // index 0 is removed at position 1.
            adapter.deleteItem(conversations.indexOf(conversation) + 1)
        }
        // After removing rows, native ad items are removed and inserted again before the redraw.
        adapter.dataProvider.deleteAllNativeAdsItemAndReInsert()
        adapter.notifyDataSetChanged()
        dealWithFunction()
    }

    fun mute(tabCategory: TabCategory) {
        handled = true
        // If any selected conversation is unmuted, all are muted. Only when all are already muted
        // are they all unmuted. For example, 2 muted and 1 unmuted gives 3 muted.
        val ishasNotMute = adapter.selectedConversations.any { !it.mute }
        for (conversation in adapter.selectedConversations) {
            conversation.mute = ishasNotMute
            DataSource.updateConversationSettings(activity!!, conversation)
        }
        fragment.recyclerManager.loadConversations()
        Analytics.getInstance().track("CLK_SilentConversation", null)
        dealWithFunction()
    }

    fun maskAsRead(tabCategory: TabCategory) {
        handled = true
        // If any selected conversation is unread, all become read. Only an all-read selection
        // becomes all unread.
        val ishasUnread = adapter.selectedConversations.any { !it.read }
        for (conversation in adapter.selectedConversations) {
            conversation.read = ishasUnread
            source.updateConversationSettings(activity!!, conversation, true)
        }
        fragment.recyclerManager.loadConversations()
        Analytics.getInstance().track("CLK_MarkUnread", null)
        dealWithFunction()
    }

    fun archive() {
        Analytics.getInstance().track("CLK_Archive", hashMapOf<String, Any>("scene" to "conversation_list_long_press"))
        handled = true
        for (conversation in adapter.selectedConversations) {
            // As in delete, the adapter position is the list index plus one.
            adapter.archiveItem(conversations.indexOf(conversation) + 1)
            Log.d("ConversationMultiHelper", "archive: " + conversations.indexOf(conversation))
        }
        adapter.dataProvider.deleteAllNativeAdsItemAndReInsert()
        adapter.notifyDataSetChanged()
        dealWithFunction()
    }

    fun pin() {
        Analytics.getInstance().track("CLK_PinConversation", hashMapOf<String, Any>("scene" to "conversation_list_long_press"))
        handled = true
        for (conversation in adapter.selectedConversations) {
            // Pin flips each conversation on its own. In a mixed selection, pinned ones become
            // unpinned and unpinned ones become pinned.
            conversation.pinned = !conversation.pinned
            source.updateConversationSettings(activity!!, conversation)
        }
        fragment.recyclerManager.loadConversations()
        Analytics.getInstance().track("CLK_PinnedConversation", null)
        dealWithFunction()
    }


    fun setSelectedListener(listener: SelectConversationListener) {
        this.selectConversationListener = listener
    }

    /**
     * This is implemented by the host activity and called through a safe cast, so other hosts
     * ignore it. It receives true from prepareSelection and false when an action closes selection
     * mode.
     */
    interface ConversationMultiSelectorCallback {
        fun onShowMultiSelector(show: Boolean)
    }
}
