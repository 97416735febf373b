/*
 * Each base theme carries a mutable isDark flag, which is true only for ALWAYS_DARK and BLACK.
 */
package xyz.fenvaria.messenger.shared.data.pojo

enum class BaseTheme constructor(var isDark: Boolean) {
    DAY_NIGHT(false),
    ALWAYS_LIGHT(false),
    ALWAYS_DARK(true),
    BLACK(true);
}
