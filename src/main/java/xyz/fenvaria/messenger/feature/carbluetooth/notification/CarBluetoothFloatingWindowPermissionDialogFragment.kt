/*
 * Shows a non-cancelable dialog that offers two choices: close it, or go ahead with setting up the
 * permission. The companion's show method guards against duplicate or ill-timed display, using a
 * fragment tag and lifecycle checks. The view binding lives only between onCreateView and
 * onDestroyView. onStart widens the window after the dialog exists. Once the view is created,
 * initData records in shared preferences that the dialog has been shown, whatever the user then
 * picks.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.notification

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.common2.PermissionHelper
import com.velvotra.core.AdsManager
import xyz.fenvaria.messenger.databinding.DialogFragmentCarBluetoothFloatingWindowPermissionBinding

class CarBluetoothFloatingWindowPermissionDialogFragment : DialogFragment() {
    companion object {
        private const val TAG = "CarBluetoothFloatingWindowPermissionDialogFragment"

        /**
         * This does nothing if the activity is going away or a dialog with this tag is already
         * attached. It also skips the show after state is saved, because a fragment commit at that
         * point would throw.
         */
        fun show(activity: AppCompatActivity) {
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
            val fragmentManager = activity.supportFragmentManager
            if (fragmentManager.findFragmentByTag(TAG) == null && !fragmentManager.isStateSaved) {
                CarBluetoothFloatingWindowPermissionDialogFragment().show(fragmentManager, TAG)
            }
        }
    }

    private var _binding: DialogFragmentCarBluetoothFloatingWindowPermissionBinding? = null
    /**
     * Accessing this before onCreateView or after onDestroyView throws, because the backing field
     * is null at those times.
     */
    private val mBinding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            DialogFragmentCarBluetoothFloatingWindowPermissionBinding.inflate(
                inflater,
                container,
                false
            )
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the field keeps the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // The size is set here, once the dialog window exists. The width is 85% of the screen
        // (1080 px becomes 918 px), and the window's current height is kept.
        dialog?.window?.let { window ->
            window.setLayout(
                (resources.displayMetrics.widthPixels * 0.85f).toInt(),
                window.attributes.height
            )
        }
    }

    private fun initView() {
        // Back presses and outside touches cannot dismiss the dialog, so only the two buttons
        // close it.
        isCancelable = false

        dialog?.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        mBinding.ivCarBluetoothFloatingWindowPermissionClose.setOnClickListener {
            onCloseClicked(it)
        }
        mBinding.tvCarBluetoothFloatingWindowPermissionSet.setOnClickListener {
            onSetClicked(it)
        }
    }

    private fun onCloseClicked(view: View?) {
        // Allowing state loss lets the dismiss go through even after the host has saved its state.
        dismissAllowingStateLoss()
    }

    /**
     * The ad show time is recorded and the accessibility check is scheduled only while an activity
     * is attached, but the dialog is dismissed either way.
     */
    private fun onSetClicked(view: View?) {
        val activity = activity
        if (activity != null) {
            AdsManager.getInstance().recordAdShowTime()
            PermissionHelper.scheduleAccessibilityCheck(activity)
        }
        dismissAllowingStateLoss()
    }

    private fun initData() {
        // apply() writes the flag asynchronously. The write happens as soon as the view is
        // created, not when the user chooses a button.
        val sharedPreferences = context?.getSharedPreferences("app_config", Context.MODE_PRIVATE)
        sharedPreferences?.edit()?.let { editor ->
            editor.putBoolean("is_shown_car_bluetooth_floating_window_permission_dialog", true)
            editor.apply()
        }
    }
}
