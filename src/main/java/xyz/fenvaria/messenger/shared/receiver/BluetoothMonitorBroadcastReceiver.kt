/*
 * Reacts to Bluetooth link connect and disconnect broadcasts. onReceive checks permissions, posts
 * a BluetoothStateChangeEvent, updates BluetoothController's connected-device list, then looks up
 * the address in CarBluetoothDao on a cached background thread. On connect, handleSuccess adjusts
 * driving mode for a stored device, or else prompts the user through an activity or a
 * notification. On disconnect, driving mode is switched off. Both paths finish by posting a
 * CarBluetoothConnectedStateChangeEvent.
 */
package xyz.fenvaria.messenger.shared.receiver

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

import com.blankj.utilcode.util.ThreadUtils

import org.greenrobot.eventbus.EventBus

import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.business.BluetoothController
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.dao.CarBluetoothDao
import xyz.fenvaria.messenger.shared.data.event.BluetoothStateChangeEvent
import xyz.fenvaria.messenger.shared.data.event.CarBluetoothConnectedStateChangeEvent
import xyz.fenvaria.messenger.shared.util.PermissionsUtils

class BluetoothMonitorBroadcastReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "BluetoothDetector"
        /**
         * These three keys are the extras put on the detector intent built in handleSuccess.
         */
        const val EXTRA_CAR_BLUETOOTH_NAME = "car_bluetooth_name"
        const val EXTRA_CAR_BLUETOOTH_ADDRESS = "car_bluetooth_address"
        const val EXTRA_IS_NEW_CAR_BLUETOOTH = "is_new_car_bluetooth"

        // 处理数据库判断结果的逻辑
        @JvmStatic
        fun handleSuccess(result: Boolean?, context: Context, name: String?, address: String?) {
            // result is true only when the DAO found a stored row for the address. A null or false
            // result both take the unknown-device branch.
            if (result == true) {
                // For a stored device, temporary driving mode is set to match the auto-activate
                // setting, for example on when that setting is enabled.
                BluetoothController.updateTempDrivingModeStatus(context, Settings.isAutoActiveDrivingModeEnabled())
            } else {
                // Computed once before the prompt is chosen, so the activity and the notification
                // get the same flag.
                val isCarBT = BluetoothController.checkDeviceIsCarBluetooth(context, name)
                // 车载蓝牙提醒
                if (PermissionsUtils.checkOverlayPermission(context)) {
                    // With overlay permission the prompt is an activity. NEW_TASK is required
                    // because this context is not an activity.
                    val carDetectIntent = Intent().apply {
                        action = "com.welvelix.carbluetooth.action.CAR_BLUETOOTH_DETECTOR"
                        addCategory(Intent.CATEGORY_DEFAULT)
                        putExtra(EXTRA_CAR_BLUETOOTH_NAME, name)
                        putExtra(EXTRA_CAR_BLUETOOTH_ADDRESS, address)
                        putExtra(EXTRA_IS_NEW_CAR_BLUETOOTH, isCarBT)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(carDetectIntent)
                } else {
                    // 显示常驻提示
                    BluetoothController.showNewCarBluetoothHangUpNotification(context, isCarBT)
                }
            }
            // Posted after either branch, so subscribers hear about every connect that reaches
            // handleSuccess.
            EventBus.getDefault().post(CarBluetoothConnectedStateChangeEvent(address!!))
        }
    }

    /**
     * Main-looper handler, created on first use, through which handleSuccess is run on the UI
     * thread.
     */
    private val mHandler: Handler by lazy{
        Handler(Looper.getMainLooper())
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            return
        }

        // A broadcast with no action or no BluetoothDevice extra is ignored.
        val action = intent?.action ?: return
        val bluetoothDevice = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return

        // The device name and address are read only after this check. Without the permissions
        // nothing else happens, and no events are posted.
        if (!BluetoothController.checkHasAllBluetoothPermissions(context)) {
            Log.d(TAG, "lack bluetooth permissions")
            return
        }

        val device: BluetoothDevice = bluetoothDevice
        val name = device.name
        val address = device.address
        // Posted for any action that gets this far, before the connect and disconnect branches
        // split.
        EventBus.getDefault().post(BluetoothStateChangeEvent(address!!))

        if (BluetoothDevice.ACTION_ACL_CONNECTED == action) {
            Log.d(TAG, "connect to bluetooth: ${bluetoothDevice.name}")
            // The connected-device list is updated at once, before the background lookup finishes.
            BluetoothController.addConnectedBluetoothDevice(bluetoothDevice)
            ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<Boolean>(){
                override fun doInBackground(): Boolean {
                    // True when the address is stored. For example, a saved row for this address
                    // yields true, and handleSuccess then follows the auto-activate setting.
                    return CarBluetoothDao.getCarBluetoothByAddress(context, address) != null
                }

                override fun onSuccess(result: Boolean?) {
                    mHandler.post { handleSuccess(result, context, name, address) }
                }
            })
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED == action) {
            Log.d(TAG, "bluetooth disconnected")
            // Removal happens before the lookup, as on connect.
            BluetoothController.removeConnectedBluetoothDevice(bluetoothDevice)
            ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<Boolean>(){
                override fun doInBackground(): Boolean {
                    return CarBluetoothDao.getCarBluetoothByAddress(context, address) != null
                }

                override fun onSuccess(result: Boolean?) {
                    Log.d(TAG, "bluetooth disconnected: $result")
                    // The toast appears only for a stored device, but driving mode is turned off
                    // on every disconnect.
                    if (result == true) {
                        Toast.makeText(context, R.string.turn_off_driving_mode, Toast.LENGTH_SHORT).show()
                    }
                    BluetoothController.updateTempDrivingModeStatus(context, false)
                    EventBus.getDefault().post(CarBluetoothConnectedStateChangeEvent(address))
                }
            })
        }
    }
}
