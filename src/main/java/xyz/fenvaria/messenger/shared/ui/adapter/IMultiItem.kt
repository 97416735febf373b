/*
 * A single Int property that adapters with mixed rows read for each item.
 */
package xyz.fenvaria.messenger.shared.ui.adapter

/** An item of a list with several row kinds; itemType picks the kind. */
interface IMultiItem {
    val itemType: Int
}
