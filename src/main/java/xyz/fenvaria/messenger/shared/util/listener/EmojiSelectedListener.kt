/*
 * Emoji panel callbacks: text to insert, or delete backwards.
 */
package xyz.fenvaria.messenger.shared.util.listener

/** The emoji panel's keys: an emoji to insert, or backspace. */
interface EmojiSelectedListener {
    fun onEmojiSelected(text: String)

    fun onDeleteEmoji()
}
