/*
 * Shows a bottom-anchored dialog that asks the user to turn on Bluetooth and cannot be dismissed
 * by back or an outside touch. show() creates it only for a live activity whose state is not yet
 * saved and that has no dialog under the same tag, and it passes the driving-mode flag in the
 * arguments. Tapping the button hands that flag to the host activity, if the activity implements
 * BluetoothEnableCallback, and then closes the dialog. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.manager

import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewmodel.CreationExtras
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.databinding.DialogFragmentBluetoothEnableBinding

class BluetoothEnableDialogFragment : androidx.fragment.app.DialogFragment() {

    interface BluetoothEnableCallback {
        fun onEnableBluetooth(switchAutoDrivingMode: Boolean)
    }

    companion object {
        private const val TAG = "BluetoothEnableDialogFragment"
        const val EXTRA_SWITCH_AUTO_DRIVING_MODE = "switch_auto_driving_mode"

        /**
         * Private, so every caller goes through show() and its guards.
         */
        private fun newInstance(switchAutoDrivingMode: Boolean): BluetoothEnableDialogFragment {
            return BluetoothEnableDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(EXTRA_SWITCH_AUTO_DRIVING_MODE, switchAutoDrivingMode)
                }
            }
        }

        fun show(activity: AppCompatActivity, switchAutoDrivingMode: Boolean) {
            // FragmentManager throws IllegalStateException if a show transaction is committed
            // after the state is saved, so the method returns quietly instead.
            if (activity.isFinishing || activity.isDestroyed || activity.supportFragmentManager.isStateSaved) {
                return
            }

            // The tag lookup stops a second call from stacking another copy of the dialog.
            val fragment = activity.supportFragmentManager.findFragmentByTag(TAG)
            if (fragment != null || activity.supportFragmentManager.isStateSaved) {
                return
            }

            newInstance(switchAutoDrivingMode).show(activity.supportFragmentManager, TAG)
        }
    }

    private var _binding: DialogFragmentBluetoothEnableBinding? = null
    /**
     * This throws if it is read before onCreateView or after onDestroyView.
     */
    private val mBinding get() = _binding!!

    private fun generateHintString(): SpannableString {
        val settingsText = getString(R.string.bluetooth_from_settings)
        val enabledText = getString(R.string.enabled)

        val spannable =
            SpannableString(getString(R.string.fill_bluetooth_enable, settingsText, enabledText))

        // indexOf finds the first match. If a translation leaves a phrase out, the result is -1
        // and that span is skipped. For example, "Settings" found at index 10 is bolded over the
        // range 10 to 18.
        val start1 = spannable.indexOf(settingsText)
        val start2 = spannable.indexOf(enabledText)

        if (start1 != -1) {
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                start1,
                start1 + settingsText.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        if (start2 != -1) {
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                start2,
                start2 + enabledText.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        return spannable
    }

    private fun initView() {
        // With this set, the button is the only way to close the dialog.
        isCancelable = false
        // Colour 0 is fully transparent, so only the layout's own background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))

        mBinding.tvBluetoothEnableHint.text = generateHintString()

        mBinding.tvCarBluetoothAdd.setOnClickListener(::onEnableClick)
    }

    /**
     * If the argument is missing the flag is false, and a host that does not implement the
     * callback only sees the dialog close.
     */
    fun onEnableClick(view: View?) {
        (activity as? BluetoothEnableCallback)?.onEnableBluetooth(
            arguments?.getBoolean(EXTRA_SWITCH_AUTO_DRIVING_MODE) ?: false
        )
        // Allowing state loss avoids a crash when the tap arrives after the host has saved its
        // state.
        dismissAllowingStateLoss()
    }

    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the dialog title bar, and theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogFragmentBluetoothEnableBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped to stop it holding
        // destroyed views.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // The dialog window is shown during super.onStart, so its size is set after that call. The
        // width is 85% of the screen, for example 1080 px gives 918 px, and the height is left as
        // it is.
        dialog?.window?.let { window ->
            window.setLayout(
                (resources.displayMetrics.widthPixels * 0.85f).toInt(),
                window.attributes.height
            )
            window.setGravity(Gravity.BOTTOM)  // 设置在底部
            window.attributes.verticalMargin = resources.getDimensionPixelSize(R.dimen.dp_30).toFloat()
            window.attributes.horizontalMargin = resources.getDimensionPixelSize(R.dimen.dp_16).toFloat()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs here because the binding has been created by this point.
        initView()
        initData()
    }

    private fun initData() {}

}
