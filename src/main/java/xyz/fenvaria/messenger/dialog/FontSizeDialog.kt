/*
 * Shows the four text sizes as a single-choice list with the stored pref_font_size value checked.
 * A tap closes the dialog and hands the chosen key to the listener. Nothing is saved here.
 */
package xyz.fenvaria.messenger.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.welvelix.common.ui.dialog.ThinkDialogFragment
import xyz.fenvaria.messenger.R

/**
 * Picks the text size of conversations: small, normal, large or extra large (the values
 * Settings reads from pref_font_size).
 */
class FontSizeDialog : ThinkDialogFragment() {

    fun interface OnFontClickListener {
        fun onFontClick(fontSize: String?)
    }

    private var listener: OnFontClickListener? = null

    fun setListener(listener: OnFontClickListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val current = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(getString(R.string.pref_font_size), "normal")
        val labels = arrayOf(
            getString(R.string.small), getString(R.string.normal),
            getString(R.string.large), getString(R.string.extra_large)
        )
        // If nothing is stored, the default "normal" is found at index 1. An unknown stored value
        // such as "huge" gives -1, which is coerced to 0, so "small" is checked.
        return AlertDialog.Builder(context)
            .setTitle(R.string.font_size)
            .setSingleChoiceItems(labels, VALUES.indexOf(current).coerceAtLeast(0)) { dialog, which ->
                dialog.dismiss()
                // VALUES and labels match by position, so tapping the third row sends "large".
                listener?.onFontClick(VALUES[which])
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        /**
         * Keys in the same order as the labels built in onCreateDialog; the order must stay in
         * step with them.
         */
        private val VALUES = arrayOf("small", "normal", "large", "extra_large")

        @JvmStatic
        fun newInstance(): FontSizeDialog = FontSizeDialog()
    }
}
