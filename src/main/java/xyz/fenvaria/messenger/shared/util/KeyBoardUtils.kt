/*
 * Shows or hides the soft keyboard for a view; a null view, or a missing input method service,
 * does nothing.
 */
package xyz.fenvaria.messenger.shared.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Shows or hides the soft keyboard for a text field. */
object KeyBoardUtils {

    @JvmStatic
    fun showKeyboard(view: View?) {
        view ?: return
        // Focus comes first so that the keyboard attaches to this view. SHOW_IMPLICIT lets the
        // system decline to show it.
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(view: View?) {
        view ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        // Uses the view's window token; a view that is not attached to a window has none to hide
        // from.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
