/*
 * Two top bar styles; getTopBarStyle picks the one the product uses.
 */
package messagecore

/** How the top bar of the screens is drawn. */
enum class TopBarStyle {
    CLASSIC,
    MODERN
}
