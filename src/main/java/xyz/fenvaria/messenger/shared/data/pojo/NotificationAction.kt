/*
 * Enumerates notification actions, including EMPTY, as plain constants with no attached data.
 */
package xyz.fenvaria.messenger.shared.data.pojo

enum class NotificationAction {
    REPLY, CALL, READ, DELETE, MUTE, ARCHIVE, SMART_REPLY, EMPTY
}
