/*
 * A ConversationListFragment limited to one folder, whose id comes from the arguments. It turns
 * tabs off through recyclerManager after the parent builds the view. queryConversations reads that
 * folder's conversations from DataSource.
 */
package xyz.fenvaria.messenger.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Conversation

/**
 * The conversations of one user folder, pinned first, opened from the drawer.
 */
class FolderConversationListFragment : ConversationListFragment() {

    /**
     * -1 when there are no arguments or no id was stored.
     */
    private val folderId: Long
        get() = arguments?.getLong(ARG_FOLDER_ID, -1L) ?: -1L

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        recyclerManager.isTabNeedVisibility(false)
        return view
    }

    fun queryConversations(context: Context): List<Conversation> {
        // sortedByDescending puts the higher pinned values first. The sort is stable, so ties keep
        // DataSource's order.
        return DataSource.getFolderConversationsAsList(context, folderId).sortedByDescending { it.pinned }
    }

    companion object {
        private const val ARG_FOLDER_ID = "folder_id"

        fun newInstance(folderId: Long): FolderConversationListFragment {
            val fragment = FolderConversationListFragment()
            // Stored as a long and read back in folderId.
            fragment.arguments = Bundle().apply { putLong(ARG_FOLDER_ID, folderId) }
            return fragment
        }
    }
}
