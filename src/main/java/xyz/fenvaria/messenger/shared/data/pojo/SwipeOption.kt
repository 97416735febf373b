/*
 * Swipe actions, each paired with a lowercase string in rep.
 */
package xyz.fenvaria.messenger.shared.data.pojo

enum class SwipeOption(val rep: String) {
    DELETE("delete"),
    ARCHIVE("archive"),
    NONE("none");
}
