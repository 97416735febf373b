/*
 * Keeps a per-conversation draft in DataSource. loadDraft reads it on a background thread into
 * pendingDraft and posts to the main thread, where applyDraft puts it in the send bar's entry.
 * saveDraft runs from the fragment's onPause and writes the trimmed entry text back, or deletes
 * the draft when that text is empty. pendingDraft is the only state passed between the background
 * read and the main-thread apply.
 */
package xyz.fenvaria.messenger.fragment.message

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.consent.DispatchRunnable
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType

/** Keeps the unsent text of a conversation: saved when the conversation is left, put back when it is opened. */
class DraftManager(private val fragment: MessageListFragment) {

    private val handler = Handler(Looper.getMainLooper())
    private var pendingDraft: String? = null

    /**
     * Prefers the shown conversation's id and falls back to the arguments; -1 means there is no
     * conversation, and every method then returns without touching storage.
     */
    private val conversationId: Long
        get() = fragment.currentConversation?.id ?: fragment.argManager.conversationId

    /** Reads the draft off the main thread and puts it in the send bar. */
    fun loadDraft() {
        val context = fragment.context?.applicationContext ?: return
        val activity = fragment.activity ?: return
        val conversationId = conversationId
        if (conversationId == -1L) return
        Thread {
            pendingDraft = DataSource.getDraftText(context, conversationId)
            if (pendingDraft != null) handler.post(DispatchRunnable(activity, this, 21))
        }.start()
    }

    /** Saves the typed text as the draft (an empty field removes it). */
    fun saveDraft() {
        val context = fragment.context?.applicationContext ?: return
        val conversationId = conversationId
        if (conversationId == -1L) return
        // Example: "  hi " is saved as "hi", while "   " trims to empty and deletes the draft;
        // when the entry can't be reached, nothing changes.
        val text = runCatching { fragment.sendManager.messageEntry.text.toString().trim() }.getOrNull() ?: return
        if (text.isEmpty()) {
            DataSource.deleteDrafts(context, conversationId)
        } else {
            DataSource.insertDraft(context, conversationId, text, MimeType.TEXT_PLAIN)
        }
    }

    companion object {
        @JvmStatic
        fun applyDraft(activity: FragmentActivity, manager: DraftManager) {
            val draft = manager.pendingDraft ?: return
            // Cleared before the checks below, so a loaded draft is applied at most once, even
            // when the screen has gone away.
            manager.pendingDraft = null
            if (activity.isFinishing || !manager.fragment.isAdded) return
            val entry = runCatching { manager.fragment.sendManager.messageEntry }.getOrNull() ?: return
            // Only an empty field takes the draft, so text typed while the read ran is never
            // overwritten; the cursor is then placed at the draft's end.
            if (entry.text.isNullOrEmpty()) {
                entry.setText(draft)
                entry.setSelection(draft.length)
            }
        }
    }
}
