/*
 * Gives a ViewPager2 three fixed pages, in order: bubble color, bubble shape and bubble text
 * color. FragmentStateAdapter calls createFragment to build a new fragment for each position it
 * shows.
 */
package xyz.fenvaria.messenger.feature.bubble.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import xyz.fenvaria.messenger.feature.bubble.fragment.BubbleColorFragment
import xyz.fenvaria.messenger.feature.bubble.fragment.BubbleShapeFragment
import xyz.fenvaria.messenger.feature.bubble.fragment.BubbleTextColorFragment

class BubbleViewPagerAdapter(
    fragmentActivity: FragmentActivity
) : FragmentStateAdapter(fragmentActivity) {

    private val activity: FragmentActivity = fragmentActivity

    /**
     * This count has to match the positions handled in createFragment. Any other position throws
     * IllegalStateException.
     */
    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment {
        return when (position) {

            0 -> BubbleColorFragment.newInstance()
            1 -> BubbleShapeFragment.newInstance()
            2 -> BubbleTextColorFragment.newInstance()
            else -> throw IllegalStateException("Invalid position: $position")
        }
    }
}
