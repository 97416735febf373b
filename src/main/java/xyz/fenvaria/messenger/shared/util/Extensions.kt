/*
 * Formats a millisecond time for media players.
 */
package xyz.fenvaria.messenger.shared.util

import java.util.Locale

/** A media position or duration in milliseconds as "m:ss", or "h:mm:ss" from an hour on. */
fun getMediaTime(millis: Int): String {
    // Negative input is clamped to 0, giving "0:00". For example, 3,725,000 ms is 3725 s, which
    // gives "1:02:05". Locale.US keeps the digits ASCII.
    val totalSeconds = millis.coerceAtLeast(0) / 1000
    val hours = totalSeconds / 3600
    val minutes = totalSeconds % 3600 / 60
    val seconds = totalSeconds % 60
    return if (hours > 0) {
        String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format(Locale.US, "%d:%02d", minutes, seconds)
    }
}
