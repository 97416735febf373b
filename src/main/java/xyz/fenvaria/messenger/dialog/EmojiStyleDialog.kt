/*
 * Shows a single-choice list of emoji styles with the one stored in the default shared preferences
 * checked. A tap closes the dialog and passes the chosen style's key to the listener. Nothing is
 * written to the preferences here.
 */
package xyz.fenvaria.messenger.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.welvelix.common.ui.dialog.ThinkDialogFragment
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.pojo.EmojiStyle

/**
 * Picks the emoji set: the phone's own ("default") or the bundled Android O style ("android_o").
 */
class EmojiStyleDialog : ThinkDialogFragment() {

    fun interface OnEmojiStyleListener {
        fun onEmojiStyle(style: String)
    }

    private var listener: OnEmojiStyleListener? = null

    fun setListener(listener: OnEmojiStyleListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // Keys are the enum constants' names in lower case, in declaration order. The labels below
        // are matched to them by position, so row i stands for the i-th constant.
        val values = EmojiStyle.values().map { it.name.lowercase() }
        val current = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(getString(xyz.fenvaria.messenger.shared.R.string.pref_emoji_style), "default")
        val labels = arrayOf(getString(R.string.emoji_style_default), getString(R.string.emoji_style_android_o))
        // A stored key that is not in values makes indexOf give -1, and coerceAtLeast turns that
        // into 0, so the first row is checked.
        return AlertDialog.Builder(context)
            .setTitle(R.string.emoji_style)
            .setSingleChoiceItems(labels, values.indexOf(current).coerceAtLeast(0)) { dialog, which ->
                dialog.dismiss()
                // which is the index of the tapped row in labels, and it is used directly as the
                // index into values.
                listener?.onEmojiStyle(values[which])
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        @JvmStatic
        fun newInstance(): EmojiStyleDialog = EmojiStyleDialog()
    }
}
