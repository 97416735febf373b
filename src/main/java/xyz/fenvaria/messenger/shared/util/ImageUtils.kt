/*
 * Picks conversation colours and handles contact bitmaps. A single-contact conversation reuses its
 * stored contact colours, and anything else gets a palette colour chosen from a hash, plus a
 * darker and a lighter shade derived in HSV. It also decodes contact photos from content URIs and
 * draws an icon centred on a bitmap.
 */
package xyz.fenvaria.messenger.shared.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import androidx.core.content.ContextCompat
import xyz.fenvaria.messenger.shared.data.ColorSet
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Conversation

/** Contact pictures and conversation colours. */
object ImageUtils {

    /**
     * Twelve fully opaque colours. The hash below indexes into this array, so changing its size or
     * order recolours existing conversations.
     */
    private val PALETTE = intArrayOf(
        0xFFE53935.toInt(), 0xFFD81B60.toInt(), 0xFF8E24AA.toInt(), 0xFF5E35B1.toInt(),
        0xFF3949AB.toInt(), 0xFF1E88E5.toInt(), 0xFF039BE5.toInt(), 0xFF00ACC1.toInt(),
        0xFF00897B.toInt(), 0xFF43A047.toInt(), 0xFF7CB342.toInt(), 0xFFF4511E.toInt()
    )

    /**
     * A single contact's conversation takes the colours stored for that contact; others get a
     * colour picked from the phone numbers, so one number always gets the same one.
     */
    fun fillConversationColors(conversation: Conversation, context: Context) {
        val numbers = conversation.phoneNumbers
        // Group conversations skip the stored-contact lookup and always use the palette.
        if (numbers != null && !conversation.isGroup) {
            val contact = DataSource.getContact(context, numbers)
            // A stored colour of 0 counts as no stored colours, so the conversation falls through
            // to the palette.
            if (contact != null && contact.colors.color != 0) {
                conversation.colors = contact.colors
                return
            }
        }
        // floorMod keeps the index within 0..11 even for negative hash codes. Without phone
        // numbers, the conversation id's text is hashed instead, so the colour stays stable either
        // way.
        val color = PALETTE[Math.floorMod((numbers ?: conversation.id.toString()).hashCode(), PALETTE.size)]
        // The base colour is passed twice, around its darkened and lightened versions.
        conversation.colors = ColorSet(color, darken(color), lighten(color), color)
    }

    private fun darken(color: Int): Int {
        val hsv = FloatArray(3)
        android.graphics.Color.colorToHSV(color, hsv)
        // Keeps hue and saturation but takes the brightness down to 80%.
        hsv[2] *= 0.8f
        return android.graphics.Color.HSVToColor(hsv)
    }

    private fun lighten(color: Int): Int {
        val hsv = FloatArray(3)
        android.graphics.Color.colorToHSV(color, hsv)
        // Halves the saturation, which moves the colour towards white at the same brightness.
        hsv[1] *= 0.5f
        return android.graphics.Color.HSVToColor(hsv)
    }

    /** The contact photo at the URI, or null when there is none or it cannot be read. */
    fun getContactImage(imageUri: String?, context: Context): Bitmap? {
        if (imageUri.isNullOrEmpty()) return null
        return try {
            // use closes the stream. A missing stream, an undecodable image, or any exception all
            // give null.
            context.contentResolver.openInputStream(Uri.parse(imageUri))?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
    }

    /** Draws the drawable (e.g. a play icon) in the middle of the bitmap. */
    fun overlayBitmap(context: Context, bitmap: Bitmap, overlayRes: Int) {
        // An immutable bitmap cannot be drawn on, so it is returned unchanged.
        if (!bitmap.isMutable) return
        val drawable = ContextCompat.getDrawable(context, overlayRes) ?: return
        // The icon is a third of the shorter side, centred: a 300×200 bitmap gets a 66-pixel icon
        // at left 117, top 67.
        val size = Math.min(bitmap.width, bitmap.height) / 3
        val left = (bitmap.width - size) / 2
        val top = (bitmap.height - size) / 2
        drawable.setBounds(left, top, left + size, top + size)
        drawable.draw(Canvas(bitmap))
    }
}
