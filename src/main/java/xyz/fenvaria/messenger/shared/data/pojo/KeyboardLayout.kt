/*
 * Enumerates three keyboard layouts, DEFAULT, SEND and ENTER, which carry no data.
 */
package xyz.fenvaria.messenger.shared.data.pojo

enum class KeyboardLayout {
    DEFAULT, SEND, ENTER
}
