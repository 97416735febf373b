/*
 * Sorts message mime types into the kinds the messenger handles: plain text, vCards, images, video
 * and audio. Images, video and audio are matched by their top-level prefix, so any image subtype
 * counts as an image.
 */
package xyz.fenvaria.messenger.shared.data

/** Mime types of message data, and which of them the messenger shows. */
object MimeType {
    const val TEXT_PLAIN = "text/plain"
    const val TEXT_VCARD = "text/vcard"
    const val TEXT_X_VCARD = "text/x-vcard"
    const val IMAGE_PNG = "image/png"
    const val IMAGE_GIF = "image/gif"

    /**
     * Only exact "text/plain" passes among text types other than vCards, so "text/html" fails. The
     * prefix tests are case-sensitive, while isVcard ignores case.
     */
    @JvmStatic
    fun isSupported(mimeType: String): Boolean =
        mimeType == TEXT_PLAIN || isVcard(mimeType) || mimeType.startsWith("image/") ||
            isVideo(mimeType) || isAudio(mimeType)

    @JvmStatic
    fun isStaticImage(mimeType: String?): Boolean =
        mimeType != null && mimeType.startsWith("image/") && mimeType != IMAGE_GIF

    @JvmStatic
    fun isVideo(mimeType: String?): Boolean = mimeType != null && mimeType.startsWith("video/")

    @JvmStatic
    fun isAudio(mimeType: String?): Boolean = mimeType != null && mimeType.startsWith("audio/")

    @JvmStatic
    fun isVcard(mimeType: String?): Boolean =
        mimeType != null && (mimeType.equals(TEXT_VCARD, true) || mimeType.equals(TEXT_X_VCARD, true))

    /** Media that is shown in the message list as a picture, a video or a sound. */
    @JvmStatic
    fun isExpandedMedia(mimeType: String?): Boolean =
        mimeType != null && (mimeType.startsWith("image/") || isVideo(mimeType) || isAudio(mimeType))
}
