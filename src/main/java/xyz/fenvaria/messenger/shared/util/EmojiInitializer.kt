/*
 * Configures EmojiCompat from the emoji style stored in the default shared preferences.
 */
package xyz.fenvaria.messenger.shared.util

import android.content.Context
import android.os.Build
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat
import androidx.preference.PreferenceManager
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.pojo.EmojiStyle

/**
 * Sets up EmojiCompat for the emoji style chosen in the settings: the phone's own emoji, or the
 * Android O set drawn in place of all of them.
 */
object EmojiInitializer {

    /** Phones on Android O or later already draw the Android O emoji, so there is nothing to pick. */
    fun isAlreadyUsingGoogleAndroidO(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    fun initializeEmojiCompat(context: Context) {
        // Compares lowercase enum names, so the stored value must be the lowercase name; an unset
        // preference counts as the default style.
        val style = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(context.getString(R.string.pref_emoji_style), EmojiStyle.DEFAULT.name.lowercase())
        // When no emoji font provider is found, the config is null and EmojiCompat is left as it
        // was.
        val config = DefaultEmojiCompatConfig.create(context) ?: return
        config.setReplaceAll(style == EmojiStyle.ANDROID_O.name.lowercase())
        // reset replaces the global instance, so calling this again after the setting changes
        // applies the new style.
        EmojiCompat.reset(config)
    }
}
