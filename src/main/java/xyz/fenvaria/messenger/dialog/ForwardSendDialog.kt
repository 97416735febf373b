/*
 * Shows a confirmation dialog before a message is forwarded to a chosen conversation. It renders
 * the recipient's name, an avatar and a preview of the forwarded content, then reports a send tap
 * through a listener. newInstance stores the conversation in a field and puts the content and its
 * MIME type in the arguments bundle. onCreateView reads those arguments back before setupView
 * runs, so type and data are set when showForwardData chooses a Glide-based preview helper.
 * onStart sizes the window and turns off cancelling, so back presses and outside taps leave it
 * open.
 */
package xyz.fenvaria.messenger.dialog

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.viewmodel.CreationExtras
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.welvelix.common.ui.dialog.ThinkDialogFragment
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale
import java.util.NoSuchElementException
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.util.ContactUtils
import xyz.fenvaria.messenger.shared.util.ImageUtils

class ForwardSendDialog : ThinkDialogFragment() {
    var rootView: View? = null
    /**
     * Set by newInstance as a plain field and kept outside the arguments bundle, unlike type and
     * data.
     */
    var conversation: Conversation? = null
    /**
     * MIME type of the forwarded content; it stays null until onCreateView copies it from the
     * arguments.
     */
    var type: String? = null
    /**
     * The forwarded content, either the text itself or a string that Glide loads for media
     * previews.
     */
    var data: String? = null
    /**
     * Receives the conversation only on a send tap; when it is null, send just closes the dialog.
     */
    var forwardSendDialogClickListener: ForwardSendDialogClickListener? = null

    private fun setupView() {
        val tvTitle = rootView?.findViewById<TextView>(R.id.tv_forward_send_title)
        val tvCancelBtn = rootView?.findViewById<View>(R.id.tv_forward_send_cancel_btn)
        val tvSendBtn = rootView?.findViewById<View>(R.id.tv_forward_send_send_btn)
        if (tvTitle != null) {
            // The title is asserted non-null. An empty title such as "" falls back to the phone
            // numbers as the heading.
            val title = conversation?.title!!
            tvTitle.text = if (title.isEmpty()) {
                conversation?.phoneNumbers
            } else {
                title
            }
        }

        showForwardData()

        tvCancelBtn?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        tvSendBtn?.setOnClickListener {
            // The listener is called before the dismiss, so it still gets the conversation while
            // the dialog is open.
            conversation?.let { conversation -> forwardSendDialogClickListener?.onForwardSendDialogClick(conversation) }
            dismissAllowingStateLoss()
        }

        setupAvatar()

        rootView?.findViewById<View>(R.id.rl_forward_send_contact_container)?.setOnClickListener {
        }
    }

