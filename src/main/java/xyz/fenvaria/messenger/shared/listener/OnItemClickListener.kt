/*
 * Generic over the item type T; position is the row's index.
 */
package xyz.fenvaria.messenger.shared.listener

/** A row of a list was tapped: the item behind it and its position. */
interface OnItemClickListener<T> {
    fun onItemClick(item: T, position: Int)
}
