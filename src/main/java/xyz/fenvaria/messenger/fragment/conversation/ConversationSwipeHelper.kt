/*
 * Puts off the database delete of a swiped conversation until its undo snackbar goes away, and
 * offers undo for archiving. Waiting deletes are kept in pendingDeletes. Whichever comes first,
 * the snackbar's dismissal on a worker thread or clearPending, removes the entry and does the
 * delete, and that removal keeps the two from both deleting it. handleList deletes the
 * conversations and then posts a TaskRouter to the main-thread handler.
 */
package xyz.fenvaria.messenger.fragment.conversation

import android.os.Handler
import android.os.Looper
import android.view.View
import ads2.DispatchRunnable
import app.ui.listeners.TaskRouter
import com.google.android.material.snackbar.Snackbar
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Conversation

/**
 * Swiped-away conversations with an undo: a deleted one is only removed from the database when
 * its snackbar goes away without undo, or when the list is read again.
 */
class ConversationSwipeHelper(private val fragment: ConversationListFragment) {

    private val pendingDeletes = mutableListOf<Conversation>()
    private val handler = Handler(Looper.getMainLooper())

    private fun snackbarParent(): View? {
        // The activity's snackbar container is preferred; the fragment's own view is the fallback.
        return fragment.activity?.findViewById(R.id.snackbar_container) ?: fragment.view
    }

    fun onSwipeToDelete(conversation: Conversation) {
        pendingDeletes.add(conversation)
        // With nowhere to show an undo, the swipe is made final at once.
        val parent = snackbarParent() ?: run {
            clearPending()
            return
        }
        Snackbar.make(parent, R.string.conversation_deleted, Snackbar.LENGTH_LONG)
            .setAction(R.string.undo) {
                // The conversation was never deleted from the database, so reloading the list
                // brings it back.
                pendingDeletes.remove(conversation)
                fragment.recyclerManager.loadConversations()
            }
            .addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    // An undo tap dismisses with DISMISS_EVENT_ACTION and has already removed the
                    // entry; remove returning false also means clearPending already deleted it, so
                    // no conversation is deleted twice.
                    if (event != DISMISS_EVENT_ACTION && pendingDeletes.remove(conversation)) {
                        Thread(DispatchRunnable(listOf(conversation), this@ConversationSwipeHelper, 21)).start()
                    }
                }
            })
            .show()
    }

    fun onSwipeToArchive(conversation: Conversation) {
        val parent = snackbarParent() ?: return
        Snackbar.make(parent, R.string.conversation_archived, Snackbar.LENGTH_LONG)
            .setAction(R.string.undo) {
                val context = fragment.context ?: return@setAction
                // Undoing an archive reverses it in the database, then reloads the list.
                DataSource.unarchiveConversation(context, conversation.id)
                fragment.recyclerManager.loadConversations()
            }
            .show()
    }

    /** Deletes what still waits for its snackbar, before the list is read again. */
    fun clearPending() {
        if (pendingDeletes.isEmpty()) return
        // Copied and cleared before deleting, so a snackbar dismissed later finds nothing left to
        // delete.
        val conversations = ArrayList(pendingDeletes)
        pendingDeletes.clear()
        handleList(conversations, this)
    }

    companion object {
        /** Deletes the conversations (may run on a worker thread). */
        @JvmStatic
        fun handleList(conversations: List<*>, helper: ConversationSwipeHelper) {
            val context = helper.fragment.context?.applicationContext ?: return
            for (item in conversations) {
                // Items that are not Conversations are skipped.
                val conversation = item as? Conversation ?: continue
                DataSource.deleteConversation(context, conversation.id)
            }
            helper.handler.post(TaskRouter(conversations, helper, 6))
        }

        /** Back on the main thread once the deletions are stored. */
        @JvmStatic
        fun onConversationsLoaded(conversations: List<*>, helper: ConversationSwipeHelper) {
            if (helper.fragment.isAdded) {
                helper.fragment.onUpdateEmptyViewStatus()
            }
        }
    }
}
