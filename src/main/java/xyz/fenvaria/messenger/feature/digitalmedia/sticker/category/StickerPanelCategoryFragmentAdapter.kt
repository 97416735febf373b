/*
 * ViewPager2 adapter that creates one StickerPanelCategoryFragment per sticker group, in list
 * order. FragmentStateAdapter saves and recreates those fragments as pages are created and
 * destroyed.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.category

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo

class StickerPanelCategoryFragmentAdapter(
    fragment: Fragment,
    private val mItems: List<StickerGroupInfo>
): FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        val item = mItems[position]
        return StickerPanelCategoryFragment.newInstance(item)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

}
