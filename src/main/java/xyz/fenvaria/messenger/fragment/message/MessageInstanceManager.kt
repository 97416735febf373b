/*
 * Stores a message list's state in the fragment's argument Bundle and reads it back: the
 * conversation id, title and phone numbers, a message to scroll to, and an optional first contact
 * as a Parcelable. The companion builds fragments with these arguments already set, and setData
 * rewrites the conversation fields when the shown conversation changes. Every getter reads the
 * Bundle anew, so later writes are seen at once. The value -1 stands for an absent id.
 */
package xyz.fenvaria.messenger.fragment.message

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import xyz.fenvaria.messenger.shared.data.model.Conversation

/**
 * The arguments of a message list: which conversation (or none yet, while composing), the
 * message to start at, and the contact a new conversation starts with.
 */
class MessageInstanceManager(private val fragment: Fragment) {

    /**
     * Creates and attaches an empty Bundle when the fragment has none, so writes from setData stay
     * on the fragment rather than going into a throwaway Bundle.
     */
    private val arguments: Bundle
        get() = fragment.arguments ?: Bundle().also { fragment.arguments = it }

    val conversationId: Long
        get() = arguments.getLong(ARG_CONVERSATION_ID, -1L)

    val messageId: Long
        get() = arguments.getLong(ARG_MESSAGE_ID, -1L)

    val title: String?
        get() = arguments.getString(ARG_TITLE)

    val phoneNumbers: String?
        get() = arguments.getString(ARG_PHONE_NUMBERS)

    @Suppress("DEPRECATION")
    val contact: ConversationContactInfo?
        get() = arguments.getParcelable(ARG_CONTACT)

    /** The conversation the list shows from now on; null while no recipient is chosen. */
    fun setData(conversation: Conversation?) {
        // A null conversation resets the id to -1 and clears the title and phone numbers, which is
        // how the compose screen returns to having no recipient.
        arguments.putLong(ARG_CONVERSATION_ID, conversation?.id ?: -1L)
        arguments.putString(ARG_TITLE, conversation?.title)
        arguments.putString(ARG_PHONE_NUMBERS, conversation?.phoneNumbers)
    }

    /** A contact handed to the compose screen as its first recipient. */
    class ConversationContactInfo(val name: String, val phoneNumber: String) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            dest.writeString(phoneNumber)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ConversationContactInfo> {
                // Reads in the same order writeToParcel writes, name then phone number; a null
                // string comes back as an empty one.
                override fun createFromParcel(source: Parcel): ConversationContactInfo =
                    ConversationContactInfo(source.readString() ?: "", source.readString() ?: "")

                override fun newArray(size: Int): Array<ConversationContactInfo?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        const val ARG_CONTACT = "arg_contact"
        private const val ARG_CONVERSATION_ID = "arg_conversation_id"
        private const val ARG_MESSAGE_ID = "arg_message_id"
        private const val ARG_TITLE = "arg_title"
        private const val ARG_PHONE_NUMBERS = "arg_phone_numbers"
        private const val ARG_POSITION = "arg_position"

        private fun arguments(conversation: Conversation, messageId: Long): Bundle = Bundle().apply {
            putLong(ARG_CONVERSATION_ID, conversation.id)
            putLong(ARG_MESSAGE_ID, messageId)
            putString(ARG_TITLE, conversation.title)
            putString(ARG_PHONE_NUMBERS, conversation.phoneNumbers)
        }

        /** A conversation shown on the main page (position in the list, -1 when opened elsewhere). */
        @JvmStatic
        fun newInstance(conversation: Conversation, position: Int, openedFromCompose: Boolean): MessageListFragment {
            // Message id -1 means there is no message to scroll to, so the list opens at the
            // newest message.
            val fragment = if (openedFromCompose) CreateNewMessageListFragment() else MessageListFragment()
            fragment.arguments = arguments(conversation, -1L).apply { putInt(ARG_POSITION, position) }
            return fragment
        }

        /** The compose screen's list: an existing conversation, or a new one (id -1) with a first contact. */
        @JvmStatic
        @JvmOverloads
        fun getInstance(
            conversation: Conversation,
            messageId: Long = -1L,
            passedInContactInfo: ConversationContactInfo? = null
        ): MessageListFragment {
            val fragment = CreateNewMessageListFragment()
            fragment.arguments = arguments(conversation, messageId).apply {
                // A null contact is stored as null, so contact reads back null.
                putParcelable(ARG_CONTACT, passedInContactInfo)
            }
            return fragment
        }
    }
}
