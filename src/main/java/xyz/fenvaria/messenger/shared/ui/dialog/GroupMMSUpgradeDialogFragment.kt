/*
 * A non-cancelable, untitled dialog that offers to add a phone number for group messaging. When
 * its view is created it writes the "shown_group_mms_upgrade_dialog" flag to Settings and logs a
 * show event. Close and cancel both dismiss it, and cancel also logs a click. Add logs a click,
 * opens GroupPhoneNumberAddDialogFragment with source "upgrade_dialog" and a false send flag, and
 * then dismisses. The companion show() is the only entry point, and it does nothing if a fragment
 * with this tag is already in the manager.
 */
package xyz.fenvaria.messenger.shared.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import analytics.Analytics

import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.Settings

class GroupMMSUpgradeDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing theme 0 keeps the default dialog theme and only drops the title area.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_fragment_group_mms_upgrade, container, false)

    override fun onStart() {
        super.onStart()
        // The width is set in onStart because the dialog window exists by then; a 1080 px wide
        // screen gives 972 px, and the window keeps its current height.
        dialog?.window?.run {
            setLayout(
                (resources.displayMetrics.widthPixels * 0.9f).toInt(),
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
        // Non-cancelable means the back key and outside touches do nothing, so only the three
        // buttons close the dialog.
        this.isCancelable = false
        context?.run {
            // The flag is written on every view creation, and it is skipped when there is no
            // context.
            Settings.setValue(this, "shown_group_mms_upgrade_dialog", true)
        }
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        Analytics.getInstance().track(KEY_SHOW_GROUP_MMS_UPGRADE, null)
        val closeImageView =
            view.findViewById<AppCompatImageView>(R.id.iv_group_mms_upgrade_close)
        val addTextView =
            view.findViewById<AppCompatTextView>(R.id.tv_group_mms_upgrade_add)
        val cancelTextView =
            view.findViewById<AppCompatTextView>(R.id.tv_group_mms_upgrade_cancel)
        closeImageView.setOnClickListener { dismissAllowingStateLoss() }
        addTextView.setOnClickListener {
            val newEventName = "CLK_AddNumberUpgradeGroup"
            Analytics.getInstance().track(newEventName, null)
            // The add dialog goes into the activity's fragment manager rather than this dialog's
            // child manager, so it stays up after this dialog dismisses itself just below.
            activity?.run {
                val fragmentManager = supportFragmentManager
                GroupPhoneNumberAddDialogFragment.show(
                    fragmentManager,
                    "upgrade_dialog",
                    false
                )
            }
            // dismissAllowingStateLoss still dismisses after the host has saved its state, where
            // plain dismiss would throw.
            dismissAllowingStateLoss()
        }
        cancelTextView.setOnClickListener(::onCancelClicked)
    }

    /**
     * Bound to the cancel button by method reference; it logs the cancel click and then dismisses.
     */
    fun onCancelClicked(view: View?) {
        val newEventName = "CLK_CancelUpgradeGroup"
        Analytics.getInstance().track(newEventName, null)
        dismissAllowingStateLoss()
    }

    private fun initData() {

    }

    companion object {
        private const val TAG = "GroupMMSUpgradeDialogFragment"
        private const val KEY_SHOW_GROUP_MMS_UPGRADE = "ACT_ShowUpgradeGroupMMS"

        /**
         * The tag check stops a second copy from stacking when show() is called twice.
         */
        fun show(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag(TAG) != null) {
                return
            }
            newInstance().show(fragmentManager, TAG)
        }

        private fun newInstance() = GroupMMSUpgradeDialogFragment()
    }
}
