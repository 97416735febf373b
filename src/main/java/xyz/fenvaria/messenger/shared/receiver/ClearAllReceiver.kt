/*
 * Schedules, cancels and handles one alarm broadcast that releases every wake lock held through
 * ManageWakeLock. setCancel and removeCancel build equal PendingIntents, so a cancel matches what
 * set scheduled. onReceive releases the locks as soon as the alarm arrives.
 */
package xyz.fenvaria.messenger.shared.receiver

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import xyz.fenvaria.messenger.shared.util.ManageWakeLock

/**
 * Ends the screen wake-up of the new-message popup: at once (clearAll), or by an alarm set with
 * setCancel that removeCancel takes back.
 */
class ClearAllReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        clearAll(true)
    }

    companion object {
        private const val REQUEST_CODE = 7301

        /**
         * The same request code and target are used each time, so both alarm calls refer to one
         * PendingIntent. FLAG_IMMUTABLE declares the mutability that newer Android releases
         * require.
         */
        private fun pendingIntent(context: Context) = PendingIntent.getBroadcast(
            context, REQUEST_CODE, Intent(context, ClearAllReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        /** Releases the popup's wake lock after the timeout. */
        fun setCancel(context: Context, timeoutMillis: Long) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Elapsed-realtime time ignores wall-clock changes, and this alarm type wakes the
            // device. A new call replaces any alarm still pending. Example: called at 100000 with
            // a timeout of 30000, it fires at about 130000.
            alarmManager.set(
                AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeoutMillis,
                pendingIntent(context)
            )
        }

        fun removeCancel(context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(pendingIntent(context))
        }

        /** Releases the wake lock (the keyguard was never turned off, so it stays as it is). */
        fun clearAll(reenableKeyguard: Boolean) {
            ManageWakeLock.releaseAll()
        }
    }
}
