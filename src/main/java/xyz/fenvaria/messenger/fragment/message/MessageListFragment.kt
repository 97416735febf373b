/*
 * Shows one conversation's messages in a RecyclerView and hosts the helpers around it: argument
 * access, message loading, send-bar wiring, notification dismissal, drafts and attachments, each
 * created lazily and tied to this fragment. onCreateView inflates the layout, wires the send bar,
 * then loads the conversation named by the arguments. After that, EventBus events delivered on the
 * main thread reload the messages, title or background. Message reads run on a background thread,
 * and their results come back through the main-thread handler, whose pending posts are dropped
 * along with the view. The companion holds static click handlers that take the fragment
 * explicitly.
 */
package xyz.fenvaria.messenger.fragment.message

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import app.listeners.ClickDispatcher
import com.google.gson.Gson
import com.welvelix.message.common.model.ConversationTopicBackgroundInfo
import events.ConversationBackgroundChangedEvent
import events.ConversationListUpdateEvent
import events.ConversationRenamedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.ContactDetailActivity
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.activity.compose.CreateConversationActivity
import xyz.fenvaria.messenger.adapter.view_holder.MessageViewHolder
import xyz.fenvaria.messenger.fragment.message.attach.AttachmentInitializer
import xyz.fenvaria.messenger.fragment.message.attach.AttachmentListener
import xyz.fenvaria.messenger.fragment.message.load.ViewInitializerNonDeferred
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.event.UpdateScheduledMessageStatusEvent
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.Message

/**
 * One conversation: its messages, newest at the bottom, and the bar to write and send a text.
 * The compose screen's CreateNewMessageListFragment builds on it while recipients are picked.
 */
open class MessageListFragment : Fragment() {

    /**
     * Replaced on every onCreateView; helpers that cache views compare against it to notice that a
     * new view exists.
     */
    var rootView: View? = null
    /** The compose screen's contact suggestions, shown in place of the messages while typing. */
    var inputRecycler: RecyclerView? = null
    val argManager: MessageInstanceManager by lazy { MessageInstanceManager(this) }
    val messageLoader: MessageLoader by lazy { MessageLoader() }
    val deferredInitializer: DeferredInitializer by lazy { DeferredInitializer() }
    val notificationManager: ConversationNotificationManager by lazy { ConversationNotificationManager() }
    val sendManager: SendMessageManager by lazy { SendMessageManager(this) }
    val nonDeferredInitializer: ViewInitializerNonDeferred by lazy { ViewInitializerNonDeferred(this) }
    val attachListener: AttachmentListener by lazy { AttachmentListener(this) }
    val attachInitializer: AttachmentInitializer by lazy { AttachmentInitializer(this) }
    val draftManager: DraftManager by lazy { DraftManager(this) }
    /** Conversations created while composing; empty ones are removed again. */
    val newCreateConversations: MutableList<Conversation> = mutableListOf()

