/*
 * Supplies the forward screen's two pager pages, each built with the forwarding activity.
 */
package xyz.fenvaria.messenger.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import xyz.fenvaria.messenger.activity.MessageForwardActivity
import xyz.fenvaria.messenger.fragment.ForwardContactSelectedFragment
import xyz.fenvaria.messenger.fragment.ForwardConversationSelectedFragment

/**
 * The two pages of the forward screen: 0 conversations, 1 contacts. Both report the picked target
 * to the activity.
 */
class ForwardAdapter(private val activity: MessageForwardActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            // getItemCount is fixed at 2, so only positions 0 and 1 are requested; any other
            // position throws.
            0 -> ForwardConversationSelectedFragment(activity)
            1 -> ForwardContactSelectedFragment(activity)
            else -> throw IllegalStateException("Invalid position: $position")
        }
    }
}
