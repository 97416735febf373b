/*
 * Pads a preference list on the main page by the navigation bar's height, and sets the padding
 * again each time window insets are dispatched to the list.
 */
package xyz.fenvaria.messenger.activity.main

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.preference.PreferenceFragmentCompat
import xyz.fenvaria.messenger.activity.MessengerActivity

/**
 * Keeps content shown on the main page clear of the system navigation bar.
 */
class MainInsetController(private val activity: MessengerActivity) {

    /**
     * The preference list scrolls under the navigation bar: its bottom padding takes the bar's
     * height and clipping to padding is turned off so the last row can scroll above the bar.
     */
    fun modifyPreferenceFragmentElements(fragment: PreferenceFragmentCompat) {
        // If the fragment's list does not exist yet, nothing is done.
        val list = fragment.listView ?: return
        list.clipToPadding = false
        ViewCompat.setOnApplyWindowInsetsListener(list) { view, insets ->
            val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Only the bottom padding is replaced, so each dispatch sets it rather than adding to
            // it: a 48 px bar gives 48 px of bottom padding every time.
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
            // The insets are returned unconsumed, so they still reach other views.
            insets
        }
        // This asks for a fresh dispatch, so the padding is set even if insets were delivered
        // before the listener existed.
        ViewCompat.requestApplyInsets(list)
    }
}