    /** The conversation shown; null while the compose screen has no recipient yet. */
    var currentConversation: Conversation? = null
        private set
    private var groupConversation = false
    private val handler = Handler(Looper.getMainLooper())
    private val adapter = MessageListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_message_list, container, false)
        rootView?.findViewById<View>(R.id.message_list)?.setOnClickListener(ClickDispatcher(this, 25))
        // The send bar is wired before the content loads; initContent calls the same once-per-view
        // initializer, which then returns at once.
        initInputView()
        initContent()
        // Registered only after the content is set up and unregistered in onDestroyView, so events
        // reach the fragment only while it has a view.
        EventBus.getDefault().register(this)
        return rootView
    }

    override fun onPause() {
        // Runs on every pause, so leaving the screen or switching apps stores what was typed.
        draftManager.saveDraft()
        super.onPause()
    }

    override fun onDestroyView() {
        // The conversation menu was put on the hosting screen's toolbar; it goes with the list.
        activity?.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)?.menu?.clear()
        EventBus.getDefault().unregister(this)
        // Drops loaded message lists still queued for this view, so none is applied after the view
        // is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /** Loads the conversation named by the arguments, when there is one. */
    open fun initContent() {
        val context = context ?: return
        val conversationId = argManager.conversationId
        if (conversationId == -1L) return
        // The conversation is set first because the toolbar, loaders, draft and notification code
        // below all read currentConversation before falling back to the arguments.
        setCurrentConversation(DataSource.getConversation(context, conversationId))
        nonDeferredInitializer.initToolbar(false)
        messageLoader.initRecycler()
        deferredInitializer.init()
        messageLoader.loadMessages()
        draftManager.loadDraft()
        updateConversationBackground()
        // Dismissal is switched on first because dismissNotification does nothing while it is off;
        // later conversation events repeat the dismissal.
        notificationManager.setDismissNotification(true)
        notificationManager.dismissNotification()
    }

    /** The send bar; the compose screen adds its recipient field. */
    open fun initInputView() {
        deferredInitializer.init()
    }

    /** A menu item of the conversation; on the main page it runs the compose screen's handling. */
    open fun initMenuItem(item: MenuItem) {
        Analytics.getInstance().logEvent("CLK_ConversationMenu", hashMapOf<String, Any>("item" to item.itemId))
        val conversation = currentConversation ?: return
        val activity = activity as? MessengerActivity ?: return
        CreateConversationActivity.ConversationMenu.handleMenuItemClick(
            activity, activity.navController.messageActionDelegate, item, conversation)
    }

    fun setCurrentConversation(conversation: Conversation?) {
        currentConversation = conversation
        val context = context ?: return
        // Only an unread conversation is marked read; without a context, the conversation is still
        // set but stays unread.
        if (conversation != null && !conversation.read) {
            DataSource.readConversation(context, conversation.id)
        }
    }

    fun setGroupConversation(group: Boolean) {
        groupConversation = group
        // The adapter passes this flag to each bubble's bind, so it takes effect on the next bind.
        adapter.showSender = group
    }

    /** The background chosen for the conversation (a color; pictures are drawn by the theme screens). */
    fun updateConversationBackground() {
        val info = currentConversation?.backgroundInfo ?: run {
            rootView?.setBackgroundColor(Color.TRANSPARENT)
            return
        }
        // The background is stored as JSON; malformed text gives null and falls back to
        // transparent, the same as a missing value.
        val topic = try {
            Gson().fromJson(info, ConversationTopicBackgroundInfo::class.java)
        } catch (e: Exception) {
            null
        }
        // Only the first color is used: with colors ["#FF0000", "#00FF00"] the background is red,
        // while an unparsable entry such as "#GG0000" makes parseColor throw and gives
        // transparent.
        val color = topic?.conversationBackgroundInfo?.colors?.firstOrNull()
        rootView?.setBackgroundColor(
            if (color != null) runCatching { Color.parseColor(color) }.getOrDefault(Color.TRANSPARENT) else Color.TRANSPARENT
        )
    }

    /** A conversation created for recipients that were removed again goes once it holds no messages. */
    fun deleteEmptyConversationIfNeed(conversationId: Long) {
        val context = context?.applicationContext ?: return
        val messages = DataSource.getMessages(context, conversationId)
        // Info-only conversations count as empty, and so does a conversation with no messages at
        // all, since all() is true on an empty list.
        if (messages.all { it.type == Message.TYPE_INFO }) {
            DataSource.deleteConversation(context, conversationId)
            newCreateConversations.removeAll { it.id == conversationId }
        }
    }

    private fun hideKeyboard() {
        val view = rootView ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTitle(event: ConversationRenamedEvent) {
        // Renames of other conversations are ignored; for this one, both the copy in memory and
        // the screen title change.
        if (event.conversationId == currentConversation?.id) {
            currentConversation?.title = event.newName
            activity?.title = event.newName
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateConversationBackground(event: ConversationBackgroundChangedEvent) {
        val context = context ?: return
        // Reloads the conversation so its new backgroundInfo is read; when no conversation is
        // shown, the background is simply reset.
        currentConversation?.let { setCurrentConversation(DataSource.getConversation(context, it.id)) }
        updateConversationBackground()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateScheduledMessageStatus(event: UpdateScheduledMessageStatusEvent) {
        messageLoader.loadMessages()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateConversationEvent(event: ConversationListUpdateEvent) {
        val updated = event.conversation
        // An event without a conversation counts as a change to every conversation, so it also
        // reloads.
        if (updated == null || updated.id == currentConversation?.id) {
            messageLoader.loadMessages()
            notificationManager.dismissNotification()
        }
    }

    /** The list of messages. */
    inner class MessageLoader {
        private var list: RecyclerView? = null
        private var listRoot: View? = null

        /**
         * Caches the RecyclerView per root view; when onCreateView has made a new root, the cache
         * is dropped and the view is looked up again. rootView must be set here, or !! throws.
         */
        fun getMessageList(): RecyclerView {
            val root = rootView!!
            if (listRoot !== root) {
                list = null
                listRoot = root
            }
            return list ?: root.requireViewById<RecyclerView>(R.id.message_list).also { list = it }
        }

        fun initRecycler() {
            val recycler = getMessageList()
            // Already wired for this view, so a second call keeps the existing adapter and layout
            // manager.
            if (recycler.adapter != null) return
            // stackFromEnd fills the list from the bottom, so a short conversation sits next to
            // the send bar.
            recycler.layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
            recycler.adapter = adapter
        }

        /** Reads the messages off the main thread and scrolls to the newest (or to the asked one). */
        fun loadMessages() {
            val context = context?.applicationContext ?: return
            // Uses the arguments' id until currentConversation is set; -1 means there is nothing
            // to load.
            val conversationId = currentConversation?.id ?: argManager.conversationId
            if (conversationId == -1L) return
            Thread {
                val messages = DataSource.getMessages(context, conversationId)
                handler.post {
                    // The fragment may have been removed while the read ran; the result is then
                    // dropped.
                    if (!isAdded) return@post
                    adapter.setMessages(messages)
                    // Scrolls to the requested message when it is present: with messageId 42 at
                    // index 3, the list shows index 3. Otherwise, with 10 messages for example, it
                    // shows index 9, the newest.
                    val target = messages.indexOfFirst { it.id == argManager.messageId }
                    getMessageList().scrollToPosition(if (target >= 0) target else messages.size - 1)
                }
            }.start()
        }
    }

    /** Wires the send bar once per view. */
    inner class DeferredInitializer {
        private var done = false
        private var wiredRoot: View? = null

        fun init() {
            val root = rootView ?: return
            // Keyed on the root view: a second call for the same view returns at once, while a new
            // view created after onDestroyView is wired again.
            if (done && wiredRoot === root) return
            done = true
            wiredRoot = root
            sendManager.initSendbar(root)
            root.findViewById<View>(R.id.message_entry)?.setOnClickListener(app.ui.ClickDispatcher(sendManager, 3))
            root.findViewById<View>(R.id.attach)?.let { attachInitializer.init(it) }
        }
    }

    /** Removes the new-message notification of the conversation while it is on screen. */
    inner class ConversationNotificationManager {
        private var dismiss = false

        fun setDismissNotification(dismiss: Boolean) {
            this.dismiss = dismiss
        }

        fun dismissNotification() {
            val context = context ?: return
            val conversationId = currentConversation?.id ?: return
            if (dismiss) {
                // The notification id is the conversation id converted to Int; nothing is
                // cancelled until setDismissNotification(true) has been called.
                NotificationManagerCompat.from(context).cancel(conversationId.toInt())
            }
        }
    }

    /** Sent and received bubbles. */
    inner class MessageListAdapter : RecyclerView.Adapter<MessageViewHolder>() {
        private val messages = ArrayList<Message>()
        var showSender = false

        fun setMessages(list: List<Message>) {
            // Copies the given list into the adapter's own list and redraws every row; the
            // caller's list is not kept.
            messages.clear()
            messages.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = messages.size

        /**
         * The message type doubles as the view type; onCreateViewHolder picks the received layout
         * for TYPE_RECEIVED and the sent layout for every other type, info messages included.
         */
        override fun getItemViewType(position: Int): Int = messages[position].type

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
            val layout = if (viewType == Message.TYPE_RECEIVED) R.layout.message_received else R.layout.message_sent
            return MessageViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false), this@MessageListFragment)
        }

        override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
            holder.bind(messages[position], showSender)
        }
    }

    /**
     * Static handlers that receive the fragment as an argument instead of running as its members.
     */
    companion object {
        /** The title of a group conversation opens the conversation's details. */
        @JvmStatic
        fun onConversationClick(fragment: MessageListFragment, conversation: Conversation, view: View) {
            ContactDetailActivity.start(fragment.context, conversation.id)
        }

        /** The conversation's title bar. */
        @JvmStatic
        fun onViewClicked(fragment: MessageListFragment, view: View) {
            fragment.currentConversation?.let { onConversationClick(fragment, it, view) }
        }

        /** A tap on a bubble closes the keyboard. */
        @JvmStatic
        fun onMessageClick(fragment: MessageListFragment, view: View) {
            fragment.hideKeyboard()
        }

        @JvmStatic
        fun onViewClick(fragment: MessageListFragment, view: View) {
            fragment.hideKeyboard()
        }

        /** An icon of the send bar: the send icon sends the typed text. */
        @JvmStatic
        fun onImageButtonClick(button: AppCompatImageView, fragment: MessageListFragment, view: View) {
            // Hands the tapped view to the send manager, which decides what that icon does.
            SendMessageManager.onSendViewClick(fragment.sendManager, view)
        }

        /** A tap on the list outside the bubbles closes the keyboard. */
        @JvmStatic
        fun onMessageListViewClick(fragment: MessageListFragment, view: View) {
            fragment.hideKeyboard()
        }
    }
}
