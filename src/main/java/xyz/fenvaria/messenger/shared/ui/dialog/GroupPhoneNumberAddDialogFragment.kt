/*
 * A non-cancelable dialog that asks for a phone number and stores it. The companion show() puts a
 * source string and a send-after-set flag into the fragment's arguments, and it does nothing if a
 * fragment with the same tag already exists. Cancel and confirm both log an analytics event that
 * carries the source. Confirm trims the input and checks it with PhoneNumbersUtils. A number that
 * passes is saved under "user_set_phone_number", the parent fragment is notified with the stored
 * flag if it implements the callback, and the dialog closes. A number that fails shows a toast and
 * leaves the dialog open.
 */
package xyz.fenvaria.messenger.shared.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import analytics.Analytics

import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.util.PhoneNumbersUtils

class GroupPhoneNumberAddDialogFragment : DialogFragment() {

    /**
     * These view references are null until initView runs in onViewCreated; the confirm listener
     * reads the field's text from etPhoneNumber when it is clicked.
     */
    private var etPhoneNumber: AppCompatEditText? = null
    private var tvCancel: AppCompatTextView? = null
    private var tvConfirm: AppCompatTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_fragment_group_phone_number_add, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The dialog is 85% of the screen width, so 1080 px gives 918 px, and the window keeps its
        // current height.
        dialog?.window?.run {
            setLayout(
                (resources.displayMetrics.widthPixels * 0.85f).toInt(),
                attributes.height
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }

    private fun initData() {}

    /**
     * The source falls back to "unknown" when the arguments or the key are missing, so a dialog
     * opened from the upgrade dialog logs "upgrade_dialog" here.
     */
    fun onCancelClicked(view: View?) {
        val newEventName = "CLK_CancelAddPhoneNumber"
        Analytics.getInstance().track(
            newEventName,
            hashMapOf<String, Any>().apply {
                put(
                    KEY_ADD_PHONE_NUMBER_SOURCE,
                    arguments?.getString(KEY_ADD_PHONE_NUMBER_SOURCE, KEY_ADD_PHONE_NUMBER_SOURCE_UNKNOWN) ?: KEY_ADD_PHONE_NUMBER_SOURCE_UNKNOWN
                )
            }
        )
        dismissAllowingStateLoss()
    }

    private fun initView(view: View) {
        // Back presses and outside touches are ignored, so only cancel or a valid confirm closes
        // the dialog.
        this.isCancelable = false
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        etPhoneNumber = view.findViewById(R.id.et_group_phone_number_add)
        tvCancel =
            view.findViewById(R.id.tv_group_phone_number_add_cancel)
        tvConfirm =
            view.findViewById(R.id.tv_group_phone_number_add_confirm)

        tvCancel?.setOnClickListener(::onCancelClicked)

        tvConfirm?.setOnClickListener {
            val newEventName = "CLK_AddPhoneNumber"
            Analytics.getInstance().track(
                newEventName,
                hashMapOf<String, Any>().apply {
                    put(
                        KEY_ADD_PHONE_NUMBER_SOURCE,
                        arguments?.getString(KEY_ADD_PHONE_NUMBER_SOURCE, KEY_ADD_PHONE_NUMBER_SOURCE_UNKNOWN) ?: KEY_ADD_PHONE_NUMBER_SOURCE_UNKNOWN
                    )
                }
            )
            context?.run {
                // The input is trimmed first, so text made only of spaces becomes empty and is
                // rejected before the validator is called.
                val number = etPhoneNumber?.text.toString().trim()
                if (number.isNotEmpty() && PhoneNumbersUtils.isValidString(number)) {
                    // The number is stored before the parent is told about it.
                    Settings.setValue(this, "user_set_phone_number", number)
                    (parentFragment as? GroupPhoneNumberAddCallback)?.run {
                        onUserPhoneNumberAdded(arguments?.getBoolean(KEY_IS_NEED_SEND_AFTER_SET, false) ?: false)
                    }
                    dismissAllowingStateLoss()
                } else {
                    // On invalid input the dialog stays open and the entered text is kept for
                    // correction.
                    Toast.makeText(this, R.string.invalid_number, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * A parent fragment implements this to learn that a number was saved, and it gets back the
     * isNeedSendAfterSet value that was passed to show().
     */
    interface GroupPhoneNumberAddCallback {
        fun onUserPhoneNumberAdded(isNeedSendAfterSet: Boolean)
    }

    companion object {
        private const val TAG = "GroupPhoneNumberAddDialogFragment"
        private const val KEY_ADD_PHONE_NUMBER_SOURCE = "source"
        private const val KEY_ADD_PHONE_NUMBER_SOURCE_UNKNOWN = "unknown"
        private const val KEY_IS_NEED_SEND_AFTER_SET = "is_need_send_after_set"

        fun show(
            fragmentManager: FragmentManager,
            source: String,
            isNeedSendAfterSet: Boolean
        ) {
            // If a dialog with this tag is already attached, the call is ignored.
            if (fragmentManager.findFragmentByTag(TAG) != null) {
                return
            }
            newInstance(source, isNeedSendAfterSet)
                .show(fragmentManager, TAG)
        }

        /**
         * The values are stored in the arguments Bundle, which the fragment keeps across
         * recreation, so the source and the flag are still readable after a configuration change.
         */
        private fun newInstance(source: String, isNeedSendAfterSet: Boolean) = GroupPhoneNumberAddDialogFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_ADD_PHONE_NUMBER_SOURCE, source)
                putBoolean(KEY_IS_NEED_SEND_AFTER_SET, isNeedSendAfterSet)
            }
        }
    }
}
