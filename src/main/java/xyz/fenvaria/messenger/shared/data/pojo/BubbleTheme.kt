/*
 * Maps bubble shapes to string values. fromValue ignores case and returns null for null or unknown
 * input.
 */
package xyz.fenvaria.messenger.shared.data.pojo

enum class BubbleTheme(val value: String) {
    ROUNDED("round"),
    SQUARE("square"),
    CIRCLE("circle");
    companion object {
        fun fromValue(value: String?) = entries.firstOrNull { it.value.equals(value,true) }
    }
}
