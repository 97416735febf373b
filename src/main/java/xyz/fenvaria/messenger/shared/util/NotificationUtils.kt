/*
 * Manages new-message notification channels: a shared default channel, and a channel per
 * customised conversation whose id is the conversation id. getChannelId prefers the conversation's
 * channel when one exists and creates the default channel on first need. Before Android O there
 * are no channels, so the channel methods do nothing and getChannelId returns the default id.
 */
package xyz.fenvaria.messenger.shared.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Conversation

/** Notification channels (one default, one per customised conversation) and clearing. */
object NotificationUtils {

    const val DEFAULT_CHANNEL_ID = "new_messages"

    /** The channel new-message notifications of this conversation go to. */
    fun getChannelId(context: Context, conversationId: Long): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // A conversation's own channel, created by createNotificationChannel, takes precedence
            // over the default one.
            if (manager.getNotificationChannel(conversationId.toString()) != null) {
                return conversationId.toString()
            }
            // The default channel is created lazily, the first time a conversation without its own
            // channel needs it.
            if (manager.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(DEFAULT_CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_HIGH)
                )
            }
        }
        return DEFAULT_CHANNEL_ID
    }

    /** A channel of the conversation's own (id = conversation id), so its sound etc. can be customised. */
    fun createNotificationChannel(context: Context, conversation: Conversation) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel name falls back from the title to the phone numbers, and then to "".
        val channel = NotificationChannel(
            conversation.id.toString(), conversation.title ?: conversation.phoneNumbers ?: "",
            NotificationManager.IMPORTANCE_HIGH
        )
        // The conversation's ringtone wins over the global setting. When both are empty, no sound
        // is set, so the channel keeps the system's default sound.
        val ringtone = conversation.ringtoneUri ?: Settings.ringtone
        if (!ringtone.isNullOrEmpty()) {
            channel.setSound(
                Uri.parse(ringtone),
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
            )
        }
        // -1 means no LED colour, so lights are left off.
        if (conversation.ledColor != -1) {
            channel.enableLights(true)
            channel.lightColor = conversation.ledColor
        }
        // Creating a channel that already exists only updates its name. Sound and lights stay as
        // first set or as changed by the user.
        manager.createNotificationChannel(channel)
    }

    fun deleteChannel(context: Context, conversationId: Long) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The conversation's notifications fall back to the default channel from then on.
        manager.deleteNotificationChannel(conversationId.toString())
    }

    /**
     * Removes all of the app's shown notifications, whatever their channel.
     */
    fun cancelAll(context: Context) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
    }
}
