/*
 * Supplies the two pager pages: position 0 builds the store page and every other position builds
 * the user's own stickers page; the count must stay in step with the tab titles in
 * StickerListActivity.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.mine.StickerMineFragment
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.store.StickerStoreFragment

class StickerListModuleFragmentAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            StickerStoreFragment.newInstance()
        } else {
            StickerMineFragment.newInstance()
        }
    }
}
