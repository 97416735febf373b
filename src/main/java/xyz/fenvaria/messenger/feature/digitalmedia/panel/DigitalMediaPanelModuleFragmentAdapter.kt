/*
 * Supplies the ViewPager2 pages, one fragment per DigitalMedialType in declaration order, so page
 * 0 is emoji, page 1 is sticker and page 2 is GIF; only the emoji page receives the color.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.panel

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import xyz.fenvaria.messenger.feature.digitalmedia.emoji.EmojiPanelFragment
import xyz.fenvaria.messenger.feature.digitalmedia.gif.main.GifPanelFragment
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.category.StickerPanelFragment

class DigitalMediaPanelModuleFragmentAdapter(
    fragment: Fragment, private val color: Int,
) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        // The when is exhaustive, so a new enum constant fails to compile here until a page is
        // added for it.
        val type = DigitalMedialType.entries[position]
        return when (type) {
            DigitalMedialType.EMOJI -> EmojiPanelFragment.newInstance(color)
            DigitalMedialType.STICKER -> StickerPanelFragment.newInstance()
            DigitalMedialType.GIF -> GifPanelFragment.newInstance()
        }
    }

    override fun getItemCount(): Int = DigitalMedialType.entries.size

}
