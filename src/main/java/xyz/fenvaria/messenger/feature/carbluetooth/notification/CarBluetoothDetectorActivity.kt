/*
 * Shows a bottom-anchored prompt for a car Bluetooth device named in the launch intent and lets
 * the user save it. The start helper packs the name, the address and a "new device" flag into
 * extras. initView reads the name and the flag to size the window and fill the text and icon. The
 * add button passes the name to handleAddCarBluetooth, which reads the address itself. Saving runs
 * on an IO coroutine, then returns to the main thread to either finish or show a toast.
 */
package xyz.fenvaria.messenger.feature.carbluetooth.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.business.BluetoothController
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.dao.CarBluetoothDao
import xyz.fenvaria.messenger.shared.databinding.ActivityCarBluetoothDetectorBinding

class CarBluetoothDetectorActivity : AppCompatActivity() {
    private val mBinding by lazy {
        ActivityCarBluetoothDetectorBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before any content is set, so this call has to stay
        // ahead of setContentView or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(mBinding.root)
        initView()
        initData()
    }

    /**
     * The insert returns a row id, and the device is then read back by address to confirm it was
     * stored. Only when both steps succeed does the activity apply driving-mode state, post the
     * notification and close. Every other outcome leaves the prompt open with a "failed to save"
     * toast.
     */
    private fun handleAddCarBluetooth(name: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            // With no address extra, the coroutine ends quietly: nothing is inserted and no toast
            // appears.
            val address = intent?.getStringExtra("car_bluetooth_address") ?: return@launch
            val carBluetoothId = CarBluetoothDao.insertCarBluetooth(
                this@CarBluetoothDetectorActivity,
                name,
                address
            )
            // An id of zero or below counts as a failed insert.
            if (carBluetoothId > 0) {
                val carBluetoothEntity = CarBluetoothDao.getCarBluetoothByAddress(
                    this@CarBluetoothDetectorActivity,
                    address
                )
                // The toast, the notification and finish touch the UI, so this block switches back
                // to the main dispatcher.
                withContext(Dispatchers.Main) {
                    if (carBluetoothEntity != null) {
                        // The temporary driving-mode flag takes the current value of the
                        // auto-activate setting.
                        Settings.setTempDrivingModeEnabled(Settings.isAutoActiveDrivingModeEnabled)
                        BluetoothController.showCarBluetoothHangUpNotification(
                            this@CarBluetoothDetectorActivity
                        )
                        finish()
                    } else {
                        Toast.makeText(
                            this@CarBluetoothDetectorActivity,
                            R.string.failed_to_save,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        this@CarBluetoothDetectorActivity,
                        R.string.failed_to_save,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    private fun initView() {
        window?.let { window ->
            val displayMetrics = resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels
            // This gives 90% of the screen width; for example, 1080 px becomes 972 px.
            val desiredWidth = (screenWidth * 0.9).toInt()
            window.setLayout(desiredWidth, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        // Touches outside do not close the prompt. Only the close button or a successful save ends
        // it.
        setFinishOnTouchOutside(false)

        val carBluetoothName = intent?.getStringExtra(
            "car_bluetooth_name"
        ) ?: getString(R.string.unknown)
        // Comparing with true turns the nullable result from a null intent into false.
        val isNewCarBluetooth = intent?.getBooleanExtra(
            "is_new_car_bluetooth",
            false
        ) == true

        mBinding.ivCarBluetoothDetectorClose.setOnClickListener(this::onCloseButtonClick)
        mBinding.tvCarBluetoothDetectorName.text = getString(
            R.string.fill_car_bluetooth_name,
            carBluetoothName
        )
        // The flag picks the icon: a new device gets the "unknown" drawable, and any other device
        // gets the "add" drawable.
        Glide.with(this).load(
            if (isNewCarBluetooth) R.drawable.ic_vector_car_bluetooth_unknown
            else R.drawable.ic_vector_car_bluetooth_add
        ).into(mBinding.ivCarBluetoothDetectorPlaceholder)
        mBinding.tvCarBluetoothDetectorHint.setText(
            if (isNewCarBluetooth) R.string.msg_car_bluetooth_unknown
            else R.string.msg_car_bluetooth_potential
        )
        // The name captured here, including the "unknown" fallback, is the one that gets saved.
        mBinding.tvCarBluetoothDetectorAdd.setOnClickListener {
            onAddButtonClick(carBluetoothName, it)
        }
    }

    private fun onCloseButtonClick(view: View?) {
        finish()
    }

    private fun onAddButtonClick(name: String, view: View?) {
        handleAddCarBluetooth(name)
    }

    private fun initData() {

    }

    companion object {
        @JvmStatic
        fun start(context: Context, name: String, address: String, isNewCarBluetooth: Boolean) {
            context.startActivity(
                Intent(
                    context, CarBluetoothDetectorActivity::class.java
                ).putExtra(
                    "car_bluetooth_name",
                    name
                ).putExtra(
                    "car_bluetooth_address",
                    address
                ).putExtra(
                    "is_new_car_bluetooth",
                    isNewCarBluetooth
                )
            )
        }
    }
}
