/*
 * Feeds a three-page pager, building each page as a content fragment for one hint state.
 */
package xyz.fenvaria.messenger.feature.encryption

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class EncryptionHintContentAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment {
        // Position 0 and any out-of-range position fall to ENABLE.
        val state = when (position) {
            1 -> EncryptionHintState.INVITE
            2 -> EncryptionHintState.DONE
            else -> EncryptionHintState.ENABLE
        }

        return EncryptionHintContentFragment.newInstance(state)
    }
}
