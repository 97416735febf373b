/*
 * Supplies ViewPager2 with a new page for each of its two positions: keyword blocks first and
 * number blocks second.
 */
package xyz.fenvaria.messenger.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import xyz.fenvaria.messenger.fragment.BlockContactFragment
import xyz.fenvaria.messenger.fragment.BlockKeywordFragment

/**
 * The two pages of the custom block screen (CustomBlockedFragment): 0 blocked keywords,
 * 1 blocked numbers.
 */
class BlockItemAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        // Any position other than 0 or 1 throws, so getItemCount and these cases must change
        // together.
        return when (position) {
            0 -> BlockKeywordFragment()
            1 -> BlockContactFragment()
            else -> throw IllegalStateException("Invalid position: $position")
        }
    }
}
