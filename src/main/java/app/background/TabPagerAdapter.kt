/*
 * Pager adapter that serves fragments and tab titles from two parallel lists filled by the caller.
 * The count follows fragments, so titles needs an entry at every fragment index, or getPageTitle
 * throws IndexOutOfBoundsException.
 */
package app.background

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

internal class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, 0) {
    val fragments: ArrayList<Fragment> = ArrayList()
    val titles: ArrayList<String> = ArrayList()

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position2: Int): Fragment {
        val fragment = fragments[position2]
        return fragment
    }

    override fun getPageTitle(position2: Int): CharSequence {
        val s = titles[position2]
        return s
    }
}
