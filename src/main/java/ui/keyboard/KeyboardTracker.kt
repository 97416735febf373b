/*
 * Per-Activity state for measuring the soft keyboard with two non-interactive popups. The bar
 * popup uses adjust-resize and needs the input method, so its bottom follows the keyboard. The
 * text popup sets no soft input mode, and TextLayoutListener subtracts the two bottoms. In debug
 * mode both popups are 80 dp wide, the bar draws a red line and the text popup shows the number;
 * otherwise each is a 1 px wide empty View. ActivityTracker and the listeners share the rects,
 * flags and listener list kept here.
 */
package ui.keyboard

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import java.lang.ref.WeakReference
import java.util.LinkedList
import reflect.e_2

/**
 * Allows Activity to be tracked.
 * Each Activity that wants soft keyboard height tracking should be registered with one of these.
 */
internal class KeyboardTracker(
    activity: Activity,
    val debug: Boolean,
    spy: e_2?
) {
    private val density = activity.resources.displayMetrics.density
    /**
     * The weak reference does not keep the Activity alive, and decorView yields null once the
     * Activity is gone.
     */
    val activityRef = WeakReference<Activity>(activity)

    val decorView get() = activityRef.get()?.window?.decorView

    val textPopup by lazy {
        PopupWindow(activity).apply {
            this.contentView = if (debug) {
                val content = TextView(activity).apply {
                    background = GradientDrawable().apply {
                        setStroke(1.dpToPx(), Color.LTGRAY)
                    }
                    gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    setTextColor(Color.RED)
                }
                content
            } else View(activity)

            setBackgroundDrawable(null)
            width = if (debug) 80.dpToPx() else 1
            height = ViewGroup.LayoutParams.MATCH_PARENT
            elevation = 0f
            // The popup is neither focusable nor touchable, so it never takes input focus or
            // intercepts touches meant for the Activity.
            isFocusable = false
            isTouchable = false
            isOutsideTouchable = false
        }
    }

    val barPopup by lazy {
        PopupWindow(activity).apply {
            this.contentView = if (debug) {
                val content = FrameLayout(activity).apply {
                    val bar = View(activity).apply {
                        background = ColorDrawable(Color.RED)
                    }
                    // The red line is 1 dp tall and pinned to the bottom, so it marks where the
                    // bar popup ends, which is the keyboard's top.
                    addView(bar, FrameLayout.LayoutParams(MATCH_PARENT, 1.dpToPx(), Gravity.BOTTOM))
                }
                content
            } else View(activity)

            setBackgroundDrawable(null)
            // Resizes along with the soft keyboard, so its bottom follows the keyboard's top
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
            // The width is in pixels: at density 2.0 the debug width is 80 × 2 = 160 px.
            width = if (debug) 80.dpToPx() else 1
            height = ViewGroup.LayoutParams.MATCH_PARENT
            elevation = 0f
            isFocusable = false
            isTouchable = false
            isOutsideTouchable = false
        }
    }

    /**
     * TextLayoutListener reuses these rects for getGlobalVisibleRect, so measuring a layout
     * allocates no new rects.
     */
    val textPopupRect = Rect()
    val barPopupRect = Rect()
    val textLayoutListener = TextLayoutListener(this)
    val barLayoutListener = BarLayoutListener(activity, this)
    val heightListeners = LinkedList<HeightListener>()
    /**
     * ActivityTracker clears both flags on pause. TextLayoutListener sets firstLayoutDone and
     * reads relayoutPending to decide whether a first measurement is reported or only recorded.
     */
    var firstLayoutDone = false
    var relayoutPending = false


    /**
     * Receives the measured soft keyboard height.
     */
    interface HeightListener {
        fun onHeight(height: Int)
    }

    /**
     * The result is truncated toward zero: 1 dp at density 2.75 gives 2 px, and at density 0.75 it
     * gives 0 px.
     */
    fun Number.dpToPx(): Int {
        return (toFloat() * density).toInt()
    }
}
