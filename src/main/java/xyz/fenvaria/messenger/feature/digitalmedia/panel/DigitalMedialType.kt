/*
 * Lists the panel's media types; declaration order sets both the tab order and the pager page
 * order. Each type carries its tab icon, name string and tab background, with left, middle and
 * right backgrounds for the first, middle and last tab.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.panel

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import xyz.fenvaria.messenger.shared.R

enum class DigitalMedialType(
    @DrawableRes val iconResId: Int,
    @StringRes val nameResId: Int,
    @DrawableRes val bgResId: Int,
) {
    EMOJI(
        R.drawable.selector_digital_media_panel_emoji,
        R.string.digital_media_emoji,
        R.drawable.selector_digital_media_panel_left_bg
    ),
    STICKER(
        R.drawable.selector_digital_media_panel_sticker,
        R.string.digital_media_sticker,
        R.drawable.selector_digital_media_panel_middle_bg
    ),
    GIF(
        R.drawable.selector_digital_media_panel_gif,
        R.string.digital_media_gif,
        R.drawable.selector_digital_media_panel_right_bg
    )
}
