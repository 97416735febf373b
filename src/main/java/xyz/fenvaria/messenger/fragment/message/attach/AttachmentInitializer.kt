/*
 * Drives the attach menu under the send bar. init wires the attach button and a touch listener on
 * the message list and posts work to the main thread; buildMenu binds the menu once per view and
 * caches the binding in menu. Taps toggle the menu, and its buttons start a gallery pick or camera
 * capture through the activity, open the emoji panel inside the menu's holder, or show quick
 * responses. Panel callbacks edit the send bar's text or send the picked media, and dismiss hides
 * the menu and removes the panel so the next open builds a fresh one.
 */
package xyz.fenvaria.messenger.fragment.message.attach

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import app.listeners.ClickDispatcher as MenuClickDispatcher
import app.service.AppUtils
import app.touch2.DelegatingTouchListener
import app.ui.ClickDispatcher
import ui.dispatch.DispatchRunnable
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.feature.digitalmedia.panel.DigitalMediaPanelView
import xyz.fenvaria.messenger.fragment.message.MessageListFragment
import xyz.fenvaria.messenger.fragment.message.SmartReplyManager
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.databinding.ViewAttachMenuBinding

/**
 * The attach menu below a conversation's send bar, opened by the button given to init: pick a
 * picture, take a photo, open the emoji, sticker and GIF panel, or put in a quick response.
 * Results come back through AttachmentListener; the panel's through DigitalMediaCallback.
 */
class AttachmentInitializer(private val fragment: MessageListFragment) : DigitalMediaPanelView.DigitalMediaCallback {

    private val handler = Handler(Looper.getMainLooper())
    private var menu: ViewAttachMenuBinding? = null
    private val smartReplyManager by lazy { SmartReplyManager(fragment) }

    /** Wires the attach button; the menu itself is bound after the first frame. */
    fun init(attachButton: View) {
        // A new view gets its own menu; a binding of an earlier view is dropped.
        menu = null
        attachButton.setOnClickListener(ClickDispatcher(this, 2))
        fragment.messageLoader.getMessageList().setOnTouchListener(DelegatingTouchListener(this, 1))
        handler.post(DispatchRunnable(this, 5))
    }

    private fun buildMenu(): ViewAttachMenuBinding? {
        // Returns the cached binding, so the listeners are set only once per view.
        menu?.let { return it }
        // Without the layout, nothing is cached, and a later call tries again.
        val root = fragment.rootView?.findViewById<View>(R.id.attach_layout) ?: return null
        val binding = ViewAttachMenuBinding.bind(root)
        val click = MenuClickDispatcher(this, 26)
        listOf(binding.attachImage, binding.captureImage, binding.attachEmoji, binding.applyTemplate)
            .forEach { it.setOnClickListener(click) }
        // Only these have a handler in this screen; the emoji panel's tabs lead to stickers and GIFs.
        listOf(binding.attachGif, binding.attachSticker, binding.attachLocation,
            binding.attachContact, binding.recordAudio, binding.recordVideo, binding.applySchedule)
            .forEach { it.visibility = View.GONE }
        menu = binding
        return binding
    }

    private fun dismiss() {
        val binding = menu ?: return
        binding.root.visibility = View.GONE
        // Removing the panel lets showDigitalMediaPanel build a new one the next time.
        binding.attachHolder.removeAllViews()
    }

    /** The emoji, sticker and GIF panel, in the menu's holder. */
    private fun showDigitalMediaPanel() {
        val binding = menu ?: return
        // A panel already in the holder is kept, so repeated emoji taps don't stack panels.
        if (binding.attachHolder.childCount > 0) return
        val panel = DigitalMediaPanelView(binding.root.context, Settings.mainColorSet.colorAccent, this)
        binding.attachHolder.addView(panel)
        panel.showDigitalMediaPanel(fragment.childFragmentManager)
    }

    /** An emoji goes in at the cursor. */
    override fun onApplyEmoji(emoji: String) {
        val entry = fragment.sendManager.messageEntry
        // Replaces the range from the lower to the higher selection end, each clamped at 0. For
        // example, a selection 5..2 is replaced as 2..5, a plain cursor at 3 inserts at 3, and no
        // selection (-1, -1) inserts at the start.
        entry.text.replace(maxOf(minOf(entry.selectionStart, entry.selectionEnd), 0), maxOf(entry.selectionStart, entry.selectionEnd, 0), emoji)
    }

    override fun onDeleteEmoji() {
        // A single key-down of DEL removes the character before the cursor, as the keyboard's
        // delete key would.
        fragment.sendManager.messageEntry.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
    }

    /** A sticker or GIF is sent at once. */
    override fun onApplyImage(uri: Uri, mimeType: String) {
        // The menu closes before sending, so the panel is gone by the time the media goes out.
        dismiss()
        fragment.sendManager.sendMedia(uri, mimeType)
    }

    class AttachTask {
        companion object {
            /** Binds the menu ahead of its first use. */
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
            val menu = initializer.buildMenu() ?: return
            // Closing goes through dismiss, so an open emoji panel is removed as well; opening
            // only shows the menu.
            if (menu.root.visibility == View.VISIBLE) initializer.dismiss() else menu.root.visibility = View.VISIBLE
        }

        /** A button of the menu. */
        @JvmStatic
        fun onAttachmentViewClick(initializer: AttachmentInitializer, view: View) {
            val activity = initializer.fragment.activity ?: return
            // The emoji button keeps the menu open because the panel is shown inside it; every
            // other button closes the menu first.
            if (view.id == R.id.attach_emoji) {
                initializer.showDigitalMediaPanel()
                return
            }
            initializer.dismiss()
            when (view.id) {
                // Started on the activity, so the result is delivered to the activity with these
                // request codes rather than to this fragment.
                R.id.attach_image -> activity.startActivityForResult(
                    Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                    AttachmentListener.RESULT_GALLERY_PICKER_REQUEST)
                R.id.capture_image -> {
                    // The camera writes the photo to the URI that AppUtils.getFileUri gives for
                    // AttachmentListener.photoFile, with write permission granted to the camera
                    // app.
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileUri(activity, AttachmentListener.photoFile(activity), true))
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    // When no app can take the picture, nothing starts, and the tap only closes
                    // the menu.
                    if (intent.resolveActivity(activity.packageManager) != null) {
                        activity.startActivityForResult(intent, AttachmentListener.RESULT_CAPTURE_IMAGE_REQUEST)
                    }
                }
                // No fallback is passed, so when there are no quick responses nothing appears.
                R.id.apply_template -> SmartReplyManager.showSmartReplies(initializer.smartReplyManager, null)
            }
        }

        /** A touch on the messages closes the menu; the touch itself goes on to the list. */
        @JvmStatic
        fun onMessageListTouch(initializer: AttachmentInitializer, view: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) initializer.dismiss()
            // Returning false leaves the touch unconsumed, so the list still scrolls.
            return false
        }
    }
}
