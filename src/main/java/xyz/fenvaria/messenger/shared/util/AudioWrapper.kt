/*
 * Each call to play creates a new MediaPlayer for the raw resource, starts it, and releases it
 * from its completion listener. Overlapping calls therefore play at the same time on separate
 * players.
 */
package xyz.fenvaria.messenger.shared.util

import android.content.Context
import android.media.MediaPlayer
import android.util.Log

/**
 * Plays one short sound from res/raw (e.g. the ping of a sent message) and frees the player when
 * it is done.
 */
class AudioWrapper(private val context: Context, private val rawResId: Int) {

    fun play() {
        // create() returns null when the sound can't be opened; then nothing plays.
        val player = MediaPlayer.create(context, rawResId)
        if (player == null) {
            Log.w("AudioWrapper", "Can't play sound $rawResId")
            return
        }
        player.setOnCompletionListener { it.release() }
        player.start()
    }
}
