/*
 * Holds, for each hint page, the image, title, message and button label resources that the content
 * fragment shows.
 */
package xyz.fenvaria.messenger.feature.encryption

import androidx.annotation.StringRes
import xyz.fenvaria.messenger.R

/**
 * Declaration order matches the pager, because the adapter maps positions 0, 1 and 2 to ENABLE,
 * INVITE and DONE.
 */
enum class EncryptionHintState(
    val imgResId: Int,
    @StringRes val titleResId: Int,
    @StringRes val msgResId: Int,
    @StringRes val btnResId: Int
) {
    ENABLE(
        R.drawable.img_encryption_hint_enable,
        R.string.title_encryption_hint_enable,
        R.string.msg_encryption_hint_enable,
        R.string.enable
    ),

    INVITE(
        R.drawable.img_encryption_hint_invite,
        R.string.title_encryption_hint_invite,
        R.string.msg_encryption_hint_invite,
        R.string.invite
    ),

    DONE(
        R.drawable.img_encryption_hint_done,
        R.string.title_encryption_hint_done,
        R.string.msg_encryption_hint_done,
        R.string.done
    )
}
