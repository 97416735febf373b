/*
 * Recases names one space-separated word at a time: the whole word is lower-cased, then its first
 * character is title-cased, so "bOB" becomes "Bob".
 */
package xyz.fenvaria.messenger.shared.util

/** Text helpers for names shown in lists and dialogs. */
object StringUtils {

    /**
     * Upper-cases the first letter of each word and lower-cases the rest; "work CHATS" gives
     * "Work Chats". Runs of spaces are kept.
     */
    fun titleize(text: String): String {
        return text.split(" ").joinToString(" ") { word ->
            word.lowercase().replaceFirstChar { it.titlecase() }
        }
    }
}
