package xyz.fenvaria.messenger.fragment.message.attach

import android.app.Activity
import android.content.Intent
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
                val uri = data?.data ?: return
                val mimeType = data.type ?: fragment.context?.contentResolver?.getType(uri) ?: return
                fragment.sendManager.sendMedia(uri, mimeType)
            }
        }
    }

    companion object {
        const val RESULT_CAPTURE_IMAGE_REQUEST = 201
        const val RESULT_GALLERY_PICKER_REQUEST = 202
    }
}