    private fun setupAvatar() {
        val imageView = rootView?.findViewById<CircleImageView>(R.id.civ_forward_send_color)
        val tvImageLetter = rootView?.findViewById<TextView>(R.id.tv_forward_send_image_letter)
        val ivGroupIcon = rootView?.findViewById<ImageView>(R.id.iv_forward_send_group_icon)
        val ivAvatar = rootView?.findViewById<CircleImageView>(R.id.civ_forward_send_image)

        // A neutral colour is set first so the circle is filled even when neither colour branch
        // below replaces it.
        imageView?.setImageDrawable(ColorDrawable(rootView!!.context.getColor(R.color.avatar_color)))
        if (ContactUtils.shouldDisplayContactLetter(conversation)) {
            // Takes the title's first character in upper case, so a title of "anna" shows "A". An
            // empty title would make substring throw.
            tvImageLetter?.text = conversation?.title?.substring(0, 1)?.uppercase(Locale.getDefault())
            // takeIf writes visibility only when it actually changes.
            ivGroupIcon?.takeIf { it.visibility != View.GONE }?.apply { visibility = View.GONE }
            // A white conversation colour is swapped for colorDark, so the circle behind the
            // letter does not end up white.
            if (conversation?.colors!!.color == Color.WHITE) {
                imageView?.setImageDrawable(ColorDrawable(conversation!!.colors.colorDark))
            } else {
                imageView?.setImageDrawable(ColorDrawable(conversation!!.colors.color))
            }
        } else {
            tvImageLetter?.text = null
            // Without a letter, the icon shows whether this is a group or a single person.
            ivGroupIcon?.setImageResource(
                if (conversation?.isGroup == true) {
                    R.drawable.ic_group
                } else {
                    R.drawable.ic_person
                }
            )
            ivGroupIcon?.takeIf { it.visibility != View.VISIBLE }?.apply { visibility = View.VISIBLE }
        }

        // Contact conversations get the same white-to-dark swap even when the icon branch ran
        // above.
        if (conversation?.isFromContact == true) {
            if (conversation!!.colors.color == Color.WHITE) {
                imageView?.setImageDrawable(conversation?.colors?.colorDark?.let { ColorDrawable(it) })
            } else {
                imageView?.setImageDrawable(conversation?.colors?.color?.let { ColorDrawable(it) })
            }
        }

        // A stored image URI goes to the separate photo view; the colour circle and the letter or
        // icon stay set.
        if (!conversation?.imageUri.isNullOrEmpty()) {
            rootView?.let { rootView ->
                ivAvatar?.let {
                    Glide.with(rootView.context).load(Uri.parse(conversation!!.imageUri)).into(it)
                }
            }
        }
    }

    private fun showForwardData() {
        val imageView = rootView?.findViewById<ImageView>(R.id.tv_forward_send_image)
        val tvContent = rootView?.findViewById<TextView>(R.id.tv_forward_send_content)

        // Both data and type must be non-null, or no preview is drawn. The checks run in order,
        // the first match wins, and an unmatched type falls back to showing data as text.
        data?.let {
            type?.let {
                if (type == MimeType.TEXT_PLAIN) {
                    // Plain text goes in the text view, and the image view is hidden.
                    tvContent!!.text = data
                    imageView?.visibility = View.GONE
                } else if (MimeType.isStaticImage(type)) {
                    imageView?.let { showStaticImage(it) }
                } else if (MimeType.isVideo(type!!)) {
                    imageView?.let { showForwardVideo(it) }
                } else if (MimeType.isAudio(type!!)) {
                    imageView?.let { showAudio(it) }
                } else if (type == MimeType.IMAGE_GIF) {
                    imageView?.let { showAnimateGif(it) }
                } else {
                    tvContent!!.text = data
                }
            }
        }
    }

