/*
 * Base receiver type, paired with its IntentFilter for registration through MessageSharedManager.
 */
package xyz.fenvaria.messenger.shared.receiver

import android.content.BroadcastReceiver
import android.content.IntentFilter

abstract class BaseToolbarServiceReceiver : BroadcastReceiver() {

    data class ReceiverInfo(val receiver: BaseToolbarServiceReceiver, val intentFilter: IntentFilter)
}
