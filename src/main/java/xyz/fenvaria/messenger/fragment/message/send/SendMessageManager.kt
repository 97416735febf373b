/*
 * Sends messages from a conversation. initSendbar binds the entry field and send button. send
 * checks the text and the conversation, clears the field and starts a worker thread with the text.
 * sendMessageInBackground and sendMedia store a sending message, pass it to SendUtils and post a
 * reload of the list back to the main thread. The fragment's current conversation is read again on
 * the worker thread, so a send stops without notice if it has gone. MediaMessage carries a URI and
 * MIME type through a Parcel.
 */
package xyz.fenvaria.messenger.fragment.message.send

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import ads2.TaskRunnable
import analytics.Analytics
import app.listeners.ClickDispatcher
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.api.implementation.Account
import xyz.fenvaria.messenger.fragment.message.MessageListFragment
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.util.SendUtils
import xyz.fenvaria.messenger.utils.ToastUtils

/**
 * The send bar of a conversation: the text is stored as a sending message and handed to
 * SendUtils off the main thread.
 */
class SendMessageManager(private val fragment: MessageListFragment) {

    /**
     * Set by initSendbar; send reads it, so initSendbar must run first.
     */
    lateinit var messageEntry: EditText
        private set
    private var sendButton: View? = null
    /**
     * Main-thread handler used to reload the message list after a background send.
     */
    private val handler = Handler(Looper.getMainLooper())

    /** A picture, video or sound about to be sent (or previewed) with a message. */
    class MediaMessage(val uri: Uri, val mimeType: String) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Written as URI then MIME type; createFromParcel reads them back in the same order.
            dest.writeParcelable(uri, flags)
            dest.writeString(mimeType)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<MediaMessage> {
                @Suppress("DEPRECATION")
                override fun createFromParcel(source: Parcel): MediaMessage =
                    MediaMessage(source.readParcelable(Uri::class.java.classLoader)!!, source.readString() ?: "")

                override fun newArray(size: Int): Array<MediaMessage?> = arrayOfNulls(size)
            }
        }
    }

    fun initSendbar(root: View) {
        // requireViewById throws if the layout has no entry field, while a missing send button
        // only leaves the bar without one.
        messageEntry = root.requireViewById(R.id.message_entry)
        sendButton = root.findViewById(R.id.send_button)
        sendButton?.setOnClickListener(ClickDispatcher(this, 28))
    }

    private fun send() {
        val context = fragment.context ?: return
        val text = messageEntry.text.toString().trim()
        // Blank or whitespace-only text sends nothing and stays in the field.
        if (text.isEmpty()) return
        val conversation = fragment.currentConversation
        if (conversation == null || conversation.phoneNumbers.isNullOrEmpty()) {
            ToastUtils.makeToast(context, context.getString(R.string.invalid_number))
            return
        }
        // The field is emptied only after the checks, so a rejected message is kept for the user
        // to retry.
        messageEntry.setText("")
        Analytics.getInstance().logEvent("ACT_SendMessage", null)
        Thread(TaskRunnable(this, text, 24)).start()
    }

    /** Sends a picked picture or video as MMS, off the main thread. */
    fun sendMedia(uri: Uri, mimeType: String) {
        val context = fragment.context?.applicationContext ?: return
        val conversation = fragment.currentConversation ?: return
        val numbers = conversation.phoneNumbers ?: return
        Thread {
            // The stored message's data is the URI string and its type the media type; empty text
            // is sent along with the URI.
            DataSource.insertMessage(context, store(conversation, uri.toString(), mimeType), conversation.id)
            SendUtils(conversation.simSubscriptionId).send(context, "", numbers, uri, mimeType)
            // The reload goes through the main-thread handler because it touches the list's views.
            handler.post { fragment.messageLoader.loadMessages() }
        }.start()
    }

    private fun store(conversation: Conversation, text: String, type: String = MimeType.TEXT_PLAIN): Message = Message().apply {
        conversationId = conversation.id
        this.type = Message.TYPE_SENDING
        data = text
        mimeType = type
        timestamp = System.currentTimeMillis()
        read = true
        seen = true
        sentDeviceId = if (Account.exists()) Account.deviceId!!.toLong() else -1L
    }

    companion object {
        /** Runs on a worker thread: stores the message, sends it, and refreshes the list. */
        @JvmStatic
        fun sendMessageInBackground(manager: SendMessageManager, text: String) {
            val context = manager.fragment.context?.applicationContext ?: return
            val conversation = manager.fragment.currentConversation ?: return
            val numbers = conversation.phoneNumbers ?: return
            DataSource.insertMessage(context, manager.store(conversation, text), conversation.id)
            SendUtils(conversation.simSubscriptionId).send(context, text, numbers)
            manager.handler.post { manager.fragment.messageLoader.loadMessages() }
        }

        /** The entry field: a tap shows the newest messages above the keyboard. */
        @JvmStatic
        fun onViewClicked(manager: SendMessageManager, view: View) {
            val list = manager.fragment.messageLoader.getMessageList()
            val count = list.adapter?.itemCount ?: 0
            // count - 1 is the last item; with an empty list or no adapter there is nothing to
            // scroll to.
            if (count > 0) list.scrollToPosition(count - 1)
        }

        /** The send button. */
        @JvmStatic
        fun onSendViewClick(manager: SendMessageManager, view: View) {
            manager.send()
        }
    }
}
