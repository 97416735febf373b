/*
 * Each bar layout re-arms the text popup's one-shot listener, removing it first so it is never
 * registered twice. It then either shows the popup for the first time or, when the popup is
 * already up, flags a pending relayout on the tracker and requests one.
 */
package ui.keyboard

import android.app.Activity
import android.view.Gravity
import android.view.View

/**
 * Runs when the bar popup, which the soft keyboard resizes, is laid out: makes sure the text
 * popup is shown and measured again, so TextLayoutListener can compare the two bottoms.
 */
internal class BarLayoutListener(
    private val activity: Activity,
    private val tracker: KeyboardTracker
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // A finishing or destroyed screen gets no popup work, since its window is going away.
        if (activity.isFinishing || activity.isDestroyed) return
        val textPopup = tracker.textPopup
        // TextLayoutListener removes itself after one pass, so it is added again for each change.
        textPopup.contentView.removeOnLayoutChangeListener(tracker.textLayoutListener)
        textPopup.contentView.addOnLayoutChangeListener(tracker.textLayoutListener)
        if (!textPopup.isShowing) {
            // The first layout of the text popup only sets the baseline height.
            textPopup.showAtLocation(tracker.decorView, Gravity.BOTTOM or Gravity.END, 0, 0)
        } else {
            tracker.relayoutPending = true
            textPopup.contentView.requestLayout()
        }
    }
}
