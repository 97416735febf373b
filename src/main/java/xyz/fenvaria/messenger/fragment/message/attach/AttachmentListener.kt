/*
 * Turns the result of the camera or gallery screen into a media message. Only an OK result with
 * one of the two request codes counts. The picture is resolved to a URI and a MIME type, and the
 * fragment's send manager sends it. If any piece is missing (context, URI or type), the result is
 * dropped without a message.
 */
package xyz.fenvaria.messenger.fragment.message.attach

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File
import xyz.fenvaria.messenger.fragment.message.MessageListFragment

/**
 * Results of the screens a conversation opens to pick something to send (a photo taken with the
 * camera, a picture from the gallery).
 */
class AttachmentListener(private val fragment: MessageListFragment) {

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            RESULT_CAPTURE_IMAGE_REQUEST, RESULT_GALLERY_PICKER_REQUEST -> {
                val context = fragment.context ?: return
                // The camera writes the photo into the file the request named and hands back no data.
                val photo = data?.data == null && requestCode == RESULT_CAPTURE_IMAGE_REQUEST
                // A camera photo is copied out of the fixed cache file into a new temporary file
                // under filesDir. The URI sent therefore points at its own copy, not at photoFile,
                // which every capture reuses.
                val uri = if (photo) Uri.fromFile(photoFile(context).copyTo(File.createTempFile("photo", ".jpg", context.filesDir), overwrite = true)) else data?.data ?: return
                val mimeType = if (photo) "image/jpeg" else data?.type ?: context.contentResolver.getType(uri) ?: return
                fragment.sendManager.sendMedia(uri, mimeType)
            }
        }
    }

    companion object {
        const val RESULT_CAPTURE_IMAGE_REQUEST = 201
        const val RESULT_GALLERY_PICKER_REQUEST = 202

        /** Where the camera puts the photo taken for a message. */
        fun photoFile(context: Context) = File(context.cacheDir, "photo.jpg")
    }
}
