/*
 * Gives each Pro banner page a fixed bannerId, 0 to 3 in declaration order, and the drawable
 * resource it shows; the enum holds no other state.
 */
package com.welvelix.ui.view

import androidx.annotation.DrawableRes
import com.welvelix.message.R

/**
 * The pages of the Pro banner on the upgrade and promotion screens, one picture per Pro feature.
 */
enum class ProLicenseBannerType(val bannerId: Int, @DrawableRes val imageDrawable: Int) {
    NoAds(0, R.drawable.img_pro_banner_no_ads),
    PrivateBox(1, R.drawable.img_pro_banner_private_box),
    Themes(2, R.drawable.img_pro_banner_themes),
    Stickers(3, R.drawable.img_pro_banner_stickers)
}
