/*
 * Shows one Message in a conversation bubble and handles taps, long presses, the resend button and
 * the options dialog for it. bind stores the message in the holder and switches between the
 * picture and the text views. The static handlers in the companion object all take the holder and
 * read that stored message, returning at once when none is bound. Resend and delete both change
 * the stored rows and then ask the owning fragment's messageLoader to reload the list.
 */
package xyz.fenvaria.messenger.adapter.view_holder

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ViewClickDispatcher
import app.dialog.DialogClickListener
import app.ui3.ClickRouter
import com.bumptech.glide.Glide
import sdk.dispatch.LongClickHandler
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MMSPreviewActivity
import xyz.fenvaria.messenger.activity.MessageForwardActivity
import xyz.fenvaria.messenger.fragment.message.MessageListFragment
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.util.SendUtils
import xyz.fenvaria.messenger.utils.ToastUtils

/**
 * One bubble of a conversation: its text or picture, when it was sent and, for a failed one, the
 * resend button. A long press offers copy, forward, star and delete.
 */
class MessageViewHolder(itemView: View, private val fragment: MessageListFragment) : RecyclerView.ViewHolder(itemView) {

    /**
     * All four views are nullable and every use goes through a null check, so a layout may leave
     * out any of these ids and the holder still binds.
     */
    private val text: TextView? = itemView.findViewById(R.id.message)
    private val image: ImageView? = itemView.findViewById(R.id.image)
    private val timestamp: TextView? = itemView.findViewById(R.id.timestamp)
    private val resend: View? = itemView.findViewById(R.id.resend)
    /**
     * Null until the first bind; only bind sets it, and every handler below returns early while it
     * is null.
     */
    var message: Message? = null
        private set

    /**
     * Listeners are attached once per holder, not in bind, so a reused holder keeps them and they
     * act on whatever message the latest bind stored.
     */
    init {
        image?.setOnClickListener(ViewClickDispatcher(this, 16))
        itemView.setOnClickListener(ViewClickDispatcher(this, 16))
        resend?.setOnClickListener(ClickRouter(this, 16))
        itemView.setOnLongClickListener(LongClickHandler(this, 1))
    }

    fun bind(message: Message, showSender: Boolean) {
        this.message = message
        val isPicture = MimeType.isStaticImage(message.mimeType) || message.mimeType == MimeType.IMAGE_GIF
        // Only static images and GIFs count as pictures, and the image view must exist too: a
        // video or sound message, or a picture in a layout without an image view, shows its data
        // string as text.
        if (isPicture && image != null) {
            // Each branch sets both visibilities because holders are reused; a picture view left
            // visible from an earlier message would otherwise show over the text.
            text?.visibility = View.GONE
            image.visibility = View.VISIBLE
            Glide.with(itemView.context).load(Uri.parse(message.data)).into(image)
        } else {
            image?.visibility = View.GONE
            text?.visibility = View.VISIBLE
            // The sender prefix needs showSender and a non-empty from: from "A" and data "hi" give
            // "A: hi", while an empty from gives just "hi".
            text?.text = if (showSender && !message.from.isNullOrEmpty()) "${message.from}: ${message.data}" else message.data
        }
        timestamp?.text = DateUtils.getRelativeTimeSpanString(message.timestamp)
        // Reset to GONE for every other type, since the reused view may still show the button from
        // a failed message bound earlier.
        resend?.visibility = if (message.type == Message.TYPE_ERROR) View.VISIBLE else View.GONE
    }

    private fun showOptions() {
        val message = message ?: return
        val context = itemView.context
        val star = if (message.starred) R.string.cancel_star else R.string.star
        // The items' order copy, forward, star, delete must match OPTION_COPY to OPTION_DELETE (0
        // to 3), which onMessageDialogClick compares against the tapped index.
        AlertDialog.Builder(context)
            .setItems(arrayOf(R.string.copy, R.string.forward, star, R.string.delete).map { context.getString(it) }.toTypedArray(),
                DialogClickListener(this, 3))
            .show()
    }

    companion object {
        private const val OPTION_COPY = 0
        private const val OPTION_FORWARD = 1
        private const val OPTION_STAR = 2
        private const val OPTION_DELETE = 3

        /** A failed message is sent again. */
        @JvmStatic
        fun onResendClick(holder: MessageViewHolder, view: View) {
            val message = holder.message ?: return
            val context = view.context
            // A message whose conversation or phone numbers can't be loaded is left as it is, with
            // nothing deleted or sent.
            val conversation = DataSource.getConversation(context, message.conversationId) ?: return
            val numbers = conversation.phoneNumbers ?: return
            // The old row is deleted before the copy is inserted, so the conversation holds one
            // row for the message, now of type sending and stamped with the time of this attempt.
            DataSource.deleteMessage(context, message.id)
            message.type = Message.TYPE_SENDING
            message.timestamp = System.currentTimeMillis()
            DataSource.insertMessage(context, message, conversation.id)
            SendUtils(conversation.simSubscriptionId).send(context, message.data ?: return, numbers)
            holder.fragment.messageLoader.loadMessages()
        }

        /** A long press opens the message's options. */
        @JvmStatic
        fun handleLongClick(holder: MessageViewHolder, view: View): Boolean {
            holder.showOptions()
            return true
        }

        /** The long-press menu: copy the text, forward or star the message, or delete it. */
        @JvmStatic
        fun onMessageDialogClick(holder: MessageViewHolder, dialog: DialogInterface, which: Int) {
            // The dialog is dismissed first, so it closes even when the holder no longer has a
            // message.
            dialog.dismiss()
            val message = holder.message ?: return
            val context = holder.itemView.context
            when (which) {
                OPTION_COPY -> {
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("message", message.data))
                    ToastUtils.makeToast(context, context.getString(R.string.message_copied))
                }
                OPTION_FORWARD -> context.startActivity(Intent(context, MessageForwardActivity::class.java)
                    .putExtra(MessageForwardActivity.EXTRA_MESSAGE_FORWARD_DATA, message.data)
                    .putExtra(MessageForwardActivity.EXTRA_MESSAGE_FORWARD_TYPE, message.mimeType))
                OPTION_STAR -> DataSource.starMessage(context, message, !message.starred)
                OPTION_DELETE -> {
                    DataSource.deleteMessageAndUpdateConversationSnippet(context, message.id)
                    holder.fragment.messageLoader.loadMessages()
                }
            }
        }

        /** Refreshes the bubble's relative time ("5 minutes ago") as time passes. */
        @JvmStatic
        fun runViewUpdate(holder: MessageViewHolder) {
            val message = holder.message ?: return
            holder.timestamp?.text = DateUtils.getRelativeTimeSpanString(message.timestamp)
        }

        /** A picture, video or sound opens in the MMS preview, beside the conversation's other media. */
        @JvmStatic
        fun onViewClick(holder: MessageViewHolder, view: View) {
            val message = holder.message ?: return
            if (!MimeType.isExpandedMedia(message.mimeType)) return
            val media = DataSource.getMessages(view.context, message.conversationId)
                .filter { MimeType.isExpandedMedia(it.mimeType) && it.data != null }
                .map { SendMessageManager.MediaMessage(Uri.parse(it.data), it.mimeType!!) }
            MMSPreviewActivity.start(view.context, ArrayList(media), Uri.parse(message.data))
        }
    }
}
