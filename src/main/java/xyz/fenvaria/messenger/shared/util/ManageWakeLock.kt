/*
 * Holds at most one screen-waking wake lock at a time. acquireFull skips taking a new lock while
 * the current one is held, and releaseAll drops it. Both methods are synchronized on the object.
 */
package xyz.fenvaria.messenger.shared.util

import android.content.Context
import android.os.PowerManager

/** The wake lock that turns the screen on for the new-message popup. */
object ManageWakeLock {

    /**
     * 30 seconds; the lock releases itself after this time even if releaseAll is never called.
     */
    private const val TIMEOUT = 30 * 1000L

    private var wakeLock: PowerManager.WakeLock? = null

    @Suppress("DEPRECATION")
    @Synchronized
    fun acquireFull(context: Context) {
        // While a lock is still held, a second popup neither stacks a new lock nor extends the
        // timeout.
        if (wakeLock?.isHeld == true) return
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Turns the screen fully on, and ON_AFTER_RELEASE keeps it on briefly after release.
        wakeLock = powerManager.newWakeLock(
            PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.ON_AFTER_RELEASE,
            "messenger:popup"
        ).apply { acquire(TIMEOUT) }
    }

    @Synchronized
    fun releaseAll() {
        // Checking isHeld matters because the timeout may already have released the lock, and
        // releasing a lock that is not held throws.
        wakeLock?.let { if (it.isHeld) it.release() }
        wakeLock = null
    }
}
