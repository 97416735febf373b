/*
 * Pairs each quick-entry option with its icon and its label resource, so a single enum value
 * supplies what the entry shows.
 */
package xyz.fenvaria.messenger.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import xyz.fenvaria.messenger.R

/**
 * Both values are Android resource IDs; the annotations are checked only by lint, not at runtime.
 */
enum class QuickEntryType(@DrawableRes val drawableRes: Int, @StringRes val stringRes: Int) {
    VOICE(R.drawable.ic_vector_quick_entry_voice, R.string.record_tab_2),//录音
    QUICK_REPLY(R.drawable.ic_vector_quick_entry_reply, R.string.quick_entry_reply),//快速回复
    SCHEDULED(R.drawable.ic_vector_quick_entry_alarm, R.string.schedule),//稍后发送
    THEME(R.drawable.ic_vector_quick_entry_theme, R.string.theme)//主题
}
