/*
 * Pairs a section kind, one of the constants from PINNED to OLDER, with a row count that callers
 * may change.
 */
package xyz.fenvaria.messenger.shared.data

/** A section of the conversation list: its kind (pinned, today, ...) and how many rows it holds. */
class SectionType(val type: Int, var count: Int) {
    companion object {
        const val PINNED = 0
        const val TODAY = 1
        const val YESTERDAY = 2
        const val LAST_WEEK = 3
        const val LAST_MONTH = 4
        const val OLDER = 5
    }
}
