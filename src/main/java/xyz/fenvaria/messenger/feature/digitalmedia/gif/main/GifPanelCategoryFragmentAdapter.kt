/*
 * Backs a ViewPager2 with one GifPanelCategoryFragment page per tag in the list, so the page count
 * always matches the tag count.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.gif.main

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import xyz.fenvaria.messenger.feature.digitalmedia.gif.category.GifPanelCategoryFragment
import xyz.fenvaria.messenger.shared.data.pojo.GifTagItemInfo

/**
 * The fragment adapter for adapting [GifPanelCategoryFragment]s.
 */
class GifPanelCategoryFragmentAdapter(
    fragment: Fragment,
    private val mItems: List<GifTagItemInfo>,
) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        // Page position indexes straight into the tag list, so page i always shows tags[i].
        return GifPanelCategoryFragment.newInstance(mItems[position])
    }

    override fun getItemCount(): Int {
        return mItems.size
    }
}
