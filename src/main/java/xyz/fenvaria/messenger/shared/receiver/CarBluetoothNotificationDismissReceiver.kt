/*
 * Cancels the notification with ID 1001 and then has BluetoothController show its permanent car
 * Bluetooth notification.
 */
package xyz.fenvaria.messenger.shared.receiver

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import xyz.fenvaria.messenger.shared.business.BluetoothController

class CarBluetoothNotificationDismissReceiver : BroadcastReceiver() {

    companion object {
        const val ACTION_DISMISS_NOTIFICATION = "com.welvelix.carbluetooth.ACTION_DISMISS_NOTIFICATION"
        const val ACTION_NOTIFICATION_TIMEOUT = "com.welvelix.carbluetooth.ACTION_NOTIFICATION_TIMEOUT"
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Dismiss and timeout are handled identically. Any other action leaves notifications
        // unchanged.
        if (ACTION_DISMISS_NOTIFICATION == intent.action
            || ACTION_NOTIFICATION_TIMEOUT == intent.action) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(1001)
            BluetoothController.showCarBluetoothPermanentNotification(context)
        }
    }
}
