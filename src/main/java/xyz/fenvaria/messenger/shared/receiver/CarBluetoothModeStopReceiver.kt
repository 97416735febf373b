/*
 * Handles the stop broadcast by dismissing the notification with ID 1002 and ending temporary
 * driving mode. Any other action is ignored.
 */
package xyz.fenvaria.messenger.shared.receiver

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import xyz.fenvaria.messenger.shared.business.BluetoothController

class CarBluetoothModeStopReceiver : BroadcastReceiver() {

    companion object {
        const val ACTION_STOP_CAR_BLUETOOTH = "com.welvelix.carbluetooth.ACTION_STOP_CAR_BLUETOOTH"
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (ACTION_STOP_CAR_BLUETOOTH == intent.action) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Cancelling an ID that is not showing does nothing, so repeated stop broadcasts only
            // re-clear driving mode.
            notificationManager.cancel(1002)
            // 结束当前行车模式
            BluetoothController.updateTempDrivingModeStatus(context, false)
        }
    }
}
