/*
 * Each constant pairs a vibration choice with a timing array, or with null for DEFAULT and OFF.
 */
package xyz.fenvaria.messenger.shared.data.pojo

/** The vibration of a notification: the system default, none, or a pattern (off/on times in ms). */
enum class VibratePattern(val pattern: LongArray?) {
    /**
     * DEFAULT and OFF both carry null, so callers must tell them apart by the constant, not by
     * pattern.
     */
    DEFAULT(null),
    OFF(null),
    /**
     * Times alternate, starting with a wait: here wait 0 ms, vibrate 100, pause 200, vibrate 100.
     */
    TWO_SHORT(longArrayOf(0, 100, 200, 100)),
    TWO_LONG(longArrayOf(0, 500, 300, 500)),
    THREE_SHORT(longArrayOf(0, 100, 200, 100, 200, 100)),
    ONE_SHORT_ONE_LONG(longArrayOf(0, 100, 200, 500)),
    ONE_LONG_ONE_SHORT(longArrayOf(0, 500, 200, 100)),
    ONE_LONG(longArrayOf(0, 500)),
    ONE_SHORT(longArrayOf(0, 100)),
    ONE_EXTRA_LONG(longArrayOf(0, 1000)),
    TWO_SHORT_ONE_LONG(longArrayOf(0, 100, 200, 100, 200, 500)),
    ONE_LONG_ONE_SHORT_ONE_LONG(longArrayOf(0, 500, 200, 100, 200, 500));
}
