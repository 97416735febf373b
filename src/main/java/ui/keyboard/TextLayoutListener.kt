/*
 * Layout listener on the text popup's content. It takes the keyboard height as the text popup's
 * global bottom minus the bar popup's, forwards changes to the tracker's HeightListeners and, in
 * debug mode, displays the value.
 */
package ui.keyboard

import android.view.View
import android.widget.TextView

/**
 * Measures the keyboard height from the difference between the two popups' bottoms.
 */
internal class TextLayoutListener(private val tracker: KeyboardTracker) : View.OnLayoutChangeListener {
    private var lastHeight = 0

    private fun notifyHeight(height: Int) {
        if (!tracker.heightListeners.isEmpty()) {
            // Copying lets a listener change the list during its own callback.
            val listenersCopy = ArrayList(tracker.heightListeners)
            listenersCopy.forEach { it.onHeight(height) }
            listenersCopy.clear()
        }
        lastHeight = height
    }

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // The listener removes itself on every call, so it measures once per registration.
        tracker.textPopup.contentView.removeOnLayoutChangeListener(this)
        val isFirstLayout = !tracker.firstLayoutDone
        if (!tracker.firstLayoutDone) tracker.firstLayoutDone = true

        tracker.textPopup.contentView.getGlobalVisibleRect(tracker.textPopupRect)
        tracker.barPopup.contentView.getGlobalVisibleRect(tracker.barPopupRect)
        // A text popup bottom of 2400 and a bar bottom of 1500 give 900; with no keyboard the two
        // bottoms match and give 0.
        val realKeyboardHeight = tracker.textPopupRect.bottom - tracker.barPopupRect.bottom

        // A first layout is reported if a relayout was pending and is otherwise only stored as the
        // baseline; later layouts notify only when the height changed.
        if (tracker.relayoutPending) {
            if (isFirstLayout) {
                notifyHeight(realKeyboardHeight)
            } else {
                if (realKeyboardHeight != lastHeight) notifyHeight(realKeyboardHeight)
            }
        } else {
            if (isFirstLayout) {
                lastHeight = realKeyboardHeight
            } else {
                if (realKeyboardHeight != lastHeight) notifyHeight(realKeyboardHeight)
            }
        }

        if (realKeyboardHeight != lastHeight) notifyHeight(realKeyboardHeight)

        if (tracker.debug) {
            (v as TextView).let {
                it.text = realKeyboardHeight.toString()
                // The bottom padding lifts the bottom-aligned text to the keyboard's top edge and
                // is clamped at zero.
                it.setPadding(0, 0, 0, Math.max(realKeyboardHeight - it.lineHeight, 0))
            }
        }
    }
}
