package xyz.fenvaria.messenger.shared.util

import android.os.Build

/** Android versions some features depend on. */
object AndroidVersionUtil {
    /** Android 8.0 or later: notification channels exist. */
    val isAndroidO: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}
