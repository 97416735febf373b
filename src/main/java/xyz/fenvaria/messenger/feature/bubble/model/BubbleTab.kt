/*
 * Lists the bubble customisation tabs, each with a string resource id and a selectable flag that
 * is false for all three, and getBubbleTabList returns a new list in that order.
 */
package xyz.fenvaria.messenger.feature.bubble.model

import xyz.fenvaria.messenger.R

enum class BubbleTab(val value: Int, val selectable: Boolean) {
    BUBBLE_COLOR(R.string.bubble_color, false),
    BUBBLE_SHAPE(R.string.bubble_shape, false),
    BUBBLE_TEXT_COLOR(R.string.text_color, false);

    companion object {
        fun getBubbleTabList(): ArrayList<BubbleTab> {
            val bubbleTabs = ArrayList<BubbleTab>()
            bubbleTabs.add(BUBBLE_COLOR)
            bubbleTabs.add(BUBBLE_SHAPE)
            bubbleTabs.add(BUBBLE_TEXT_COLOR)
            return bubbleTabs
        }
    }
}
