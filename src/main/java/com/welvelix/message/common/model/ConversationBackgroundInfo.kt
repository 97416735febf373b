/*
 * Mutable background description with a static comparison that ignores when the background was
 * chosen.
 */
package com.welvelix.message.common.model

/**
 * A conversation background: type "color" with colors (one or a gradient, as "#AARRGGBB"), or
 * "image" with the image's uri; updatedTime is when it was chosen.
 */
class ConversationBackgroundInfo(
    var type: String?,
    var colors: Array<String>?,
    var uri: String?,
    var updatedTime: Long
) {
    companion object {
        /** Same look: same type, colors and image; when it was chosen does not count. */
        @JvmStatic
        fun areEqual(first: ConversationBackgroundInfo?, second: ConversationBackgroundInfo?): Boolean {
            // Two nulls are equal, and one null against a value is not.
            if (first == null || second == null) return first === second
            if (first.type != second.type || first.uri != second.uri) return false
            // A null colors array counts as empty, so null and an empty array compare equal. Order
            // matters, so a gradient with its colors reversed differs.
            val firstColors = first.colors ?: emptyArray()
            val secondColors = second.colors ?: emptyArray()
            return firstColors.contentEquals(secondColors)
        }
    }
}
