/*
 * Describes each action of the multi-select bottom bar by an icon and a title resource, with an
 * opposite title that defaults to the plain title. Only Mute, MaskAsRead and Lock supply a
 * distinct unTextRes; the other actions show the same text either way. CONVERSATION_FUNCTIONS
 * fixes which actions the conversation list's bar offers and in what order.
 */
package xyz.fenvaria.messenger.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import xyz.fenvaria.messenger.R

/**
 * An action of the bottom bar shown while items are selected. unTextRes is the title of the
 * opposite action (unmute, mark as unread, unlock) shown when that one applies.
 */
enum class MultipleFunctionModel(
    @DrawableRes val imageRes: Int,
    @StringRes val textRes: Int,
    @StringRes val unTextRes: Int = textRes
) {
    Delete(R.drawable.ic_slide_delete, R.string.delete),
    Archive(R.drawable.ic_slide_archive, R.string.archive_conversation),
    Pin(R.drawable.ic_slide_pin, R.string.pin_conversation),
    Mute(R.drawable.ic_fun_mute, R.string.mute_conversation, R.string.unmute_conversation),
    MaskAsRead(R.drawable.ic_fun_read, R.string.mark_as_read, R.string.mark_as_unread),
    Private(R.drawable.ic_fun_private, R.string.private_conversation),
    Blacklist(R.drawable.ic_slide_blacklist, R.string.add_to_blacklist),
    Copy(R.drawable.ic_fun_copy, R.string.copy),
    Forward(R.drawable.ic_fun_forward, R.string.forward),
    Lock(R.drawable.ic_fun_lock, R.string.lock, R.string.unlock);

    companion object {
        /** The bar of the conversation list. */
        val CONVERSATION_FUNCTIONS = listOf(Delete, Archive, Pin, Mute, MaskAsRead, Private, Blacklist)
    }
}
