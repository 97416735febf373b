package xyz.fenvaria.messenger.feature.bubble.model

enum class CustomizeType(val value: String, val isReceived: Boolean) {
    RECEIVED_BG_COLOR("received_bg_color", true),
    RECEIVED_TEXT_COLOR("received_text_color", true),
    SENT_BG_COLOR("sent_bg_color", false),
    SENT_TEXT_COLOR("sent_text_color", false);

    companion object {
        /**
         * 根据字符串值查找对应的枚举值。
         *
         * @param value 字符串值。
         * @return 对应的 `CustomizeType` 枚举值，如果未找到则返回 `null`。
         */
        fun fromValue(value: String?): CustomizeType? {
            // The match is exact and case-sensitive. Null or an unknown string gives null.
            return entries.find { it.value == value }
        }

        /**
         * 根据字符串值查找对应的枚举值，未找到时抛出异常。
         *
         * @param value 字符串值。
         * @return 对应的 `CustomizeType` 枚举值。
         * @throws IllegalArgumentException 如果未找到对应的枚举值。
         */
        fun fromValueOrThrow(value: String): CustomizeType {
            // Use this where an unknown value must fail loudly rather than fall back to null.
            return fromValue(value) ?:throw IllegalArgumentException("未找到 value 为 $value 的 CustomizeType 枚举值")
        }
    }
}
