package xyz.fenvaria.messenger.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment

/**
 * Unread conversations only (ConversationRecyclerViewManager reads them for this type), without
 * the folder tabs.
 */
class UnreadConversationListFragment : ConversationListFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        recyclerManager.isTabNeedVisibility(false)
        return view
    }

    override fun noConversationsText(): String? = getString(R.string.no_unread_messages_description)

    override fun noConversationsIcon(): Drawable? {
        val context = context ?: return null
        return ContextCompat.getDrawable(context, R.drawable.ic_empty_unread)
    }
}
