/*
 * Other is any target besides Private and Blacklist.
 */
package xyz.fenvaria.messenger.model

/** What a contact picker adds its picks to. */
enum class SelectType {
    Private,
    Blacklist,
    Other
}
