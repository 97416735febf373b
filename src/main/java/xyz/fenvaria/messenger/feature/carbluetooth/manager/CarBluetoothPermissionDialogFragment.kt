/*
 * Shows a bottom-anchored dialog that asks for the Bluetooth scan and connect permissions before a
 * car Bluetooth flow goes on. Its button goes straight to the next step when BluetoothController
 * reports that all permissions are held; otherwise it launches a multi-permission request, and the
 * static ifCan handles the result. Once both are granted, the host activity is notified through
 * CarBluetoothPermissionCallback and the dialog closes. On a denial the user gets either a prompt
 * to open app settings or a toast, and the static show keeps the dialog from being shown twice or
 * too late.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.manager

import analytics.Analytics
import android.content.Context
import android.Manifest
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.viewmodel.CreationExtras
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.business.BluetoothController
import xyz.fenvaria.messenger.shared.databinding.DialogFragmentCarBluetoothPermissionBinding
import xyz.fenvaria.messenger.shared.util.PermissionsUtils

class CarBluetoothPermissionDialogFragment : DialogFragment() {
    private var _binding: DialogFragmentCarBluetoothPermissionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val mBinding get() = _binding!!

    /**
     * Stays null until onViewCreated, so a launch before then is skipped by the safe call.
     */
    private var mRequestBluetoothPermissionsLauncher:
            ActivityResultLauncher<Array<String>>? = null

    /**
     * Hands view model factories empty creation extras instead of the fragment's defaults.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the dialog title while keeping the default dialog theme, given as 0.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogFragmentCarBluetoothPermissionBinding
            .inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so that the binding does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // 使拉伸占满横向
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            // 设置弹窗在底部
            val params = attributes
            params.gravity = Gravity.BOTTOM
            // Assigning the attributes back is what makes the window apply the new gravity.
            attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Registered while the fragment is still below STARTED, which registerForActivityResult
        // requires. Each result is passed to ifCan together with this fragment.
        mRequestBluetoothPermissionsLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { ifCan(this, it) }
    }

    private fun initView() {
        dialog?.window?.apply {
            // remove background
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // With no context, no listeners are set and neither the close button nor the action button
        // responds.
        val context = context ?: return
        mBinding.ivCarBluetoothPermissionClose.setOnClickListener {
            this@CarBluetoothPermissionDialogFragment.dismissAllowingStateLoss()
        }
        mBinding.tvCarBluetoothPermissionBtn.setOnClickListener { handleClick(context) }
    }

    fun handleClick(context: Context) {
        if (BluetoothController.checkHasAllBluetoothPermissions(context)) {
            startNextStep()
        } else {
            // The request is launched only on API 31 and above; on older versions a tap does
            // nothing and the dialog stays open.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                mRequestBluetoothPermissionsLauncher?.launch(
                    arrayOf(
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ), null
                )
            }
        }
    }

    /**
     * The host activity must implement CarBluetoothPermissionCallback, because the cast fails
     * otherwise.
     */
    private fun startNextStep() {
        (activity as CarBluetoothPermissionCallback).onConfirmGrantedPermissions()
        this@CarBluetoothPermissionDialogFragment.dismissAllowingStateLoss()
    }

    interface CarBluetoothPermissionCallback {
        fun onConfirmGrantedPermissions()
    }

    companion object {
        private const val TAG = "CarBluetoothConfirmDialogFragment"

        /** The Bluetooth permission result: the next step once both are granted, else the settings prompt or a toast. */
        @JvmStatic
        fun ifCan(fragment: CarBluetoothPermissionDialogFragment, result: Map<String, Boolean>) {
            val coarseLocationGranted: Boolean
            val connectGranted: Boolean
            val coarseLocationPermission = Manifest.permission.BLUETOOTH_SCAN
            val connectPermission = Manifest.permission.BLUETOOTH_CONNECT
            var coarseLocationResult = false
            var connectResult = false
            // A permission counts as granted only when its key is present with true, and a missing
            // key counts as denied. Example: {BLUETOOTH_SCAN=true, BLUETOOTH_CONNECT=false} gives
            // true and false, which leads to the denial branch.
            for (entry in result) {
                val key = entry.key
                if (coarseLocationPermission == key && entry.value) {
                    coarseLocationResult = true
                } else if (connectPermission == key && entry.value) {
                    connectResult = true
                }
            }
            coarseLocationGranted = coarseLocationResult
            connectGranted = connectResult

            if (coarseLocationGranted && connectGranted) {
                Log.d("CarBluetoothPermissionDialogFragment", "request all bluetooth permissions success")
                Analytics.getInstance().logEvent("ACT_SuccessGrantFindDevice", null)
                fragment.startNextStep()
            } else {
                // If the fragment is no longer attached to an activity, the denial is dropped with
                // no feedback.
                val activity = fragment.activity
                if (activity != null) {
                    // Only BLUETOOTH_SCAN decides the branch. False after a denial usually means
                    // the system will not ask again, so the user is sent toward the app settings.
                    val permissionLocationDenied =
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            Manifest.permission.BLUETOOTH_SCAN
                        )
                    if (!permissionLocationDenied) {
                        // denied permission, jump to permission Settings
                        AlertDialog.Builder(activity)
                            .setMessage(R.string.car_bluetooth_confirm_content)
                            .setNegativeButton(R.string.cancel) { dialog: DialogInterface?, which: Int ->
                                dialog?.dismiss()
                            }
                            .setPositiveButton(R.string.set) { dialog: DialogInterface?, which: Int ->
                                PermissionsUtils.startDetailSettingsActivity(activity)
                                dialog?.dismiss()
                                // Only the settings choice closes the permission dialog; cancel
                                // leaves it open so the user can try again.
                                fragment.dismissAllowingStateLoss()
                            }.show()
                    } else {
                        // denied permission, not jump to Settings
                        Toast.makeText(
                            activity,
                            R.string.you_denied_permission, Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }

        private fun newInstance(): CarBluetoothPermissionDialogFragment {
            return CarBluetoothPermissionDialogFragment()
        }

        fun show(activity: AppCompatActivity) {
            // Showing on a finishing or destroyed activity is skipped.
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }

            val fm = activity.supportFragmentManager
            // The tag lookup stops a second copy from being stacked, and the isStateSaved check
            // avoids committing the show after state is saved, which would throw.
            if (fm.findFragmentByTag(TAG) == null && !fm.isStateSaved) {
                val instance = newInstance()
                instance.show(fm, TAG)
            }
        }
    }
}
