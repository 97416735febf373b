/*
 * Each instance keeps one timer, so sharing an instance across views debounces those views
 * together.
 */
package xyz.fenvaria.messenger.shared.listener

import android.os.SystemClock
import android.view.View

/**
 * A click listener that ignores clicks coming within [interval] ms of the last one it passed on,
 * so a double tap runs the action once.
 */
class DebounceOnClickListener(
    private val interval: Long = 500L,
    private val onClick: (View) -> Unit
) : View.OnClickListener {

    private var lastClickTime = 0L

    /**
     * Ignored clicks leave lastClickTime alone. With interval 500, clicks at 1000, 1300 and 1600
     * ms run at 1000 and 1600.
     */
    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < interval) {
            return
        }
        lastClickTime = now
        onClick.invoke(v)
    }
}
