/*
 * A non-cancelable dialog that lets the user add or replace the stored phone number, using the
 * same layout as the add dialog. The field starts with Settings.userSetPhoneNumber. The title and
 * the confirm label depend on whether that value is empty. Cancel logs a click with the fixed
 * source "settings" and dismisses. The confirm button's listener is a ClickDispatcher built from
 * this fragment and 19, and the companion onConfirmClicked reads this fragment's private
 * etPhoneNumber to validate and save. The show() tag is the same string the add dialog uses, so an
 * attached instance of either dialog makes this show() return without showing.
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
import app.vast.player.ClickDispatcher

import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.util.PhoneNumbersUtils

class GroupPhoneNumberEditCompatDialogFragment : DialogFragment() {

    /**
     * These fields are private but still reachable from the companion's onConfirmClicked, which
     * reads etPhoneNumber through the fragment it receives.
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
    ): View = inflater.inflate(R.layout.dialog_fragment_group_phone_number_add, container, false)

    override fun onStart() {
        super.onStart()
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

    private fun initView(view: View) {
        this.isCancelable = false
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val tvTitle = view.findViewById<AppCompatTextView>(R.id.tv_group_phone_number_title)
        etPhoneNumber = view.findViewById(R.id.et_group_phone_number_add)
        tvCancel =
            view.findViewById(R.id.tv_group_phone_number_add_cancel)
        tvConfirm =
            view.findViewById(R.id.tv_group_phone_number_add_confirm)
        // A null or empty stored number gives the title "add"; any stored number, for example
        // "5551234", gives "edit".
        tvTitle.setText(
            if (Settings.userSetPhoneNumber.isNullOrEmpty()) R.string.add
            else R.string.edit
        )

        // The field is prefilled with the stored number so the user edits it rather than typing it
        // again.
        etPhoneNumber?.setText(Settings.userSetPhoneNumber)
        // There are no arguments here, so the cancel event always reports the source "settings".
        tvCancel?.setOnClickListener {
            val newEventName = "CLK_CancelAddPhoneNumber"
            Analytics.getInstance().track(
                newEventName,
                hashMapOf<String, Any>().apply {
                    put(
                        KEY_ADD_PHONE_NUMBER_SOURCE,
                        KEY_ADD_PHONE_NUMBER_SOURCE_SETTINGS
                    )
                }
            )
            dismissAllowingStateLoss()
        }

        // With no stored number the button reads "add"; otherwise it reads "confirm".
        tvConfirm?.setText(
            if (Settings.userSetPhoneNumber.isNullOrEmpty()) R.string.add
            else R.string.confirm
        )
        // The confirm listener is a ClickDispatcher holding this fragment and 19.
        tvConfirm?.setOnClickListener(ClickDispatcher(this, 19))
    }

    private fun initData() {

    }

    /**
     * This nested interface's callback takes no argument, and it is a separate type from the add
     * dialog's interface of the same name, so a parent that implements only that one gets no call
     * from this dialog.
     */
    interface GroupPhoneNumberAddCallback {
        fun onUserPhoneNumberAdded()
    }

    companion object {
        /** Confirm: stores a valid number and tells the parent; an invalid one only shows a toast. */
        @JvmStatic
        fun onConfirmClicked(fragment: GroupPhoneNumberEditCompatDialogFragment, view: View) {
            val newEventName = "CLK_AddPhoneNumber"
            Analytics.getInstance().track(
                newEventName,
                hashMapOf<String, Any>().apply {
                    put(
                        KEY_ADD_PHONE_NUMBER_SOURCE,
                        KEY_ADD_PHONE_NUMBER_SOURCE_SETTINGS
                    )
                }
            )
            // The activity is used as the context for Settings and the toast; if the fragment is
            // detached, only the analytics event is sent.
            fragment.activity?.run {
                val number = fragment.etPhoneNumber?.text.toString().trim()
                if (number.isNotEmpty() && PhoneNumbersUtils.isValidString(number)) {
                    Settings.setValue(this, "user_set_phone_number", number)
                    (fragment.parentFragment as? GroupPhoneNumberAddCallback)?.run {
                        onUserPhoneNumberAdded()
                    }
                    fragment.dismissAllowingStateLoss()
                } else {
                    Toast.makeText(this, R.string.invalid_number, Toast.LENGTH_SHORT).show()
                }
            }
        }

        /**
         * This is the same tag string the add dialog uses, so the guard in show() also sees an
         * attached add dialog.
         */
        private const val TAG = "GroupPhoneNumberAddDialogFragment"
        private const val KEY_ADD_PHONE_NUMBER_SOURCE = "source"
        private const val KEY_ADD_PHONE_NUMBER_SOURCE_SETTINGS = "settings"

        /**
         * If a fragment with the shared tag is already attached, the call is ignored.
         */
        fun show(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag(TAG) != null) {
                return
            }
            newInstance().show(fragmentManager, TAG)
        }

        private fun newInstance() = GroupPhoneNumberEditCompatDialogFragment()
    }
}
