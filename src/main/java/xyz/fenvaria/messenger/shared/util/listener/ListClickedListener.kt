/*
 * Tap callback for plain lists, carrying only the row position.
 */
package xyz.fenvaria.messenger.shared.util.listener

/** A row of a simple list (blocked numbers, keywords, private contacts) was tapped. */
interface ListClickedListener {
    fun onClick(position: Int)
}