    /**
     * Loads data as a single bitmap, such as a frame of the video. The play drawable is both the
     * placeholder and the error image, so something is shown while loading or on failure.
     */
    private fun showForwardVideo(imageView: ImageView) {
        imageView.visibility = View.VISIBLE
        rootView?.let { rootView ->
            val playDrawable = rootView.context.getDrawable(R.drawable.ic_play_sent)
            val bitmapBuilder = Glide.with(rootView.context)
                .asBitmap()
                .load(data)
                .apply(
                    RequestOptions()
                        .placeholder(playDrawable)
                        .error(playDrawable)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .fitCenter()
                )
            bitmapBuilder.into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(bitmap: Bitmap, glideAnimation: Transition<in Bitmap>?) {
                    ImageUtils.overlayBitmap(
                        rootView.context,
                        bitmap,
                        R.drawable.ic_play
                    )
                    // The bitmap is shown only once Glide delivers it, and the placeholder is
                    // visible until then.
                    imageView.setImageBitmap(bitmap)
                }
            })
        }
    }

    /**
     * Audio has no visual content, so a fixed drawable is shown and data is not loaded.
     */
    private fun showAudio(imageView: ImageView) {
        imageView.visibility = View.VISIBLE
        rootView?.let { rootView ->
            Glide.with(rootView.context ?: return)
                .load(R.drawable.ic_audio_sent)
                .into(imageView)
        }
    }

    /**
     * Same caching and fit options as the GIF path, loaded straight into the view.
     */
    private fun showStaticImage(imageView: ImageView) {
        imageView.visibility = View.VISIBLE
        rootView?.let { rootView ->
            Glide.with(rootView.context ?: return)
                .load(data)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .fitCenter()
                )
                .into(imageView)
        }
    }

    private fun showAnimateGif(imageView: ImageView) {
        imageView.visibility = View.VISIBLE
        // Without asBitmap, Glide keeps an animated GIF animating in the view.
        Glide.with(rootView!!.context)
            .load(data)
            .apply(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .fitCenter()
            )
            .into(imageView)
    }

    /**
     * Opens the contact that matches the conversation's phone numbers. When
     * ContactUtils.findContactId throws NoSuchElementException, it prepares an insert screen with
     * the number filled in instead.
     */
    private fun viewContact() {
        val context = activity ?: return
        var launch: Intent?
        val address = this.conversation?.phoneNumbers!!

        try {
            val existsContactUri = Intent(Intent.ACTION_VIEW)
            val id = ContactUtils.findContactId(address, context)
            // Appends the id to the contacts URI, so id 42 becomes the contacts content URI
            // followed by "/42".
            val contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id.toString())
            existsContactUri.data = contactUri
            launch = existsContactUri
        } catch (e: NoSuchElementException) {
            e.printStackTrace()

            try {
                val newContact = Intent(Intent.ACTION_INSERT)
                newContact.type = ContactsContract.Contacts.CONTENT_TYPE
                newContact.putExtra(ContactsContract.Intents.Insert.PHONE, address)
                launch = newContact
            } catch (e: ActivityNotFoundException) {
                launch = null
            }

        }

        // If no app can handle the intent, startActivity throws, and the user sees a short toast.
        if (launch != null) {
            try {
                context.startActivity(launch)
            } catch (ignored: Exception) {
                Toast.makeText(context, R.string.no_apps_found, Toast.LENGTH_SHORT).show()
            }

        }
    }

    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A dialog recreated by the system has no conversation, so it closes instead of showing.
        if (conversation == null) {
            dismissAllowingStateLoss()
            return null
        }
        // The view is inflated before the arguments are read, and both steps finish before
        // setupView, which needs rootView, type and data.
        rootView = inflater.inflate(R.layout.dialog_forward_send, container, false)
        type = arguments?.getString(ARG_MESSAGE_TYPE)
        data = arguments?.getString(ARG_MESSAGE_DATA)
        setupView()
        return rootView
    }

    override fun onStart() {
        super.onStart()
        dialog?.let { dialog ->
            val window = dialog.window ?: return
            // Turning off cancelling leaves the two buttons as the dialog's own ways to close.
            dialog.setCancelable(false)
            // The width is 85% of the screen, so a 1080 px wide screen gives 918 px. The height
            // wraps the content.
            window.setLayout((ScreenUtils.getScreenWidth() * 0.85f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            // A transparent window background leaves the layout's own background as the visible
            // dialog shape.
            window.setBackgroundDrawableResource(R.color.transparent)
        }
    }

    interface ForwardSendDialogClickListener {
        fun onForwardSendDialogClick(conversation: Conversation)
    }

    companion object {
        private const val ARG_MESSAGE_DATA = "message_data"
        private const val ARG_MESSAGE_TYPE = "message_type"

        /**
         * data and type default to null, and if either is missing the dialog shows no content
         * preview.
         */
        fun newInstance(con: Conversation, data: String? = null, type: String? = null): ForwardSendDialog {
            val fragment = ForwardSendDialog()

            val args = Bundle()
            args.putString(ARG_MESSAGE_DATA, data)
            args.putString(ARG_MESSAGE_TYPE, type)

            // The conversation is assigned directly to the field, while only the strings go into
            // the bundle.
            fragment.conversation = con
            fragment.arguments = args

            return fragment
        }
    }
}
