/*
 * Enumerates four constants, DELETE, ARCHIVE, ReorderType and NEITHER, which carry no attached
 * data.
 */
package xyz.fenvaria.messenger.shared.data.pojo

enum class ReorderType {
    DELETE, ARCHIVE, ReorderType, NEITHER
}
