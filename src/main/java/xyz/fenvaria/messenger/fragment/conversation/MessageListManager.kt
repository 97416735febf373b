/*
 * Shows one conversation in the activity's message_list_container over the list, and restores the
 * page when it closes. expandedConversation is the only state kept: openConversation sets it,
 * closeConversation clears it, and isExpanded lets the list fragment decide what back does. While
 * a conversation is open, list scrolling is off, and in MessengerActivity the fab is hidden and
 * the toolbar shows the conversation.
 */
package xyz.fenvaria.messenger.fragment.conversation

import android.os.Handler
import android.os.Looper
import android.view.View
import app.tasks.DeferredCall
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.adapter.view_holder.ConversationViewHolder
import xyz.fenvaria.messenger.fragment.message.MessageInstanceManager
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Conversation

/**
 * Opens a conversation of the list in the page's message container, and closes it again.
 */
class MessageListManager(private val fragment: ConversationListFragment) {

    private val handler = Handler(Looper.getMainLooper())
    private var expandedConversation: Conversation? = null

    val isExpanded: Boolean
        get() = expandedConversation != null

    /**
     * A conversation named by the fragment's arguments or the activity's intent (a notification,
     * a shortcut) is opened once, after the list has been laid out.
     */
    fun tryOpeningFromArguments() {
        var conversationId = fragment.arguments?.getLong(ConversationListFragment.ARG_CONVERSATION_ID, -1L) ?: -1L
        // The argument and the intent extra are both removed once read, so recreating the page or
        // reloading the list does not open the same conversation again.
        fragment.arguments?.remove(ConversationListFragment.ARG_CONVERSATION_ID)
        val intent = fragment.activity?.intent
        if (conversationId == -1L && intent != null) {
            conversationId = intent.getLongExtra("conversation_id", -1L)
        }
        intent?.removeExtra("conversation_id")
        // No id, or the id that is already open, means nothing to do.
        if (conversationId == -1L || expandedConversation?.id == conversationId) return
        handler.postDelayed(DeferredCall(fragment, conversationId, 1), OPEN_DELAY)
    }

    fun openConversation(conversationId: Long) {
        val context = fragment.context ?: return
        // The adapter's loaded list is tried first, and the database only when the id is not
        // there; an unknown id opens nothing.
        val conversation = fragment.adapter?.conversations?.firstOrNull { it.id == conversationId }
            ?: DataSource.getConversation(context, conversationId)
            ?: return
        openConversation(conversation)
    }

    fun openConversation(conversation: Conversation) {
        val activity = fragment.activity ?: return
        // A transaction is not committed on a finishing or destroyed activity, so the open is
        // dropped in that case.
        if (activity.isFinishing || activity.isDestroyed) return
        expandedConversation = conversation
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.message_list_container, MessageInstanceManager.newInstance(conversation, -1, false))
            .commitAllowingStateLoss()
        activity.findViewById<View>(R.id.message_list_container)?.visibility = View.VISIBLE
        // Only an unread conversation is written as read; the in-memory flag is set when its row
        // contracts on close.
        if (!conversation.read) {
            DataSource.readConversation(activity, conversation.id)
        }
        // The list underneath stops scrolling while the conversation covers it.
        fragment.recyclerManager.canScroll(false)
        if (activity is MessengerActivity) {
            activity.fab.hide()
            activity.modifyToolbar()
            activity.toolbar.title = conversation.title
        }
    }

    fun closeConversation() {
        val activity = fragment.activity ?: return
        val conversation = expandedConversation ?: return
        // Cleared at once, so a second close call returns early.
        expandedConversation = null
        val fragmentManager = activity.supportFragmentManager
        fragmentManager.findFragmentById(R.id.message_list_container)?.let {
            fragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        activity.findViewById<View>(R.id.message_list_container)?.visibility = View.GONE
        fragment.recyclerManager.canScroll(true)

        val adapter = fragment.adapter
        val index = adapter?.conversations?.indexOfFirst { it.id == conversation.id } ?: -1
        if (adapter != null && index >= 0) {
            // The list index is mapped through the data provider to an adapter position; a row
            // scrolled out of view has no holder and is not redrawn.
            val holder = fragment.recyclerView
                .findViewHolderForAdapterPosition(adapter.dataProvider.getPosition(index)) as? ConversationViewHolder
            if (holder != null) fragment.onConversationContracted(holder)
        }
        if (activity is MessengerActivity) {
            activity.fab.show()
            activity.modifyToolbar()
            activity.title = activity.getString(R.string.app_title)
            // Going back to the list is counted through the activity's request controller.
            activity.requestController.increaseUserViewMessageBackHomeCounts()
        }
    }

    companion object {
        private const val OPEN_DELAY = 200L
    }
}
