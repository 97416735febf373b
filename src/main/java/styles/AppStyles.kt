/*
 * Process-wide singleton; the top bar style stays CLASSIC until something assigns it.
 */
package styles

import messagecore.TopBarStyle

/** The product's styles. */
object AppStyles {
    var topBarStyle = TopBarStyle.CLASSIC
}
