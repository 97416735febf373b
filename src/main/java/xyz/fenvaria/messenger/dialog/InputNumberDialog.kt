/*
 * Builds a one-line text-entry AlertDialog whose keyboard and title depend on the InputType stored
 * in the arguments by getInstance. The OK button is rewired once the dialog is shown, so the
 * dialog closes only on a non-empty entry; the trimmed text then goes to the listener. Cancel just
 * closes the dialog.
 */
package xyz.fenvaria.messenger.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.InputType as TextInputType
import androidx.appcompat.app.AlertDialog
import com.welvelix.common.ui.dialog.ThinkDialogFragment
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.databinding.DialogEditTextBinding
import xyz.fenvaria.messenger.utils.ToastUtils

/**
 * One-line input: a phone number to make private or to block, a keyword to block, a new private
 * box name or the private notification text.
 */
class InputNumberDialog : ThinkDialogFragment() {

    enum class InputType {
        Private,
        Blacklist_Contact,
        Blacklist_Keyword,
        Rename,
        Customize
    }

    fun interface OnAddPrivateNumberListener {
        fun addOnAddPrivate(input: String?)
    }

    private var listener: OnAddPrivateNumberListener? = null

    fun addListener(listener: OnAddPrivateNumberListener) {
        this.listener = listener
    }

    /**
     * Read from the arguments on every access, and Private when there are none. A stored name that
     * is not a constant makes valueOf throw.
     */
    private val inputType: InputType
        get() = arguments?.getString(ARG_INPUT_TYPE)?.let { InputType.valueOf(it) } ?: InputType.Private

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val binding = DialogEditTextBinding.inflate(layoutInflater)
        val type = inputType
        binding.editText.inputType = when (type) {
            // The phone input class gives a number keyboard for numbers; keywords, names and
            // notification text take free text.
            InputType.Private, InputType.Blacklist_Contact -> TextInputType.TYPE_CLASS_PHONE
            else -> TextInputType.TYPE_CLASS_TEXT
        }
        val title = when (type) {
            InputType.Private, InputType.Blacklist_Contact -> R.string.enter_phone_number
            InputType.Blacklist_Keyword -> R.string.enter_keyword
            InputType.Rename -> R.string.rename
            InputType.Customize -> R.string.private_customize_notification_content
        }
        // The OK button gets a null listener here, because a button set through the builder closes
        // the dialog on every tap. Its real handler is set in the show listener below.
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(binding.root)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        // The dialog stays open on an empty entry.
        dialog.setOnShowListener {
            // getButton returns the button only once the dialog is shown, which is why the handler
            // is set inside the show listener.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // Trimmed, so an entry of only spaces counts as empty, and "  12 " is passed on as
                // "12".
                val text = binding.editText.text.toString().trim()
                if (text.isEmpty()) {
                    ToastUtils.makeToast(context, getString(R.string.input_not_empty))
                } else {
                    // The dialog is closed first, and then the listener receives the text.
                    dialog.dismiss()
                    listener?.addOnAddPrivate(text)
                }
            }
        }
        return dialog
    }

    companion object {
        private const val ARG_INPUT_TYPE = "input_type"

        @JvmStatic
        fun getInstance(type: InputType): InputNumberDialog {
            val dialog = InputNumberDialog()
            // The type is stored by enum name and turned back into the enum by valueOf in
            // inputType.
            dialog.arguments = Bundle().apply { putString(ARG_INPUT_TYPE, type.name) }
            return dialog
        }
    }
}
