/*
 * Adds a photo field, image, to Contact; Contact's fillFromCursor does not set it.
 */
package xyz.fenvaria.messenger.shared.data.model

/** A contact found by a search of the address book, with its photo URI. */
class ImageContact : Contact() {
    var image: String? = null
}
