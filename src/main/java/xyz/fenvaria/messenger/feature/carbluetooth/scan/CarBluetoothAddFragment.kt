/*
 * Shows a confirmation screen for one scanned car Bluetooth device, whose name and address arrive
 * through the arguments that newInstance builds. Tapping the add button logs an event, inserts the
 * device through CarBluetoothDao on the IO dispatcher, reads it back by address, then switches to
 * the main thread to set the temporary driving-mode flag and notify whichever host implements
 * CarBluetoothAddCallback. A failed insert, a failed read-back or a missing parent-fragment
 * callback ends in a "failed to save" toast. The binding exists only between onCreateView and
 * onDestroyView.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.scan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import analytics.Analytics
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.databinding.FragmentCarBluetoothAddBinding
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.dao.CarBluetoothDao
import xyz.fenvaria.messenger.shared.data.model.CarBluetoothEntity

/**
 * 添加车机蓝牙设备的页面
 */
class CarBluetoothAddFragment : Fragment() {

    companion object {
        const val TAG = "CarBluetoothAddFragment"

        /** The back arrow: the fragment removes itself from its parent's child manager. */
        @JvmStatic
        fun onAddViewClick(fragment: CarBluetoothAddFragment, view: View) {
            // Skips removal when the fragment is detached or its state is already saved, because
            // committing a transaction after onSaveInstanceState throws IllegalStateException.
            if (!fragment.isAdded || fragment.isStateSaved) return
            // With no parent fragment, the tap does nothing.
            fragment.parentFragment?.childFragmentManager?.apply {
                beginTransaction().apply {
                    remove(fragment)
                    commit()
                }
            }
        }
        private const val EXTRA_CAR_BLUETOOTH_NAME = "car_bluetooth_name"
        private const val EXTRA_CAR_BLUETOOTH_ADDRESS = "car_bluetooth_address"

        /**
         * Name and address go under the private keys, but the driving-mode flag uses an inline key
         * that handleAddCarBluetooth reads with the same literal, so both spellings must stay
         * identical.
         */
        fun newInstance(
            name: String,
            address: String,
            switchAutoDrivingMode: Boolean
        ) = CarBluetoothAddFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_CAR_BLUETOOTH_NAME, name)
                putString(EXTRA_CAR_BLUETOOTH_ADDRESS, address)
                putBoolean("switch_auto_driving_mode", switchAutoDrivingMode)
            }
        }
    }

    /**
     * Both the host activity and the parent fragment may implement this; each receives the entity
     * read back from the DAO plus the flag given to newInstance.
     */
    interface CarBluetoothAddCallback {
        fun onCompleteAddCarBluetooth(carBluetoothEntity: CarBluetoothEntity, switchAutoDrivingMode: Boolean)
    }

    private var _binding: FragmentCarBluetoothAddBinding? = null
    /**
     * Non-null accessor that is valid only between onCreateView and onDestroyView; reading it
     * outside that window throws NullPointerException.
     */
    private val mBinding
        get() = _binding!!

    /**
     * Returning empty extras means ViewModel factories used here get none of the default entries,
     * such as the arguments bundle.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCarBluetoothAddBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not held while the fragment
        // instance lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun handleAddCarBluetooth(name: String) {
        // Tied to the view lifecycle, so the job is cancelled if the view is destroyed mid-insert;
        // IO keeps database work off the main thread.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val context = context ?: return@launch
            // A missing context or address ends the job with no toast at all.
            val address = arguments?.getString(EXTRA_CAR_BLUETOOTH_ADDRESS) ?: return@launch
            val insertResult = CarBluetoothDao.insertCarBluetooth(context, name, address)
            // Only a positive insert result counts as success; a result of 0 or below goes
            // straight to the else-branch toast.
            if (insertResult > 0) {
                // Reading back by address hands callbacks the stored row rather than an entity
                // built from the arguments.
                val result = CarBluetoothDao.getCarBluetoothByAddress(context, address)
                withContext(Dispatchers.Main) {
                    var complete = false
                    if (result != null) {
                        Analytics.getInstance().logEvent("ACT_SuccessAddCarBluetooth", null)
                        // Copies the current auto-active driving-mode setting into the temporary
                        // flag before any callback runs.
                        Settings.setTempDrivingModeEnabled(Settings.isAutoActiveDrivingModeEnabled())
                        val switchAutoDrivingMode =
                            arguments?.getBoolean("switch_auto_driving_mode") ?: false
                        (activity as? CarBluetoothAddCallback)?.onCompleteAddCarBluetooth(result, switchAutoDrivingMode)
                        // only the parent fragment's callback marks the add as complete
                        (parentFragment as? CarBluetoothAddCallback)?.apply {
                            onCompleteAddCarBluetooth(result, switchAutoDrivingMode)
                            complete = true
                        }
                    }
                    // The toast shows whenever no parent-fragment callback ran, which includes a
                    // null read-back.
                    if (!complete) {
                        Toast.makeText(context, R.string.failed_to_save, Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, R.string.failed_to_save, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun initView() = with(mBinding) {
        // Without a name argument the localized unknown label is used, and that same label is what
        // gets inserted.
        val carBluetoothName = arguments?.getString(EXTRA_CAR_BLUETOOTH_NAME) ?: getString(R.string.unknown)
        ivCarBluetoothManagerBack.setOnClickListener { onAddViewClick(this@CarBluetoothAddFragment, it) }
        tvCarBluetoothAddName.text =
            getString(R.string.fill_car_bluetooth_name, carBluetoothName)

        // Each tap starts its own insert coroutine.
        tvCarBluetoothAdd.setOnClickListener {
            Analytics.getInstance().logEvent("CLK_AddCarBluetooth", null)
            handleAddCarBluetooth(carBluetoothName)
        }
    }

    private fun initData() {
        // empty
    }
}
