package xyz.fenvaria.messenger.fragment.message.attach

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.listeners.ClickDispatcher as MenuClickDispatcher
import app.touch2.DelegatingTouchListener
import app.ui.ClickDispatcher
import ui.dispatch.DispatchRunnable
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.fragment.message.MessageListFragment
import xyz.fenvaria.messenger.fragment.message.SmartReplyManager
import xyz.fenvaria.messenger.shared.databinding.ViewAttachMenuBinding

/**
 * The attach menu of a conversation's send bar, shown above the button given to init: pick a
 * picture, take a photo, or put in a quick response. Results come back through AttachmentListener.
 */
class AttachmentInitializer(private val fragment: MessageListFragment) {

    private val handler = Handler(Looper.getMainLooper())
    private var menu: ViewAttachMenuBinding? = null
    private var popup: PopupWindow? = null
    private val smartReplyManager by lazy { SmartReplyManager(fragment) }

    /** Wires the attach button; the menu itself is built after the first frame. */
    fun init(attachButton: View) {
        attachButton.setOnClickListener(ClickDispatcher(this, 2))
        fragment.messageLoader.getMessageList().setOnTouchListener(DelegatingTouchListener(this, 1))
        handler.post(DispatchRunnable(this, 5))
    }

    private fun buildMenu(): ViewAttachMenuBinding? {
        menu?.let { return it }
        val context = fragment.context ?: return null
        val binding = ViewAttachMenuBinding.inflate(LayoutInflater.from(context))
        val click = MenuClickDispatcher(this, 26)
        listOf(binding.attachImage, binding.captureImage, binding.applyTemplate).forEach { it.setOnClickListener(click) }
        // Only these three have a handler in this screen.
        listOf(binding.attachGif, binding.attachSticker, binding.attachEmoji, binding.attachLocation,
            binding.attachContact, binding.recordAudio, binding.recordVideo, binding.applySchedule)
            .forEach { it.visibility = View.GONE }
        menu = binding
        popup = PopupWindow(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        return binding
    }

    private fun dismiss() {
        popup?.dismiss()
    }

    class AttachTask {
        companion object {
            /** Builds the menu ahead of its first use. */
            @JvmStatic
            fun execute(initializer: AttachmentInitializer) {
                initializer.buildMenu()
            }
        }
    }

    companion object {
        /** The attach button opens or closes the menu. */
        @JvmStatic
        fun onViewClicked(initializer: AttachmentInitializer, view: View) {
            initializer.buildMenu() ?: return
            val popup = initializer.popup ?: return
            if (popup.isShowing) popup.dismiss() else popup.showAsDropDown(view)
        }

        /** A button of the menu. */
        @JvmStatic
        fun onAttachmentViewClick(initializer: AttachmentInitializer, view: View) {
            val activity = initializer.fragment.activity ?: return
            initializer.dismiss()
            when (view.id) {
                R.id.attach_image -> activity.startActivityForResult(
                    Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                    AttachmentListener.RESULT_GALLERY_PICKER_REQUEST)
                R.id.capture_image -> {
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    if (intent.resolveActivity(activity.packageManager) != null) {
                        activity.startActivityForResult(intent, AttachmentListener.RESULT_CAPTURE_IMAGE_REQUEST)
                    }
                }
                R.id.apply_template -> SmartReplyManager.showSmartReplies(initializer.smartReplyManager, null)
            }
        }

        /** A touch on the messages closes the menu; the touch itself goes on to the list. */
        @JvmStatic
        fun z(initializer: AttachmentInitializer, view: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) initializer.dismiss()
            return false
        }
    }
}
