/*
 * Adapts the compose screen's menu actions to a conversation shown inside the main page. fragment
 * is looked up in message_list_container, and leaveConversation closes the conversation and
 * reloads the list instead of finishing the activity. Delete and the video-call fallback use
 * dialogs with one listener on both buttons, and the companion functions handle the answers.
 * pendingDelete carries the conversation from the delete dialog to its answer.
 */
package xyz.fenvaria.messenger.activity.main

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import app.ui2.AuthCancelClickListener
import elbero.DialogClickHandler
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.activity.compose.NavigationMessageListActionDelegate
import xyz.fenvaria.messenger.fragment.message.MessageListFragment
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Conversation

/**
 * The menu of the conversation opened on the main page: the compose screen's actions, where the
 * conversation closes back to the list instead of its screen, and this page's own delete and Duo.
 */
class MainNavigationMessageListActionDelegate(
    private val activity: MessengerActivity,
    private val controller: MainNavigationController
) : NavigationMessageListActionDelegate(activity) {
    /**
     * This is the conversation waiting for a delete answer; the first answer clears it.
     */
    private var pendingDelete: Conversation? = null

    /**
     * This is null when the container holds no message list, and conversationSchedule then reports
     * the item as unhandled.
     */
    override val fragment: MessageListFragment?
        get() = activity.supportFragmentManager.findFragmentById(R.id.message_list_container) as? MessageListFragment

    override fun leaveConversation() {
        // The conversation is closed, then the list is reloaded, so an archived, blocked, private
        // or deleted conversation drops out of view.
        controller.closeConversation()
        controller.conversationListFragment?.recyclerManager?.loadConversations()
    }

    override fun deleteConversation(conversation: Conversation): Boolean {
        // The conversation is stored here because the dialog's listener is given only this
        // delegate.
        pendingDelete = conversation
        // One listener serves both buttons, unlike the base version, where Cancel has none.
        val listener = AuthCancelClickListener(this, 2)
        AlertDialog.Builder(activity)
            .setMessage(R.string.delete_conversation_confirm)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, listener)
            .show()
        return true
    }

    /** Video call through Duo; without it the user is offered its store page. */
    override fun callWithDuo(conversation: Conversation): Boolean {
        val call = Intent("com.google.android.apps.tachyon.action.CALL")
            .setPackage("com.google.android.apps.tachyon")
            .setData(Uri.parse("tel:" + conversation.phoneNumbers))
        if (call.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(call)
            return true
        }
        // Both buttons share the listener here, and the store intent starts only if something
        // resolves it, so without a store app nothing happens, not even a toast.
        val store = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=com.google.android.apps.tachyon")
        )
        val listener = DialogClickHandler(this, store, 2)
        AlertDialog.Builder(activity)
            .setMessage(R.string.no_apps_found)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, listener)
            .show()
        return true
    }

    /** Opens a conversation of the list once its rows are there. */
    object ConversationSelector {
        @JvmStatic
        fun selectConversation(fragment: ConversationListFragment, conversationId: Long) {
            // The fragment may be detached by the time this runs; in that case no conversation is
            // opened.
            if (fragment.activity == null || !fragment.isAdded) return
            fragment.messageListManager.openConversation(conversationId)
        }
    }

    companion object {
        @JvmStatic
        fun onMessageListDialogClick(
            delegate: MainNavigationMessageListActionDelegate,
            dialog: DialogInterface,
            which: Int
        ) {
            dialog.dismiss()
            // A second answer finds nothing pending and stops here.
            val conversation = delegate.pendingDelete ?: return
            // pendingDelete is cleared before the button is checked, so Cancel forgets the
            // conversation too.
            delegate.pendingDelete = null
            if (which != DialogInterface.BUTTON_POSITIVE) return
            // The order is: close the open conversation, delete it, then reload so the list no
            // longer shows it.
            delegate.controller.closeConversation()
            DataSource.deleteConversation(delegate.activity, conversation.id)
            delegate.controller.conversationListFragment?.recyclerManager?.loadConversations()
        }

        @JvmStatic
        fun handleIntentDialogClick(
            delegate: MainNavigationMessageListActionDelegate,
            intent: Intent,
            dialog: DialogInterface,
            which: Int
        ) {
            dialog.dismiss()
            if (which != DialogInterface.BUTTON_POSITIVE) return
            // The intent is checked before starting, so a missing handler is skipped silently.
            if (intent.resolveActivity(delegate.activity.packageManager) != null) {
                delegate.activity.startActivity(intent)
            }
        }
    }
}
