/*
 * Three reception choices for unknown numbers, with no fields or methods.
 */
package xyz.fenvaria.messenger.shared.data.pojo

enum class UnknownNumbersReception {
    DEFAULT,
    MUTE,
    BLOCK
}
