/*
 * Lets a caller switch vertical scrolling off and on at runtime without touching the list's
 * contents.
 */
package xyz.fenvaria.messenger.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Vertical list layout whose scrolling can be switched off, e.g. while a conversation is open over
 * the list.
 */
class FixedScrollLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {

    private var canScroll = true

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    override fun canScrollVertically(): Boolean {
        // Both conditions must hold, so a horizontal orientation stays unscrollable vertically
        // even when scrolling is enabled.
        return canScroll && super.canScrollVertically()
    }
}
