/*
 * Shows and edits the settings for one conversation, whose id arrives in the launching intent.
 * onCreate loads the Conversation from DataSource, then fills the header and three item lists:
 * general, notification and advanced. A row click or toggle is routed by its ITEM_ID through
 * onThinkItemClick or afterToggleButtonSwitched. The handlers change the shared conversation
 * object, write it back through saveSettings or DataSource, and post EventBus events for other
 * screens. Nested dialog fragments collect a name, a folder or a message age and report back
 * through listeners. An interstitial ad is offered on entry and on exit, and leaving waits for the
 * exit ad to close before finishing.
 */
package xyz.fenvaria.messenger.activity

import app.ads3.InterstitialAdHelper
import analytics.Analytics
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helper.ConversationTopicBackgroundHelper
import com.velvotra.core.AdsManager
import com.velvotra.core.model.AdType
import com.bumptech.glide.Glide
import com.welvelix.common.ui.dialog.ThinkDialogFragment
import com.welvelix.common.ui.torvetor.TorveTor
import com.welvelix.common.ui.torvetor.TorveTorItemViewToggle
import config.FolderConfig
import app.core.AppGlobals
import de.hdodenhof.circleimageview.CircleImageView
import dialog.RequestPrivateSetPasswordDialog
import events.ConversationBackgroundChangedEvent
import events.ConversationListUpdateEvent
import events.ConversationRenamedEvent
import events.FolderCreatedEvent
import app.common2.AppPrefs
import app.common2.WindowInsetHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.account.ProRestoreChecker
import app.core.ThinkLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.remoteconfig.RemoteConfigManager
import torvetor.TextOperationItemView
import torvetor.ThinkItemList
import torvetor.ThinkItemView
import app.service.AppUtils
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.compose.ComposeActivity
import xyz.fenvaria.messenger.activity.compose.ComposeConstants
import xyz.fenvaria.messenger.adapter.ContactAdapter
import xyz.fenvaria.messenger.api.implementation.Account
import xyz.fenvaria.messenger.feature.encryption.EncryptionHintDialogFragment
import xyz.fenvaria.messenger.dialog.ColorPickerDialog
import xyz.fenvaria.messenger.fragment.SearchFragment
import xyz.fenvaria.messenger.shared.activity.AbstractSimpleActivity
import xyz.fenvaria.messenger.shared.data.ColorSet
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.MmsSettings
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Blacklist
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.Folder
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.data.model.Private
import xyz.fenvaria.messenger.shared.data.pojo.BlacklistType
import xyz.fenvaria.messenger.shared.ui.dialog.SelectBlacklistTypeDialog
import xyz.fenvaria.messenger.shared.util.ActivityUtils
import xyz.fenvaria.messenger.shared.util.AndroidVersionUtil
import xyz.fenvaria.messenger.shared.util.ColorUtils
import xyz.fenvaria.messenger.shared.util.ContactUtils
import xyz.fenvaria.messenger.shared.util.DrawerItemHelper
import xyz.fenvaria.messenger.shared.util.DualSimUtils
import xyz.fenvaria.messenger.shared.util.ImageUtils
import xyz.fenvaria.messenger.shared.util.NotificationUtils
import xyz.fenvaria.messenger.shared.util.StringUtils
import xyz.fenvaria.messenger.shared.util.TimeUtils
import xyz.fenvaria.messenger.shared.util.listener.ContactClickedListener
import xyz.fenvaria.messenger.shared.view.TorveTorThumbnailItemView
import xyz.fenvaria.messenger.utils.ToastUtils

/**
 * Settings screen for a single conversation. It receives item-click and toggle callbacks from its
 * list rows, the chosen spam type from SelectBlacklistTypeDialog, and the answer from the
 * SMS-encryption hint dialog. The conversation field loaded in initData is the single in-memory
 * copy that every handler below mutates before it is persisted.
 */
class ContactDetailActivity : AbstractSimpleActivity(),
    ThinkItemView.ThinkItemClickListener,
    TorveTorItemViewToggle.OnToggleButtonClickListener,
    SelectBlacklistTypeDialog.SelectBlacklistTypeListener,
    EncryptionHintDialogFragment.EncryptionHintCallback {

    /**
     * Logger tagged with the class's simple name. The nested-dialog lambdas reach it through
     * thisArg.gDebug.
     */
    val gDebug = ThinkLog(ContactDetailActivity::class.java.simpleName)

    /**
     * The header views are resolved lazily, so none may be touched before setContentView in
     * onCreate has inflated activity_contact_detail.
     */
    private val imageLetter: TextView by lazy { findViewById(R.id.tvContactDetailImageLetter) }
    private val color: CircleImageView by lazy { findViewById(R.id.cvContactDetailColor) }
    private val image: CircleImageView by lazy { findViewById(R.id.cvContactDetailImage) }
    private val contactName: TextView by lazy { findViewById(R.id.tvContactName) }
    private val contactPhone: TextView by lazy { findViewById(R.id.tvContactPhone) }
    private val contactTitle: TextView by lazy { findViewById(R.id.tvContactTitle) }
    private val viewIcon: ImageView by lazy { findViewById(R.id.ivViewIcon) }
    private val viewTitle: TextView by lazy { findViewById(R.id.tvViewTitle) }
    private val groupIcon: ImageView by lazy { findViewById(R.id.ivContactDetailGroupIcon) }

    /**
     * Created on first use in onResume, and only when the primary-colour top bar applies there.
     */
    private val mWindowInsetsHelper by lazy {
        WindowInsetHelper(
            window,
        )
    }

    private val vTopBar: View by lazy { findViewById(R.id.rl_top_toolbar) }
    private val ivBack: ImageView by lazy { findViewById(R.id.iv_contact_back) }

    /**
     * Stays 0 when the intent carries no id. updateUI overwrites it with the id from a
     * ConversationRenamedEvent, and contactSearch passes it to the search fragment.
     */
    private var mConversationId: Long = 0

    private var groupName: TextOperationItemView? = null
    private var changeSpamType: TextOperationItemView? = null
    private var selectFolder: TextOperationItemView? = null
    private var conversation: Conversation? = null
    private var generalAdapter: ThinkItemList? = null
    private var mGeneralList: TorveTor? = null
    private var advancedList: TorveTor? = null

    /**
     * Index of the age last picked in ClearUpOldMessageDialog, 0 meaning never. It is kept only in
     * memory so that reopening the dialog on this screen pre-selects the previous choice.
     */
    private var selectedIndexOfClearMessage = 0

    /**
     * Order matters here. The EventBus registration and the conversation load come before the
     * views are filled, because initView and initFunctionList read the conversation field.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_detail)
        // Paired with the unregister call in onDestroy. Main-thread events such as
        // ConversationRenamedEvent arrive in updateTitle while the activity is alive.
        EventBus.getDefault().register(this)
        initData()
        initView()
        initFunctionList()
        showEnterInterstitialAdIfNeeded()
    }

    /**
     * Reads the conversation id extra, defaulting to 0, and loads the matching Conversation.
     */
    private fun initData() {
        mConversationId = intent.getLongExtra(EXTRA_CONVERSATION_ID, 0L)

        gDebug.debug("initData conversationId = $mConversationId")
        conversation = DataSource.getConversation(this, mConversationId)
        // finish() only schedules the activity to close, so the code below and the later init
        // steps still run. That is why they reach the conversation through null-safe calls.
        if (conversation == null) {
            finish()
        }
        gDebug.debug(
            "initData isFromContact = " + conversation?.isFromContact + ", isGroup = " +
                conversation?.isGroup + ", conversation = " + conversation,
        )

        // Registers an enabled back callback. The system back gesture is therefore consumed here
        // and goes through the exit-ad flow, which finishes the activity itself.
        onBackPressedDispatcher.addCallback {
            showExitInterstitialAdIfNeeded()
        }
    }

    /**
     * Fills the header through updateAddContactUI and wires the four action buttons under it:
     * call, video, view/add contact and search.
     */
    private fun initView() {
        updateAddContactUI()

        ivBack.setOnClickListener { showExitInterstitialAdIfNeeded() }

        val callLayout = findViewById<LinearLayout>(R.id.rl_fun_call)
        callLayout.setOnClickListener {
            callContact()
        }

        val videoLayout = findViewById<LinearLayout>(R.id.rl_fun_video)
        videoLayout.setOnClickListener {
            callVideo()
        }

        findViewById<LinearLayout>(R.id.rl_fun_view).setOnClickListener {
            onViewContactClicked()
        }

        findViewById<LinearLayout>(R.id.rl_fun_search).setOnClickListener {
            contactSearch()
        }

        // Calling and video calling act on a single number, so both buttons are hidden for group
        // conversations. If the conversation is null, both keep their layout visibility.
        conversation?.let {
            if (it.isGroup) {
                callLayout.visibility = View.GONE
                videoLayout.visibility = View.GONE
            } else {
                callLayout.visibility = View.VISIBLE
                videoLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * When the remote flag is on, it first calls AdsManager.recordAdShowTime. It then chooses a
     * target: group conversations and conversations without a title go to addContact, and a titled
     * one-to-one conversation goes to viewContactDetail.
     */
    private fun onViewContactClicked() {
        // The key passed to getBoolean is built by buildKey, and the flag counts as off when the
        // remote value is missing.
        RemoteConfigManager.getInstance().buildKey("app_SkipViewContactsEnabled").let {
            if (RemoteConfigManager.getInstance().getBoolean(it, false)) {
                AdsManager.getInstance().recordAdShowTime()
            }
        }
        conversation?.let {
            if (it.isGroup) {
                addContact()
            } else {
                if (it.title.isNullOrEmpty()) {
                    addContact()
                } else {
                    viewContactDetail()
                }
            }
        }
    }

    /**
     * Static bridges that forward into the activity's private members, plus the intent key, the
     * row ids and the start helper.
     */
    companion object {

        /** The name entered in the set-conversation-name dialog. */
        @JvmStatic
        fun renameConversationFromDialog(activity: ContactDetailActivity, name: String) {
            activity.onConversationNameChanged(activity, name)
        }

        /** The folder picked in the folder selector dialog. */
        @JvmStatic
        fun onFolderSelectedFromDialog(activity: ContactDetailActivity, folders: List<Folder>, which: Int) {
            activity.onFolderSelected(activity, folders, which)
        }

        /** The age picked in the clear-up-old-messages dialog. */
        @JvmStatic
        fun onClearMessageTimeSelected(activity: ContactDetailActivity, timeStampOfLastDeletion: Long, selectedIndex: Int) {
            activity.onClearUpOldMessage(activity, timeStampOfLastDeletion, selectedIndex)
        }

        /** The "view contact" button (ads.debug.ClickDispatcher kind 13). */
        @JvmStatic
        fun onViewContactButtonClicked(activity: ContactDetailActivity, view: View?) {
            activity.onViewContactClicked()
        }

        /** Shows the "set a password" prompt (ads.debug.DispatchRunnable kind 16). */
        @JvmStatic
        fun showSetPasswordDialog(dialog: RequestPrivateSetPasswordDialog, activity: ContactDetailActivity) {
            activity.showRequestSetPasswordDialog(dialog, activity)
        }

        /**
         * Intent extra key that start writes and initData reads.
         */
        private const val EXTRA_CONVERSATION_ID = "conversation_id"

        /** Reads the conversation's folder off the main thread and posts its name through handler. */
        @JvmStatic
        fun loadInBackground(activity: ContactDetailActivity, handler: Handler) {
            activity.loadFolder(activity, handler)
        }

        /**
         * Row ids handed to every item view in initFunctionList. They are matched again in
         * onThinkItemClick, in afterToggleButtonSwitched and in getItemById lookups, so each value
         * must stay unique among the rows.
         */
        const val ITEM_ID_PIN_CONVERSATION = 0
        const val ITEM_ID_GROUP_NAME = 1
        const val ITEM_ID_EDIT_RECIPIENTS = 2
        const val ITEM_ID_PRIMARY_COLOR = 4
        const val ITEM_ID_PRIMARY_COLOR_DARK = 5
        const val ITEM_ID_ACCENT_COLOR = 6
        const val ITEM_ID_MUTE_CONVERSATION = 7
        const val ITEM_ID_RINGTONE = 8
        const val ITEM_ID_CONVERSATION_NOTIFICATION_CUSTOMIZATION = 9
        const val ITEM_ID_RESTORE_DEFAULT_NOTIFICATION_CONVERSATION = 10
        const val ITEM_ID_PRIVATE_CONVERSATION = 11
        const val ITEM_ID_ENABLE_GROUP_MMS = 12
        const val ITEM_ID_SELECT_FOLDER_CONVERSATION = 13
        const val ITEM_ID_CONVERSATION_BG_SETTINGS = 14
        const val ITEM_ID_CLEAR_UP_OLD_MESSAGE = 15
        const val ITEM_ID_BLOCKED = 16
        const val ITEM_ID_CHANGE_SPAM_TYPE = 17
        const val ITEM_ID_QUICK_ENTRY = 20
        const val ITEM_ID_SMS_ENCRYPTED = 21

        /**
         * Does nothing when context is null. Otherwise it starts this activity with the
         * conversation id as the only extra.
         */
        fun start(
            context: Context?,
            conversationId: Long,
        ) {
            context?.let {
                Intent(context, ContactDetailActivity::class.java).also { intent ->
                    intent.putExtra(EXTRA_CONVERSATION_ID, conversationId)
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Builds the three TorveTor lists from the loaded conversation. Which rows appear depends on
     * whether the conversation is a group, whether it is blocked, the Android version and the
     * quick-entry config. When conversation is null, no adapter is attached to any list.
     */
    private fun initFunctionList() {
        val list = ArrayList<ThinkItemView>()
        generalAdapter = ThinkItemList(list)
        val generalList = findViewById<TorveTor>(R.id.tl_general)

        // The name row is always created and kept in groupName, because onResume and the rename
        // flow update its comment. It is added to the visible list only for groups.
        conversation?.let {
            groupName =
                TextOperationItemView(this, ITEM_ID_GROUP_NAME, resources.getString(if (it.isGroup) R.string.group_name else R.string.contact_name))
            // The comment falls back to the raw number list when there is no title. For example,
            // an untitled chat with 5550100 shows that number.
            if (it.title.isNullOrEmpty()) {
                groupName?.setComment(it.phoneNumbers)
            } else {
                groupName?.setComment(it.title)
            }

            groupName?.setThinkItemClickListener(this)

            // The list is a plain ArrayList handed to ThinkItemList above. Rows added to it before
            // the adapter is attached in this block are the ones shown.
            if (it.isGroup) {
                list.add(groupName!!)
            }

            TorveTorItemViewToggle(this, ITEM_ID_PIN_CONVERSATION, resources.getString(R.string.pin_conversation), it.pinned).apply {
                setToggleButtonClickListener(this@ContactDetailActivity)
                list.add(this)
            }
            TextOperationItemView(this, ITEM_ID_EDIT_RECIPIENTS, resources.getString(R.string.edit_recipients)).apply {
                setArrowVisibility(true)
                setThinkItemClickListener(this@ContactDetailActivity)
                if (it.isGroup) {
                    list.add(this)
                }
            }

            // SMS encryption is offered only for one-to-one conversations. Its first switch-on is
            // intercepted in beforeToggleButtonSwitched.
            if (!it.isGroup) {
                list.add(
                    TorveTorItemViewToggle(this, ITEM_ID_SMS_ENCRYPTED, resources.getString(R.string.title_sms_encrypted), it.smsEncryptEnabled).apply {
                        setComment(resources.getString(R.string.msg_sms_encrypted))
                        setToggleButtonClickListener(this@ContactDetailActivity)
                    },
                )
            }

            list.add(
                TorveTorItemViewToggle(this, ITEM_ID_PRIVATE_CONVERSATION, resources.getString(R.string.private_conversation), it.private).apply {
                    setComment(resources.getString(R.string.private_summary))
                    setToggleButtonClickListener(this@ContactDetailActivity)
                },
            )

            list.add(
                TorveTorItemViewToggle(this, ITEM_ID_BLOCKED, getString(R.string.blocked_conversation), it.blocked).apply {
                    setComment(resources.getString(R.string.blocked_summary))
                    setToggleButtonClickListener(this@ContactDetailActivity)
                },
            )

            list.add(
                TorveTorThumbnailItemView(this, ITEM_ID_CONVERSATION_BG_SETTINGS, resources.getString(R.string.theme_settings_redirect)).apply {
                    setThinkItemClickListener(this@ContactDetailActivity)
                },
            )
            list.add(
                TextOperationItemView(this, ITEM_ID_PRIMARY_COLOR, resources.getString(R.string.text_color)).apply {
                    setThinkItemClickListener(this@ContactDetailActivity)
                },
            )
            generalList.adapter = generalAdapter
            mGeneralList = generalList

            // Notification rows are kept in a local adapter, so no later code looks rows up in
            // this list.
            val notificationList = ArrayList<ThinkItemView>()
            val notificationAdapter = ThinkItemList(notificationList)
            findViewById<TorveTor>(R.id.tl_notification).apply {
                notificationList.add(
                    TorveTorItemViewToggle(this@ContactDetailActivity, ITEM_ID_MUTE_CONVERSATION, resources.getString(R.string.mute_conversation), it.mute).apply {
                        setToggleButtonClickListener(this@ContactDetailActivity)
                    },
                )

                TextOperationItemView(this@ContactDetailActivity, ITEM_ID_CONVERSATION_NOTIFICATION_CUSTOMIZATION, resources.getString(R.string.channel_settings)).apply {
                    this.setArrowVisibility(true)
                    setThinkItemClickListener(this@ContactDetailActivity)
                    // Notification channels exist only from Android O, so both channel rows are
                    // added only on those versions. On older versions this list holds just the
                    // mute toggle.
                    if (AndroidVersionUtil.isAndroidO) {
                        notificationList.add(this)
                    }
                }

                TextOperationItemView(this@ContactDetailActivity, ITEM_ID_RESTORE_DEFAULT_NOTIFICATION_CONVERSATION, resources.getString(R.string.restore_default_channel_settings))
                    .apply {
                        this.setArrowVisibility(true)
                        setThinkItemClickListener(this@ContactDetailActivity)
                        if (AndroidVersionUtil.isAndroidO) {
                            notificationList.add(this)
                        }
                    }
                adapter = notificationAdapter
            }

            // The advanced list is stored in advancedList. Its folder and spam-type rows are also
            // kept in fields so that the blocked/private handlers can show or hide them later.
            val advancedItems = ArrayList<ThinkItemView>()
            val advancedAdapter = ThinkItemList(advancedItems)
            advancedList = findViewById(R.id.tl_advanced)
            TorveTorItemViewToggle(this@ContactDetailActivity, ITEM_ID_ENABLE_GROUP_MMS, resources.getString(R.string.use_group_mms), MmsSettings.groupMMS).apply {
                setComment(resources.getString(R.string.use_group_mms_summary_new))
                setToggleButtonClickListener(this@ContactDetailActivity)
                if (it.isGroup) {
                    advancedItems.add(this)
                }
            }

            // A blocked conversation cannot be filed into a folder, so this row is added only when
            // the conversation is not blocked. updateConversationStatus and the other handlers
            // later flip its visibility.
            selectFolder = TextOperationItemView(this, ITEM_ID_SELECT_FOLDER_CONVERSATION, resources.getString(R.string.select_folder)).apply {
                setArrowVisibility(true)
                setThinkItemClickListener(this@ContactDetailActivity)
                if (!it.blocked) {
                    advancedItems.add(this)
                }
            }

            // The spam-type row is always added but stays hidden unless the conversation is
            // blocked. Blocking or unblocking then only needs a visibility change, with no list
            // rebuild.
            changeSpamType =
                TextOperationItemView(this, ITEM_ID_CHANGE_SPAM_TYPE, resources.getString(R.string.change_spam_type_setting)).apply {
                    setArrowVisibility(true)
                    setThinkItemClickListener(this@ContactDetailActivity)
                    if (it.blocked) {
                        // Loads the blacklist entry for the number list and shows its type's tab
                        // name as the comment. An unknown type id yields null from fromId and
                        // leaves the comment unset.
                        it.phoneNumbers?.let { phoneNumbers ->
                            val blacklist = DataSource.getBlacklistByNumber(this@ContactDetailActivity, phoneNumbers)
                            blacklist.blacklistType?.let { blacklistType ->
                                val type = BlacklistType.fromId(blacklistType)
                                if (type != null) {
                                    setComment(getString(type.tabName))
                                }
                            }
                        }
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                    advancedItems.add(this)
                }

            // The toggle is built from the global quick-entry setting, but it is listed only when
            // the app config callback enables quick entry.
            val quickEntryItem = TorveTorItemViewToggle(this, ITEM_ID_QUICK_ENTRY, getString(R.string.quick_entry_setting), Settings.isShowQuickEntry)
            quickEntryItem.setToggleButtonClickListener(this)
            if (AppGlobals.mConfig.callback.isQuickEntryEnabled()) {
                advancedItems.add(quickEntryItem)
            }

            // Always the last advanced row. It opens ClearUpOldMessageDialog through
            // onThinkItemClick.
            TextOperationItemView(this, ITEM_ID_CLEAR_UP_OLD_MESSAGE, resources.getString(R.string.cleanup_old_messages)).apply {
                setArrowVisibility(true)
                setThinkItemClickListener(this@ContactDetailActivity)
                advancedItems.add(this)
            }

            advancedList?.adapter = advancedAdapter
        }
    }

    /**
     * Resolves each participant for adding or opening in the system contacts app. A single
     * participant goes straight to the contacts app. Several participants get a dialog listing
     * them, with a button that opens ComposeActivity to edit recipients.
     */
    private fun addContact() {
        gDebug.debug("addContact")
        conversation ?: return

        // Names and numbers are split on ", " and paired by position. For example, "555, 777" with
        // the names "Ann" yields two rows, and the second row gets an empty title because it has
        // no matching name.
        val contactNames =
            ContactUtils.findContactNames(conversation!!.phoneNumbers, this).split(", ")
                .dropLastWhile { it.isEmpty() }.toTypedArray()
        // phoneNumbers is assumed non-null here, and the trailing empty pieces are dropped before
        // counting the rows.
        val contactNumbers =
            conversation!!.phoneNumbers!!
                .split(", ".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()

        // Each participant becomes a throwaway Conversation that carries only a title, a number,
        // an image URI and the parent's colours, so that ContactAdapter can render it.
        val conversationList = ArrayList<Conversation>()
        for (i in contactNumbers.indices) {
            val conversationTemp = Conversation()
            conversationTemp.title = if (i < contactNames.size) contactNames[i] else ""
            conversationTemp.phoneNumbers = contactNumbers[i]
            conversationTemp.imageUri =
                ContactUtils.findImageUri(contactNumbers[i], this)
            conversationTemp.colors = conversation!!.colors

            // The bitmap is loaded only to check that the image URI still opens. If it does not,
            // the URI is cleared so that the row falls back to the colour avatar. The bitmap is
            // then recycled because nothing displays it.
            val bitmap = ImageUtils.getContactImage(conversationTemp.imageUri, this)
            if (conversationTemp.imageUri != null && bitmap == null) {
                conversationTemp.imageUri = null
            }
            bitmap?.recycle()

            conversationList.add(conversationTemp)
        }

        // Tapping a listed participant opens its existing contact, or an insert-contact screen
        // when the id lookup throws NoSuchElementException. If no activity handles the intent, a
        // toast is shown instead.
        val contactsAdapter = ContactAdapter(conversationList, object : ContactClickedListener {
            override fun numberClicked(number: String) {}

            override fun onClicked(conversation: Conversation) {
                val phoneNumbers = conversation.phoneNumbers!!
                var intent: Intent?
                try {
                    intent = Intent(Intent.ACTION_VIEW)
                    val id = ContactUtils.findContactId(phoneNumbers, this@ContactDetailActivity)
                    val contactLookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id.toString())
                    intent.data = contactLookupUri
                } catch (e: NoSuchElementException) {
                    e.printStackTrace()
                    try {
                        intent = Intent(Intent.ACTION_INSERT)
                        intent.type = ContactsContract.Contacts.CONTENT_TYPE
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumbers)
                    } catch (eee: ActivityNotFoundException) {
                        intent = null
                    }
                }

                if (intent != null) {
                    try {
                        startActivity(intent)
                    } catch (ex: Exception) {
                        Toast.makeText(this@ContactDetailActivity, R.string.no_apps_found, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })

        // The RecyclerView is built even when it is not shown. Only the multi-participant branch
        // puts it in a dialog.
        val recyclerView = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@ContactDetailActivity)
            adapter = contactsAdapter
        }
        // With exactly one participant the dialog is skipped. The code opens the contact by id or,
        // when no id is found, the insert screen pre-filled with the number.
        if (contactsAdapter.itemCount == 1) {
            var intent: Intent? = null
            try {
                val view = Intent(Intent.ACTION_VIEW)
                val id =
                    ContactUtils.findContactId(conversation!!.phoneNumbers!!, this)
                val contactLookupUri =
                    Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id.toString())
                view.data = contactLookupUri
                intent = view
            } catch (e: NoSuchElementException) {
                e.printStackTrace()
                try {
                    val insert = Intent(Intent.ACTION_INSERT)
                    insert.type = ContactsContract.Contacts.CONTENT_TYPE
                    insert.putExtra(ContactsContract.Intents.Insert.PHONE, conversation!!.phoneNumbers!!)
                    intent = insert
                } catch (eee: ActivityNotFoundException) {
                }
            }
            try {
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(this, R.string.no_apps_found, Toast.LENGTH_SHORT).show()
            }
        } else {
            // For several participants, OK just closes the list, and the neutral button hands the
            // title and number list to ComposeActivity's edit-recipients action.
            val editRecipients = Intent(this, ComposeActivity::class.java)
            editRecipients.action = ComposeConstants.ACTION_EDIT_RECIPIENTS
            editRecipients.putExtra(ComposeConstants.EXTRA_EDIT_RECIPIENTS_TITLE, conversation!!.title)
            editRecipients.putExtra(ComposeConstants.EXTRA_EDIT_RECIPIENTS_NUMBERS, conversation!!.phoneNumbers)
            AlertDialog.Builder(this)
                .setView(recyclerView)
                .setPositiveButton(android.R.string.ok, null)
                .setNeutralButton(R.string.edit_recipients) { _, _ ->
                    startActivity(editRecipients)
                }.show()
        }
    }

    /**
     * Same participant resolution as addContact. Here a tap on a listed participant goes straight
     * to ContactUtils.openContactDetails with the looked-up id, with no insert fallback.
     */
    private fun viewContactDetail() {
        gDebug.debug("viewContactDetail")

        val contactNames =
            ContactUtils.findContactNames(conversation?.phoneNumbers, this).split(", ")
                .dropLastWhile { it.isEmpty() }.toTypedArray()
        val contactNumbers =
            conversation?.phoneNumbers!!
                .split(", ".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()

        val conversationList = ArrayList<Conversation>()
        for (i in contactNumbers.indices) {
            val conversationTemp = Conversation()
            conversationTemp.title = if (i < contactNames.size) contactNames[i] else ""
            conversationTemp.phoneNumbers = contactNumbers[i]
            conversationTemp.imageUri =
                ContactUtils.findImageUri(contactNumbers[i], this)
            conversationTemp.colors = conversation!!.colors

            val bitmap = ImageUtils.getContactImage(conversationTemp.imageUri, this)
            if (conversationTemp.imageUri != null && bitmap == null) {
                conversationTemp.imageUri = null
            }
            bitmap?.recycle()

            conversationList.add(conversationTemp)
        }

        // This listener has no try/catch around the id lookup, unlike the one in addContact.
        val contactsAdapter = ContactAdapter(conversationList, object : ContactClickedListener {
            override fun numberClicked(number: String) {}

            override fun onClicked(conversation: Conversation) {
                val id = ContactUtils.findContactId(conversation.phoneNumbers!!, this@ContactDetailActivity)
                ContactUtils.openContactDetails(this@ContactDetailActivity, id.toLong())
            }
        })

        val recyclerView = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@ContactDetailActivity)
            adapter = contactsAdapter
        }
        // The single-participant path is the same as in addContact: it opens by id, falls back to
        // insert, and shows a toast when nothing can handle the intent.
        if (contactsAdapter.itemCount == 1) {
            var intent: Intent? = null
            try {
                val view = Intent(Intent.ACTION_VIEW)
                val id =
                    ContactUtils.findContactId(conversation!!.phoneNumbers!!, this)
                val contactLookupUri =
                    Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id.toString())
                view.data = contactLookupUri
                intent = view
            } catch (e: NoSuchElementException) {
                e.printStackTrace()
                try {
                    val insert = Intent(Intent.ACTION_INSERT)
                    insert.type = ContactsContract.Contacts.CONTENT_TYPE
                    insert.putExtra(ContactsContract.Intents.Insert.PHONE, conversation!!.phoneNumbers!!)
                    intent = insert
                } catch (eee: ActivityNotFoundException) {
                }
            }
            try {
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(this, R.string.no_apps_found, Toast.LENGTH_SHORT).show()
            }
        } else {
            val editRecipients = Intent(this, ComposeActivity::class.java)
            editRecipients.action = ComposeConstants.ACTION_EDIT_RECIPIENTS
            editRecipients.putExtra(ComposeConstants.EXTRA_EDIT_RECIPIENTS_TITLE, conversation!!.title)
            editRecipients.putExtra(ComposeConstants.EXTRA_EDIT_RECIPIENTS_NUMBERS, conversation!!.phoneNumbers)
            AlertDialog.Builder(this)
                .setView(recyclerView)
                .setPositiveButton(android.R.string.ok, null)
                .setNeutralButton(R.string.edit_recipients) { _, _ ->
                    startActivity(editRecipients)
                }.show()
        }
    }

    /**
     * Asks for a folder name in a single-line edit text. Create passes the raw text to
     * createAndShowFolder, and cancel does nothing.
     */
    private fun promptCreateNewFolder() {
        val layout = LayoutInflater.from(this).inflate(R.layout.dialog_edit_text, null, false)
        val editText = layout.findViewById<View>(R.id.edit_text) as EditText
        editText.setHint(R.string.folder_name)
        editText.setSingleLine(true)

        AlertDialog.Builder(this)
            .setView(layout)
            .setPositiveButton(R.string.create) { _, _ ->
                createAndShowFolder(editText.text.toString())
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Stores a new folder with a fresh id, default colours and the next priority from DataSource,
     * then files this conversation into it.
     */
    private fun createAndShowFolder(folderName: String) {
        val folder = Folder()
        folder.id = DataSource.generateId()
        folder.name = folderName
        folder.colors = ColorSet.DEFAULT(this)
        folder.priority = DataSource.getFolderPriority(this)
        DataSource.insertFolder(this, folder, true)

        // The folder id is set on the in-memory conversation before the add call, which reads it
        // back through folderId!!.
        conversation?.folderId = folder.id
        DataSource.addConversationToFolder(this, conversation!!.id, conversation!!.folderId!!, true)
        updateFolders()
        EventBus.getDefault().post(FolderCreatedEvent())
        Analytics.getInstance().sendEvent("ACT_SuccessCreateNewFolder", null)
        // Sets DrawerItemHelper's cached folders to null after the new folder has been inserted
        // and the FolderCreatedEvent has been posted.
        DrawerItemHelper.folders = null
    }

    /**
     * Places a phone call straight to the conversation's number with ACTION_CALL. A missing
     * CALL_PHONE permission surfaces as the SecurityException caught below.
     */
    private fun callContact() {
        gDebug.debug("callContact")
        // The whole phoneNumbers string goes into the tel: URI. The call button is hidden for
        // groups in initView, so this normally holds one number.
        val phoneNumber = "tel:" + conversation?.phoneNumbers

        val call = Intent(Intent.ACTION_CALL)
        call.data = Uri.parse(phoneNumber)
        try {
            startActivity(call)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.no_apps_found, Toast.LENGTH_SHORT).show()
        } catch (e: SecurityException) {
            Toast.makeText(this, R.string.you_denied_permission, Toast.LENGTH_SHORT).show()
        } catch (e: NullPointerException) {
            Toast.makeText(this, R.string.no_apps_found, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Tries a video call through the package-specific CALL intent first. If no activity resolves
     * it, a toast is shown. If building or starting it throws, the store-listing intent prepared
     * above is opened, provided something can resolve it.
     */
    fun callVideo() {
        gDebug.debug("callVideo")
        val googleDuoIntent = Intent(
            "android.intent.action.VIEW",
            Uri.parse("market://details?id=com.google.android.apps.tachyon")
        )
        try {
            val intentTachyon = Intent()
            intentTachyon.setPackage("com.google.android.apps.tachyon")
            intentTachyon.action = "com.google.android.apps.tachyon.action.CALL"
            intentTachyon.data = Uri.parse("tel:" + conversation?.phoneNumbers!!)
            if (intentTachyon.resolveActivity(packageManager) != null) {
                startActivity(intentTachyon)
            } else {
                ToastUtils.makeToast(this, getString(R.string.no_apps_found), Toast.LENGTH_SHORT)
            }
        } catch (e: Exception) {
            // The fallback is started only when the package manager resolves it, so this branch
            // never throws ActivityNotFoundException.
            if (googleDuoIntent.resolveActivity(packageManager) != null) {
                startActivity(googleDuoIntent)
            }
        }
    }

    /**
     * Opens the in-conversation search for mConversationId as a fragment tagged SearchFragment.
     */
    private fun contactSearch() {
        gDebug.debug("contactSearch")
        SearchFragment.newInstance(mConversationId).showSafely(this@ContactDetailActivity, "SearchFragment")
    }

    /**
     * Dispatches on childPosition by comparing it to the row ids that initFunctionList gave each
     * item. Toggle rows are not handled here but in afterToggleButtonSwitched.
     */
    override fun onThinkItemClick(itemView: ThinkItemView, groupPosition: Int, childPosition: Int) {
        when (childPosition) {
            ITEM_ID_GROUP_NAME -> {
                // 修改群名或者联系人昵称
                Analytics.getInstance().sendEvent("CLK_ChangeGroupName", null)
                // A one-to-one conversation already linked to a contact is renamed in the contacts
                // app through addContact. Any other conversation gets the local rename dialog,
                // whose result goes to onConversationNameChanged.
                if (conversation!!.isFromContact && !conversation!!.isGroup) {
                    addContact()
                } else {
                    SetConversationNameDialog.newInstance().apply {
                        setConversation(this@ContactDetailActivity.conversation!!)
                        setOnConversationNameChangeListener { conversationName ->
                            onConversationNameChanged(this@ContactDetailActivity, conversationName)
                        }
                    }.showSafely(this@ContactDetailActivity, "SetConversationNameDialog")
                }
            }

            ITEM_ID_EDIT_RECIPIENTS -> {
                // 编辑收件人
                Analytics.getInstance().sendEvent("CLK_EditRecipientsSetting", null)
                val editRecipients = Intent(this, ComposeActivity::class.java)
                editRecipients.action = ComposeConstants.ACTION_EDIT_RECIPIENTS
                editRecipients.putExtra(ComposeConstants.EXTRA_EDIT_RECIPIENTS_TITLE, conversation?.title)
                editRecipients.putExtra(ComposeConstants.EXTRA_EDIT_RECIPIENTS_NUMBERS, conversation?.phoneNumbers)
                startActivity(editRecipients)
            }

            // Looks up the folder the conversation is filed in, if any, so the picker can
            // pre-check it. -1 is passed when the conversation has no folder.
            ITEM_ID_SELECT_FOLDER_CONVERSATION -> {
                // 选择文件夹
                val noFolder = resources.getString(R.string.no_folder)
                val folders = DataSource.getFoldersAsList(this)
                val folder = folders.firstOrNull { item ->
                    conversation?.folderId?.let { folderId -> item.id == folderId } ?: false
                }
                // With no folders at all, the picker would hold nothing to choose, so the
                // create-folder prompt is shown instead. The analytics event below is sent in both
                // cases.
                if (folders.isEmpty()) {
                    promptCreateNewFolder()
                } else {
                    SelectorFolderDialog.newInstance(folder?.id ?: -1L).apply {
                        setConversation(this@ContactDetailActivity.conversation!!)
                        setOnSelectorFolderListener { index ->
                            onFolderSelected(this@ContactDetailActivity, folders, index)
                        }
                    }.showSafely(this@ContactDetailActivity, "SelectorFolderDialog")
                }
                Analytics.getInstance().sendEvent("CLK_SelectFolderForConversation", null)
            }

            ITEM_ID_CONVERSATION_NOTIFICATION_CUSTOMIZATION -> {
                // 消息通知自定义
                NotificationUtils.createNotificationChannel(this, conversation!!)
                // The channel for this conversation is created before the system channel-settings
                // screen opens, and its id is the conversation id as a string.
                val intent = Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS")
                intent.putExtra("android.provider.extra.CHANNEL_ID", conversation?.id.toString() + "")
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                startActivity(intent)
                Analytics.getInstance().sendEvent("CLK_ConversationNotificationCustomization", null)
            }

            // Deletes the conversation's own notification channel and confirms with a toast. There
            // is no dialog or undo.
            ITEM_ID_RESTORE_DEFAULT_NOTIFICATION_CONVERSATION -> {
                // 恢复默认消息通知(只对O以上的版本生效)
                NotificationUtils.deleteChannel(this, conversation!!.id)
                Toast.makeText(this, R.string.restore_default_channel_settings_popup, Toast.LENGTH_SHORT).show()
                Analytics.getInstance().sendEvent("CLK_RestoreDefaultNotificationSettings", null)
            }

            ITEM_ID_CONVERSATION_BG_SETTINGS -> {
                // 背景主题设置
                Analytics.getInstance().sendEvent("CLK_ChangerConversationBG", null)
                SettingsActivity.startThemeSettings(this@ContactDetailActivity, conversation?.id ?: -1L)
            }

            // Opens a colour picker over every ColorSet's main colour. The chosen colour is mapped
            // back to its full ColorSet with first(), then saved and shown in the header avatar.
            ITEM_ID_PRIMARY_COLOR -> {
                val colorSets = ColorUtils.getColorSets(this)
                ColorPickerDialog(this, colorSets.map { it.color }, conversation!!.colors.color) { color ->
                    conversation!!.colors = colorSets.first { it.color == color }
                    saveSettings()
                    updateAddContactUI()
                }.show()
            }

            // The dialog is seeded with the last chosen index so it reopens on that age. Its
            // result comes back through onClearUpOldMessage.
            ITEM_ID_CLEAR_UP_OLD_MESSAGE -> {
                // 清空旧消息
                ClearUpOldMessageDialog.newInstance().apply {
                    setConversation(this@ContactDetailActivity.conversation!!)
                    setSelectedIndexOfClearMessage(this@ContactDetailActivity.selectedIndexOfClearMessage)
                    setOnClearUpOldMessageListener { clearUpTimeStamp, selectedIndex ->
                        onClearUpOldMessage(this@ContactDetailActivity, clearUpTimeStamp, selectedIndex)
                    }
                }.showSafely(this@ContactDetailActivity, "ClearUpOldMessageDialog")
                Analytics.getInstance().sendEvent("CLK_CleanUpOldMessages", null)
            }
            // Opens the spam-type picker for the number list. The chosen type comes back through
            // onSelectType.
            ITEM_ID_CHANGE_SPAM_TYPE -> {
                SelectBlacklistTypeDialog.show(this@ContactDetailActivity.supportFragmentManager, conversation?.phoneNumbers!!)
            }
        }
    }

    /**
     * Vetoes the switch only when the SMS-encryption toggle is off and encryption is off in the
     * conversation. The hint dialog then decides the result: onEnableSmsEncrypt turns the toggle
     * on and onDisagreeSmsEncrypt turns it off. Every other toggle proceeds.
     */
    override fun beforeToggleButtonSwitched(itemView: View, groupPosition: Int, childPosition: Int, isChecked: Boolean): Boolean {
        if (ITEM_ID_SMS_ENCRYPTED == childPosition && !isChecked && conversation?.smsEncryptEnabled == false) {
            // 第一次开启，或者需要重新开启时，必须弹出弹层
            EncryptionHintDialogFragment.showIfNeeded(this, supportFragmentManager)
            return false
        }
        return true
    }

    /**
     * Runs after a toggle has changed. Each branch writes the new state into the shared
     * conversation or into a global setting.
     */
    override fun afterToggleButtonSwitched(itemView: View, groupPosition: Int, childPosition: Int, isChecked: Boolean) {
        when (childPosition) {
            // Switching encryption on here shows the hint dialog again, which goes through the
            // same callbacks. Switching it off disables encryption straight away through
            // enableSmsEncrypt.
            ITEM_ID_SMS_ENCRYPTED -> {
                // SMS Encrypted
                conversation?.apply {
                    if (isChecked) {
                        EncryptionHintDialogFragment.showIfNeeded(this@ContactDetailActivity, this@ContactDetailActivity.supportFragmentManager)
                    } else {
                        enableSmsEncrypt(this, false)
                    }
                }
            }
            // Pin and mute are fields of the conversation, so both persist through saveSettings.
            ITEM_ID_PIN_CONVERSATION -> {
                conversation?.pinned = isChecked
                Analytics.getInstance().sendEvent("CLK_PinConversation", hashMapOf("status" to isChecked))
                saveSettings()
            }

            // Blocked and private exclude each other. Blocking a private conversation asks for
            // confirmation first, and every other case updates directly.
            ITEM_ID_BLOCKED -> {
                conversation?.let {
                    if (it.private && isChecked) {
                        showBlockAndRemovePrivateDialog(it, isChecked)
                    } else {
                        updateConversationStatus(it, isChecked)
                    }
                }
            }

            // Mirror of the blocked branch. Making a blocked conversation private asks first,
            // because doing so removes it from the blacklist.
            ITEM_ID_PRIVATE_CONVERSATION -> {
                conversation?.let {
                    if (it.blocked && isChecked) {
                        showPrivateAndRemoveBlockDialog(it, isChecked)
                    } else {
                        updateConversationPrivacy(it, isChecked)
                    }
                }
            }

            ITEM_ID_MUTE_CONVERSATION -> {
                conversation?.mute = isChecked
                Analytics.getInstance().sendEvent("CLK_MuteConversation", hashMapOf("status" to isChecked))
                saveSettings()
            }

            // Group MMS is a global MMS setting, not a per-conversation one. saveSettings still
            // rewrites the conversation row.
            ITEM_ID_ENABLE_GROUP_MMS -> {
                MmsSettings.setValue(this, getString(R.string.pref_group_mms), isChecked)
                Analytics.getInstance().sendEvent("CLK_UseGroupMMS", hashMapOf("status" to isChecked))
                saveSettings()
            }

            // Quick entry is a global Settings value, so the conversation is not saved here.
            ITEM_ID_QUICK_ENTRY -> {
                Settings.setValue(this, getString(R.string.pref_show_quick_entry), isChecked)
                Analytics.getInstance().sendEvent("ACT_ChangeQuickActionStatus", hashMapOf("status" to isChecked))
            }
        }
    }

    /**
     * Sets the text shown under the change-spam-type row, if that row exists.
     */
    private fun updateSpamTypeComment(spamType: String) {
        changeSpamType?.setComment(spamType)
    }

    /**
     * Shows the conversation's background in a thumbnail row. It uses a colour drawable for the
     * "color" type (compared case-insensitively) and the image URI otherwise, and clears the
     * thumbnail when neither produced anything.
     */
    private fun updateConversationBackgroundThumbnail(
        conversation: Conversation,
        thumbnailView: TorveTorThumbnailItemView,
    ) {
        val conversationTopicBackgroundInfo =
            ConversationTopicBackgroundHelper.getConversationTopicInfo(this, conversation)
        var loaded = false

        // The "color" branch loads nothing when createColorsDrawable returns null, and the clear
        // step below then runs.
        if ("color".equals(conversationTopicBackgroundInfo?.conversationBackgroundInfo?.type, ignoreCase = true)) {
            AppGlobals.createColorsDrawable(conversationTopicBackgroundInfo?.conversationBackgroundInfo?.colors)?.let { drawable ->
                thumbnailView.updateThumbnail(drawable)
                loaded = true
            }
        } else if (conversationTopicBackgroundInfo != null) {
            // The URI branch is taken for any type other than "color", but only when the info
            // object is not null.
            conversationTopicBackgroundInfo.conversationBackgroundInfo?.let {
                it.uri?.let { uri ->
                    thumbnailView.updateThumbnail(uri)
                    loaded = true
                }
            }
        }

        // loaded stays false when no drawable or URI was applied. Clearing then keeps a stale
        // thumbnail from showing.
        if (!loaded) {
            thumbnailView.clearThumbnail()
        }
    }

    private fun trackEvent(status: Boolean) {
        Analytics.getInstance().sendEvent("CLK_PrivateConversation", hashMapOf("status" to status))
    }

    private fun trackEventBlock(status: Boolean) {
        Analytics.getInstance().sendEvent("CLK_BlacklistConversation", hashMapOf("status" to status))
    }

    /**
     * Switches the private toggle off in the general list. The lookup is by row id, so it keeps
     * working whichever rows were added. It is a no-op when the row or adapter is missing.
     */
    fun resetPrivateToggleStatus() {
        (generalAdapter?.getItemById(ITEM_ID_PRIVATE_CONVERSATION) as? TorveTorItemViewToggle)?.setToggleButtonStatus(false)
    }

    /**
     * Same as above for the blocked toggle. It is called when marking the conversation private
     * clears its blocked state.
     */
    fun resetBlockedToggleStatus() {
        (generalAdapter?.getItemById(ITEM_ID_BLOCKED) as? TorveTorItemViewToggle)?.setToggleButtonStatus(false)
    }

    /**
     * Handles the private toggle when turning privacy off, or on while the conversation is not
     * blocked. Privacy always clears blocked, shows the folder row again and hides the spam-type
     * row.
     */
    private fun updateConversationPrivacy(conversation: Conversation, isChecked: Boolean) {
        conversation.private = isChecked
        conversation.blocked = false
        selectFolder?.visibility = View.VISIBLE
        changeSpamType?.visibility = View.GONE
        resetBlockedToggleStatus()
        val private = Private()
        private.phoneNumber = conversation.phoneNumbers

        // Private rows are keyed by the phoneNumbers string. Turning privacy off deletes by that
        // string and is skipped when it is null.
        if (isChecked) {
            DataSource.insertPrivate(this, private)
        } else {
            conversation.phoneNumbers?.let {
                DataSource.deletePrivateByPhoneNumbers(this, it)
            }
        }
        // The password prompt follows the save. showSetPasswordDialog itself shows the prompt only
        // once and only when no passcode is set.
        saveSettings()
        showSetPasswordDialog()
        trackEvent(isChecked)
    }

    /**
     * Non-cancelable confirmation, so the user has to pick a button. Cancel switches the private
     * toggle back off. Confirm goes to handlePrivateAndRemoveBlock.
     */
    private fun showPrivateAndRemoveBlockDialog(conversation: Conversation, isChecked: Boolean) {
        AlertDialog.Builder(this)
            .setMessage(R.string.private_and_remove_block)
            .setNegativeButton(
                R.string.cancel,
            ) { _, _ ->
                resetPrivateToggle(this)
            }
            .setCancelable(false)
            .setPositiveButton(
                R.string.add_to_private,
            ) { _, _ ->
                handlePrivateAndRemoveBlock(conversation, isChecked)
            }
            .create()
            .show()
    }

    /**
     * Same state changes as updateConversationPrivacy. In addition, turning privacy on removes the
     * blacklist entry before inserting the private entry, and the password prompt is shown only on
     * that path.
     */
    private fun handlePrivateAndRemoveBlock(conversation: Conversation, isChecked: Boolean) {
        conversation.private = isChecked
        conversation.blocked = false
        selectFolder?.visibility = View.VISIBLE
        changeSpamType?.visibility = View.GONE
        resetBlockedToggleStatus()
        val private = Private()
        private.phoneNumber = conversation.phoneNumbers
        // Order of the two writes: the blacklist entry is deleted first, then the private entry is
        // inserted.
        if (isChecked) {
            conversation.phoneNumbers?.let {
                DataSource.deleteBlacklistByPhoneNumbers(this, it)
            }
            DataSource.insertPrivate(this, private)
            showSetPasswordDialog()
        } else {
            conversation.phoneNumbers?.let {
                DataSource.deletePrivateByPhoneNumbers(this, it)
            }
        }
        saveSettings()
        trackEvent(isChecked)
    }

    /**
     * Handles the blocked toggle when unblocking, or blocking a conversation that is not private.
     * Blocking clears private, hides the folder row and shows the spam-type row. Unblocking
     * reverses the two rows.
     */
    private fun updateConversationStatus(conversation: Conversation, isChecked: Boolean) {
        conversation.blocked = isChecked
        conversation.private = false
        // For example, isChecked = true gives a hidden folder row and a visible spam-type row.
        selectFolder?.visibility = if (isChecked) View.GONE else View.VISIBLE
        changeSpamType?.visibility = if (!isChecked) View.GONE else View.VISIBLE
        resetPrivateToggleStatus()

        // A new blacklist entry has no explicit type, so the row's comment is set to the OTHER
        // type's name to match.
        val blackList = Blacklist()
        blackList.phoneNumber = conversation.phoneNumbers
        if (isChecked) {
            DataSource.insertBlacklist(this, blackList)
            updateSpamTypeComment(getString(BlacklistType.OTHER.tabName))
        } else {
            // handle remove blacklist
            conversation.phoneNumbers?.let {
                DataSource.deleteBlacklistByPhoneNumbers(this, it)
            }
        }
        saveSettings()
        trackEventBlock(isChecked)
    }

    /**
     * Non-cancelable confirmation for blocking a private conversation. Cancel switches the blocked
     * toggle back off, and confirm continues in handleBlockAndRemovePrivate.
     */
    private fun showBlockAndRemovePrivateDialog(conversation: Conversation, isChecked: Boolean) {
        AlertDialog.Builder(this)
            .setMessage(R.string.block_and_remove_private)
            .setNegativeButton(
                R.string.cancel,
            ) { _, _ ->
                resetBlockedToggle(this)
            }
            .setCancelable(false)
            .setPositiveButton(
                R.string.add_to_blacklist,
            ) { _, _ ->
                handleBlockAndRemovePrivate(conversation, isChecked)
            }
            .create()
            .show()
    }

    /**
     * Same as updateConversationStatus, except that turning blocking on first deletes the private
     * entry for these numbers and then inserts the blacklist entry.
     */
    private fun handleBlockAndRemovePrivate(conversation: Conversation, isChecked: Boolean) {
        conversation.blocked = isChecked
        conversation.private = false
        selectFolder?.visibility = if (isChecked) View.GONE else View.VISIBLE
        changeSpamType?.visibility = if (!isChecked) View.GONE else View.VISIBLE
        resetPrivateToggleStatus()

        val blackList = Blacklist()
        blackList.phoneNumber = conversation.phoneNumbers
        // Here isChecked is true whenever the dialog led to this call, so the else branch below is
        // reached only by a direct call.
        if (isChecked) {
            // handle remove private
            conversation.phoneNumbers?.let {
                DataSource.deletePrivateByPhoneNumbers(this, it)
            }
            DataSource.insertBlacklist(this, blackList)

            updateSpamTypeComment(BlacklistType.OTHER.tabName.let { getString(it) })
        } else {
            // handle remove blacklist
            conversation.phoneNumbers?.let {
                DataSource.deleteBlacklistByPhoneNumbers(this, it)
            }
        }
        saveSettings()
        trackEventBlock(isChecked)
    }

    /**
     * Stores the picked spam type on the number's blacklist entry, marks the conversation blocked
     * in the database and in memory, and updates the row comment. A list-update event lets other
     * screens refresh.
     */
    override fun onSelectType(blacklistType: BlacklistType) {
        conversation?.also {
            // The lookup uses phoneNumbers!!, so this path assumes the conversation has numbers.
            // The spam-type row is shown only for blocked conversations.
            val blacklist = DataSource.getBlacklistByNumber(this, it.phoneNumbers!!)
            blacklist.blacklistType = blacklistType.ids
            blacklist.phoneNumber = it.phoneNumbers
            DataSource.updateBlacklist(this, blacklist)
            // The database flag is set to blocked as well, so the conversation row matches the
            // blacklist entry just updated.
            DataSource.updateConversationBlocked(this, it.id, true)
            it.blocked = true
            changeSpamType?.setComment(getString(BlacklistType.fromId(blacklistType.ids)!!.tabName))
            EventBus.getDefault().post(ConversationListUpdateEvent())
        }
    }

    /**
     * Dialog with one edit text for renaming the conversation. The conversation and listener are
     * set through setters after newInstance, not through arguments.
     */
    class SetConversationNameDialog : ThinkDialogFragment() {

        /**
         * The conversation is used only to pre-fill the text box. The new name is applied by the
         * listener's owner, not here.
         */
        private var conversation: Conversation? = null
        private var linstener: OnConversationNameChangeListener? = null

        companion object {
            fun newInstance(): SetConversationNameDialog {
                return SetConversationNameDialog()
            }
        }

        fun setConversation(conversation: Conversation) {
            this.conversation = conversation
        }

        fun setOnConversationNameChangeListener(listener: OnConversationNameChangeListener) {
            this.linstener = listener
        }

        /**
         * Builds a frame holding an edit text, with horizontal margins of 16 dp rounded to pixels.
         * OK hands the text to the listener, and Cancel does nothing.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val layout = activity?.let {
                FrameLayout(it)
            }
            val editText = EditText(activity)
            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            )
            // The dp-to-pixel conversion rounds to the nearest pixel. At density 2.75, 16 × 2.75 +
            // 0.5 = 44.5, which truncates to 44 px.
            val margin =
                (16 * resources.displayMetrics.density + 0.5f).toInt()
            lp.setMargins(margin, 0, margin, 0)
            editText.layoutParams = lp
            // Pre-fills the title, or the number list when there is no title, and leaves the box
            // empty when both are empty.
            if (!conversation?.title.isNullOrEmpty()) {
                editText.setText(
                    conversation?.title,
                )
            } else {
                if (!conversation?.phoneNumbers.isNullOrEmpty()) {
                    editText.setText(
                        conversation?.phoneNumbers,
                    )
                }
            }
            layout?.addView(editText)
            val builder = AlertDialog.Builder(activity)
                .setTitle(resources.getString(R.string.conversation_name))
                .setView(layout)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(
                    R.string.ok,
                ) { di, which ->
                    onConversationNameConfirmed(editText, this, di, which)
                }.create()
            return builder
        }

        /**
         * Called from the OK button. It passes the edit text's current contents to the dialog's
         * listener and does nothing when no listener was set.
         */
        fun onConversationNameConfirmed(text: EditText, dialog: SetConversationNameDialog, di: DialogInterface, i: Int) {
            text.text.also { editStr ->
                Log.d(ContactDetailActivity::class.java.simpleName, "editConversationName = $editStr")
                dialog.linstener?.onChangeConversationName(editStr.toString())
            }
        }

        /**
         * Receives the confirmed name as typed, including an empty string.
         */
        fun interface OnConversationNameChangeListener {
            fun onChangeConversationName(conversationName: String)
        }
    }

    /**
     * Single-choice dialog listing message ages. Tapping an age reports it at once and closes the
     * dialog, so no confirm button is needed.
     */
    class ClearUpOldMessageDialog : ThinkDialogFragment() {

        /**
         * Must lie between 0 and 6, because onCreateDialog uses it as a child index into the seven
         * radio buttons.
         */
        private var selectedIndexOfClearMessage = 0
        private var conversation: Conversation? = null
        private var listener: OnClearUpOldMessageListener? = null

        companion object {
            fun newInstance(): ClearUpOldMessageDialog {
                return ClearUpOldMessageDialog()
            }
        }

        fun setConversation(conversation: Conversation) {
            this.conversation = conversation
        }

        fun setOnClearUpOldMessageListener(listener: OnClearUpOldMessageListener) {
            this.listener = listener
        }

        fun setSelectedIndexOfClearMessage(selectedIndex: Int) {
            this.selectedIndexOfClearMessage = selectedIndex
        }

        /**
         * Builds seven radio buttons whose view ids equal their list index. The checked-change
         * listener can then map the checked id straight to an age.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val outerFrame = FrameLayout(requireActivity())
            val radioGroup = RadioGroup(requireActivity())
            val rgLp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            )
            val paddingInPx = (16 * resources.displayMetrics.density + 0.5f).toInt()
            rgLp.setMargins(paddingInPx, 0, paddingInPx, 0) // margins
            radioGroup.layoutParams = rgLp

            // Each row is 48 dp tall, converted with the same rounding as the margins.
            val heightPaddingInPx = (48 * resources.displayMetrics.density + 0.5f).toInt()

            // Order matters: the positions here are the ids matched in the age table of the
            // listener below.
            val list = listOf(
                R.string.repeat_never,
                R.string.one_week,
                R.string.two_weeks,
                R.string.one_month,
                R.string.three_months,
                R.string.six_months,
                R.string.one_year,
            )

            // Each button's view id is set to its index, 0 to 6.
            for (index in 0 until list.size) {
                val radioButton = RadioButton(requireActivity())
                radioButton.text = getString(list[index])
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                radioButton.layoutParams = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    heightPaddingInPx,
                )
                // its an id we will use to know which one was checked.
                radioButton.id = index
                radioGroup.addView(radioButton)
            }

            // Pre-checks the previously chosen age. check() is called before the listener below is
            // set, so this does not trigger a report.
            val selectedId =
                radioGroup.getChildAt(selectedIndexOfClearMessage).id
            radioGroup.check(selectedId)

            outerFrame.addView(radioGroup)

            // Maps the checked id to an age in milliseconds. For example, id 3 gives TimeUtils.DAY
            // × 30. Id 0 and any other value give -1, which the receiver reads as never.
            radioGroup.setOnCheckedChangeListener { _, checkedId ->
                val clearUpTime = when (checkedId) {
                    1 -> TimeUtils.DAY * 7 // one week
                    2 -> TimeUtils.DAY * 14 // two weeks
                    3 -> TimeUtils.DAY * 30 // one month
                    4 -> TimeUtils.DAY * 90 // three months
                    // Six months is taken as half of TimeUtils.YEAR, not as a count of days.
                    5 -> TimeUtils.YEAR / 2 // six months
                    6 -> TimeUtils.YEAR // one year
                    else -> -1L // never
                }
                // The index is reported along with the age so the activity can reopen the dialog
                // on the same choice.
                selectedIndexOfClearMessage = checkedId
                listener?.onClearUpOldMessageListener(clearUpTime, checkedId)
                // Dismisses while allowing state loss, because the tap can come after the activity
                // has saved its state.
                this@ClearUpOldMessageDialog.dismissAllowingStateLoss()
            }
            // Uses the ThinkDialogFragment builder with a title and a cancel button. The radio
            // list is the custom view.
            val builder = ThinkDialogFragment.Builder(requireActivity())
            builder.title = getString(R.string.cleanup_old_messages)
            builder.customView = outerFrame
            builder.setNegativeButton(R.string.cancel, null)
            return builder.create()
        }

        fun interface OnClearUpOldMessageListener {
            fun onClearUpOldMessageListener(timeStampOfLastDeletion: Long, selectedIndex: Int)
        }
    }

    /**
     * Single-choice folder picker. When the no-folder row is shown it comes first, followed by
     * each stored folder. Choosing a row reports its position and closes the dialog.
     */
    class SelectorFolderDialog : ThinkDialogFragment() {

        private var conversation: Conversation? = null
        private var listener: OnSelectorFolderListener? = null

        companion object {

            private const val EXTRA_FOLDER_ID = "folder_id"

            /**
             * The current folder id travels in the fragment arguments, unlike the conversation and
             * listener, which are set through setters.
             */
            fun newInstance(folderId: Long): SelectorFolderDialog {
                val dialog = SelectorFolderDialog()
                val bundle = Bundle()
                bundle.putLong(EXTRA_FOLDER_ID, folderId)
                dialog.setArguments(bundle)
                return dialog
            }
        }

        fun setConversation(conversation: Conversation) {
            this.conversation = conversation
        }

        fun setOnSelectorFolderListener(listener: OnSelectorFolderListener) {
            this.listener = listener
        }

        /**
         * Lists the folders read from DataSource when the dialog is built, with 16 dp margins on
         * every side and 48 dp rows.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val outerFrame = FrameLayout(requireActivity())
            val radioGroup = RadioGroup(requireActivity())
            val rgLp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            )
            // Margins are applied on all four sides here, unlike the other two dialogs, which set
            // only left and right margins.
            val margin = (16 * resources.displayMetrics.density + 0.5f).toInt()
            rgLp.setMargins(margin, margin, margin, margin) // margins
            radioGroup.layoutParams = rgLp

            val heightPaddingInPx = (48 * resources.displayMetrics.density + 0.5f).toInt()

            val noFolder = resources.getString(R.string.no_folder)
            val folders = DataSource.getFoldersAsList(requireActivity())
            // indexOf yields -1 when the passed id is -1 or no longer exists. check(-1) then
            // leaves no button selected. A found folder's button comes after the no-folder row.
            val checkedIndex = folders.map {
                it.id
            }.indexOf(arguments?.getLong(EXTRA_FOLDER_ID))
                .let { if (it >= 0 && !FolderConfig.isNoFolderOptionHidden()) it + 1 else it }
            // Folder names are shown titleized. name!! assumes every stored folder has a name.
            val titles = folders.map {
                StringUtils.titleize(it.name!!)
            }.toMutableList()
            // Inserting the no-folder title at position 0 shifts every folder row down by one. The
            // checked index above and onFolderSelected in the activity both apply that shift.
            if (!FolderConfig.isNoFolderOptionHidden()) {
                titles.add(0, noFolder)
            }

            for (index in titles.indices) {
                val radioButton = RadioButton(requireActivity())
                radioButton.text = titles[index]
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                radioButton.layoutParams = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    heightPaddingInPx,
                )
                // its an id we will use to know which one was checked.
                radioButton.id = index
                // Only folders with a positive id can be picked. When the no-folder row exists, it
                // has no folder behind it and stays enabled. For example, button 2 checks
                // folders[1].id.
                if (FolderConfig.isNoFolderOptionHidden()) {
                    radioButton.isEnabled = folders[index].id > 0
                } else {
                    if (index > 0) {
                        radioButton.isEnabled = folders[index - 1].id > 0
                    }
                }
                radioGroup.addView(radioButton)
            }
            // Runs before the listener is attached, so pre-checking the current folder does not
            // report a selection.
            radioGroup.check(checkedIndex)

            outerFrame.addView(radioGroup)
            // Reports the raw row position. onFolderSelected converts it back to a folder index,
            // taking into account whether the no-folder row is hidden.
            radioGroup.setOnCheckedChangeListener { _, position ->
                listener?.onSelectorFolderListener(position)
                this@SelectorFolderDialog.dismissAllowingStateLoss()
            }

            // No title or buttons are set. The dialog is closed by picking a row or by the
            // builder's default dismiss behaviour.
            val builder = ThinkDialogFragment.Builder(requireActivity())
            builder.customView = outerFrame
            return builder.create()
        }

        /**
         * Receives the tapped row position within the dialog's radio list.
         */
        fun interface OnSelectorFolderListener {
            fun onSelectorFolderListener(position: Int)
        }
    }

    /**
     * Refreshes the top bar colours and, for one-to-one conversations, re-reads the contact name
     * each time the screen returns, because it may have been edited in the contacts app opened
     * from here.
     */
    override fun onResume() {
        super.onResume()

        // The primary-colour top bar needs both the app config callback and the
        // needShowNavigationColor setting. The back icon and the title then turn white over it.
        if (AppGlobals.mConfig.callback.isApplyTopBarWithPrimaryColor()) {
            if (Settings.needShowNavigationColor) {
                mWindowInsetsHelper.apply()
                val color = ContextCompat.getColor(this@ContactDetailActivity, R.color.top_bar_bg_primary)
                AppUtils.setStatusBarColor(window, color)
                vTopBar.setBackgroundColor(color)
                ivBack.setColorFilter(Color.WHITE)
                contactTitle.setTextColor(Color.WHITE)
            }
        }

        // Groups keep their stored title, and everything below applies only to single contacts.
        if (conversation!!.isGroup) return

        // Stays -1 when findContactId throws, which sends the code into the number fallback below.
        var id = -1
        try {
            id = ContactUtils.findContactId(conversation?.phoneNumbers!!, this)
        } catch (e: NoSuchElementException) {
            e.printStackTrace()
        }

        val name: String
        // A positive id means the number belongs to a contact. The contact's name becomes the
        // title and the conversation is marked as coming from contacts. Otherwise the number
        // itself is used as the title.
        if (id > 0) {
            name = ContactUtils.findContactNames(conversation?.phoneNumbers, this)
            conversation?.isFromContact = true
        } else {
            name = conversation?.phoneNumbers!!
        }

        gDebug.debug("onResume name = $name")
        // The resolved name replaces the stored title in memory, then updates the recent-apps task
        // label with the conversation colour and the name row comment.
        conversation?.title = name
        ActivityUtils.setTaskDescription(this@ContactDetailActivity, name, conversation?.colors!!.color)

        groupName?.setComment(name)

        Log.d("nonDeferredInitializer", "contactDetail onResume: ${conversation?.phoneNumbers} ${conversation?.id} ${mConversationId}")

        // This activity also receives its own rename event through updateTitle, which refreshes
        // the phone line and the header on the main thread.
        EventBus.getDefault().post(ConversationRenamedEvent(name, conversation!!.id))

        updateAddContactUI()

        // Persists the refreshed title and the from-contact flag on every resume.
        saveSettings()
    }

    /**
     * Offers to set a password the first time a conversation is made private. It shows nothing
     * once the prompt has been shown or when a passcode already exists.
     */
    fun showSetPasswordDialog() {
        if (!AppPrefs.hasShownSetPasswordDialog(this@ContactDetailActivity)) {
            // 第一次设置隐私保护时，指引设置密码
            val passcode = Settings.privateConversationsPasscode
            // isNullOrBlank treats a passcode of only spaces as missing.
            if (passcode.isNullOrBlank()) {
                val requestDialog = RequestPrivateSetPasswordDialog().apply {
                    setOnRequestSetPasswordListener(object : RequestPrivateSetPasswordDialog.Listener {
                        override fun onRequestSetPassword() {
                            showPasscodeSetup()
                        }
                    })
                }
                // The prompt is posted 500 ms later, so it opens after the toggle change has been
                // handled. The shown flag is set only when the prompt is actually shown.
                Handler().postDelayed({ showRequestSetPasswordDialog(requestDialog, this@ContactDetailActivity) }, 500L)
            }
        }
    }

    /**
     * Called when the user accepts the prompt. With no passcode it opens PasscodeLockActivity in
     * Setup mode, and otherwise it calls PasscodeLockActivity.show with the request value 185.
     */
    private fun showPasscodeSetup() {
        val checkPrivatePasscode = {
            val intent =
                Intent(
                    this@ContactDetailActivity,
                    PasscodeLockActivity::class.java,
                )
            intent.putExtra("type", PasscodeLockActivity.LockActionType.Setup)
            this@ContactDetailActivity.startActivity(intent)
        }
        val passcode = Settings.privateConversationsPasscode
        // The passcode is checked again here because it can change between showing the prompt and
        // tapping it.
        if (passcode.isNullOrBlank()) {
            checkPrivatePasscode()
        } else {
            // Reached when a non-blank passcode already exists by the time the user accepts the
            // prompt.
            PasscodeLockActivity.show(
                this@ContactDetailActivity,
                185,
            )
        }
    }

    /**
     * Writes the whole conversation back through updateConversationSettings, then copies its
     * colours onto the matching contact. Groups are matched by title and single chats by number.
     */
    private fun saveSettings() {
        DataSource.apply {
            // The return inside DataSource.apply leaves saveSettings itself, so nothing is written
            // when there is no conversation.
            conversation ?: return
            updateConversationSettings(this@ContactDetailActivity, conversation!!)

            val contacts =
                if (conversation!!.isGroup) {
                    getContactsByNames(this@ContactDetailActivity, conversation?.title)
                } else {
                    getContacts(this@ContactDetailActivity, conversation?.phoneNumbers)
                }
            // Colours are copied only when exactly one contact matches. Zero or several matches
            // leave every contact unchanged.
            if (contacts.size == 1) {
                contacts[0].colors = conversation!!.colors
                updateContact(this@ContactDetailActivity, contacts[0])
            }
        }
    }

    /**
     * Redraws the header: the avatar, the name and phone lines, and the view/add button. It shows
     * the contact photo when an image URI exists and a coloured circle with a letter or icon
     * otherwise.
     */
    private fun updateAddContactUI() {
        val avatarColor = this@ContactDetailActivity.getColor(R.color.avatar_color)
        conversation ?: return
        val con = conversation!!
        // Without a photo, a contact-linked conversation uses its own colour and other
        // conversations use the shared avatar colour.
        if (con.imageUri.isNullOrEmpty()) {
            image.visibility = View.GONE
            color.setImageDrawable(
                if (con.isFromContact) {
                    // A pure white conversation colour would vanish on the white header, so the
                    // dark variant is used. For example, colors.color == WHITE draws
                    // colors.colorDark.
                    ColorDrawable(if (con.colors.color == Color.WHITE) con.colors.colorDark else con.colors.color)
                } else {
                    ColorDrawable(avatarColor)
                },
            )
            // Either the first character of the title or a group or person icon is shown, never
            // both.
            if (ContactUtils.shouldDisplayContactLetter(conversation)) {
                imageLetter.text = con.title?.firstOrNull()?.toString()
                groupIcon.visibility = View.GONE
            } else {
                imageLetter.text = null
                groupIcon.setImageResource(if (con.isGroup) R.drawable.ic_group else R.drawable.ic_person)
                groupIcon.visibility = View.VISIBLE
            }
        } else {
            image.visibility = View.VISIBLE
            groupIcon.visibility = View.GONE
            imageLetter.text = null
            Glide.with(this@ContactDetailActivity).load(Uri.parse(con.imageUri)).into(image)
        }

        // Only when both title and numbers are empty is the sender shown as unknown, with the
        // phone line hidden. Otherwise the title is shown, falling back to the numbers.
        if ((con.title.isNullOrEmpty().and(con.phoneNumbers.isNullOrEmpty()))) {
            contactName.text = getString(R.string.unknown_sender)
            contactPhone.visibility = View.GONE
        } else {
            contactName.visibility = View.VISIBLE
            contactPhone.visibility = View.VISIBLE
            // contactName is set back to visible here, although no code shown ever hides it.
            contactName.text = con.title ?: con.phoneNumbers
            contactPhone.text = con.phoneNumbers
        }
        // Despite the name, this is true for contact-linked chats as well as groups. Either case
        // shows the view label and account icon, and any other case shows add.
        val isGroup = con.isFromContact or con.isGroup
        viewTitle.text = getString(if (isGroup) R.string.view else R.string.add)
        val image = if (isGroup) R.drawable.ic_account else R.drawable.ic_person_add
        Glide.with(this@ContactDetailActivity).load(image).into(viewIcon)
    }

    /**
     * Handles a rename event. It stores the event's conversation id, shows the number line again
     * and redraws the header from the in-memory conversation. The title argument is only logged.
     */
    private fun updateUI(title: String, conversationId: Long) {
        gDebug.debug("updateUI title = $title, conversationId = $conversationId")

        // The id is taken from the event as it arrives, with no comparison against the current
        // conversation.
        mConversationId = conversationId
        contactPhone.visibility = View.VISIBLE
        contactPhone.text = conversation?.phoneNumbers
        updateAddContactUI()
    }

    /**
     * Runs on the main thread, including when the event is posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTitle(event: ConversationRenamedEvent?) {
        event?.apply {
            updateUI(event.newName, event.conversationId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateConversationBackground(event: ConversationBackgroundChangedEvent) {
    }

    /**
     * Shows the password prompt under its class name as the tag and records that it was shown, so
     * the first-time check stops it from appearing again.
     */
    private val showRequestSetPasswordDialog: (RequestPrivateSetPasswordDialog, ContactDetailActivity) -> Unit =
        { requestPrivateSetPasswordDialog, thisArg ->
            requestPrivateSetPasswordDialog.showSafely(
                thisArg,
                RequestPrivateSetPasswordDialog::class.simpleName,
            )
            // 设置标记，防止重复弹窗
            AppPrefs.setHasShownSetPasswordDialog(thisArg, true)
        }

    /**
     * Function-typed properties used by the confirm dialogs' cancel buttons. They switch the
     * toggle back off so the UI matches the unchanged conversation.
     */
    private val resetPrivateToggle =
        { thisArg: ContactDetailActivity -> thisArg.resetPrivateToggleStatus() }

    private val resetBlockedToggle =
        { thisArg: ContactDetailActivity -> thisArg.resetBlockedToggleStatus() }

    /**
     * Called when the user agrees in the encryption hint. It saves the flag off the main thread,
     * then switches the toggle on, back on the main thread.
     */
    override fun onEnableSmsEncrypt() {
        // The database write runs on the IO dispatcher, and the list-update event is posted from
        // that thread as well.
        lifecycleScope.launch(Dispatchers.IO) {
            val activity = this@ContactDetailActivity
            activity.conversation?.also {
                it.smsEncryptEnabled = true
                DataSource.updateConversationSettings(activity, it)
                val event = ConversationListUpdateEvent()
                event.conversation = activity.conversation
                EventBus.getDefault().post(event)
                // Views may be touched only on the main thread, so the toggle update switches
                // context. It finds the row by ITEM_ID_SMS_ENCRYPTED in the general list's
                // adapter.
                withContext(Dispatchers.Main) {
                    val itemView = activity.mGeneralList?.adapter?.let { adapter ->
                        adapter.getItemById(ITEM_ID_SMS_ENCRYPTED) as? TorveTorItemViewToggle
                    }
                    itemView?.setToggleButtonStatus(true)
                }
            }
        }
    }

    /**
     * Records an outgoing invite message in the conversation, hands the conversation to
     * InviteSmsCoroutine to send the invite, then posts a list update on the main thread.
     */
    override fun onInviteSmsEncrypt() {
        val activity = this

        lifecycleScope.launch(Dispatchers.IO) {
            // Ends the coroutine quietly when the conversation is null.
            val conversation = activity.conversation ?: return@launch
            val message =
                Message().apply {
                    conversationId = conversation.id
                    type = Message.TYPE_SENDING
                    read = true
                    seen = true
                    from = null
                    color = null
                    // A SIM number is stored only when the conversation has a subscription id, and
                    // it is looked up through DualSimUtils.
                    simPhoneNumber =
                        if (activity.conversation?.simSubscriptionId != null) {
                            DualSimUtils.getPhoneNumberFromSimSubscription(conversation.simSubscriptionId!!)
                        } else {
                            null
                        }

                    // The device id comes from the account when one exists and is -1 otherwise.
                    // Account.deviceId!! assumes an existing account always has an id.
                    sentDeviceId = if (Account.exists()) Account.deviceId!!.toLong() else -1L
                    timestamp = TimeUtils.now
                    data = activity.getString(R.string.msg_invite_sms_encrypt)
                    mimeType = MimeType.TEXT_PLAIN
                }
            // The message row is inserted before the invite is sent, so it is already stored when
            // sendInvite runs.
            DataSource.insertMessage(
                activity,
                message,
                message.conversationId,
            )
            // The send runs inside this IO coroutine, after the insert.
            InviteSmsCoroutine(activity, conversation).sendInvite()
            withContext(Dispatchers.Main) {
                val event = ConversationListUpdateEvent()
                event.conversation = conversation
                EventBus.getDefault().post(event)
            }
        }
    }

    /**
     * The user declined in the hint dialog, so the encryption toggle is switched back off. Nothing
     * is saved.
     */
    override fun onDisagreeSmsEncrypt() {
        val itemView = mGeneralList?.adapter?.let { adapter ->
            adapter.getItemById(ITEM_ID_SMS_ENCRYPTED) as? TorveTorItemViewToggle
        }
        itemView?.setToggleButtonStatus(false)
    }

    /**
     * Sets the flag, saves it through the three-argument updateConversationSettings with false,
     * and posts a list update carrying this conversation.
     */
    private fun enableSmsEncrypt(conversation: Conversation, enabled: Boolean) {
        conversation.smsEncryptEnabled = enabled
        DataSource.updateConversationSettings(this, conversation, false)
        val event = ConversationListUpdateEvent()
        event.conversation = conversation
        EventBus.getDefault().post(event)
    }

    /**
     * Applies a confirmed name. It stores the title, updates the task label and the name row,
     * broadcasts the rename, and saves. An empty name is applied as it is.
     */
    private val onConversationNameChanged: (ContactDetailActivity, String) -> Unit =
        { thisArg: ContactDetailActivity, editStr ->
            thisArg.conversation?.title = (editStr)
            ActivityUtils.setTaskDescription(
                thisArg,
                thisArg.conversation?.title!!,
                thisArg.conversation?.colors!!.color,
            )
            thisArg.groupName?.setComment(thisArg.conversation?.title)
            EventBus.getDefault()
                .post(
                    ConversationRenamedEvent(
                        thisArg.conversation?.title,
                        thisArg.conversation!!.id,
                    ),
                )
            thisArg.saveSettings()
            Unit
        }

    /**
     * Persists the folder choice already written to conversation.folderId. Index 0 removes the
     * conversation from its folder, and any other index adds it to folderId, so folderId must be
     * set before this runs.
     */
    private val saveConversationFolder: (
        index: Int,
        thisArg: ContactDetailActivity,
    ) -> Unit = { index, thisArg ->
        if (index == 0) {
            // Index 0 means no folder, and the conversation is removed from its folder in the
            // store.
            DataSource.removeConversationFromFolder(
                thisArg,
                thisArg.conversation!!.id,
                true,
            )
        } else {
            DataSource.addConversationToFolder(
                thisArg,
                thisArg.conversation!!.id,
                thisArg.conversation!!.folderId!!,
                true,
            )
        }
        Unit
    }

    /**
     * Maps a picker row to a folder. When the no-folder row is hidden, which is shifted up by one.
     * For example, which 0 becomes index 1 and folders[0]. When it is shown, which 2 maps to
     * folders[1]. The in-memory folderId is set first, then saved on a new thread.
     */
    private val onFolderSelected: (
        thisArg: ContactDetailActivity,
        folders: List<Folder>,
        which: Int,
    ) -> Unit = { thisArg, folders, which ->

        val index = if (FolderConfig.isNoFolderOptionHidden()) which + 1 else which
        if (index == 0) {
            // 不添加到文件夹
            thisArg.conversation?.folderId = -1L
        } else {
            // 添加到对应文件夹 (row 0 of the picker is "No folder")
            thisArg.conversation?.folderId = folders[index - 1].id
        }

        Thread {
            // The database write runs on a plain background thread, after folderId has been set
            // above.
            saveConversationFolder(index, thisArg)
        }.start()

        Unit
    }

    /**
     * Applies a picked message age. It remembers the index and, unless the age is -1 (never),
     * deletes messages older than now minus that age. For example, one week gives a cutoff of now
     * − 7 × DAY.
     */
    private val onClearUpOldMessage: (
        thisArg: ContactDetailActivity,
        timeStampOfLastDeletion: Long,
        selectedIndex: Int,
    ) -> Unit = { thisArg, timeStampOfLastDeletion, index ->
        // 当用户选择类似‘三个月后’
        // 传入的 CutoffTIme 应该是现在的时间减去 3个月的时间戳
        thisArg.gDebug.debug("clearUpTime = $timeStampOfLastDeletion")

        thisArg.selectedIndexOfClearMessage = index
        if (timeStampOfLastDeletion != -1L) {
            // Runs on the calling thread, which for the dialog's listener is the main thread.
            DataSource.cleanupOldMessagesInConversation(thisArg, thisArg.conversation!!.id, TimeUtils.now - timeStampOfLastDeletion)
        }
        thisArg.saveSettings()
        Unit
    }

    /**
     * Queries the folders on a background thread. The result is delivered through a Handler bound
     * to the main looper, because the row comment must be set on the main thread.
     */
    private fun updateFolders() {
        Looper.getMainLooper()
            .also { looper ->
                val handler = Handler(looper)
                // loadFolder looks up the conversation's folder and posts showFolderComment
                // through the handler.
                Thread { loadFolder(this@ContactDetailActivity, handler) }
                    .start()
            }
    }

    /**
     * Sets the folder row's comment to the folder name, or to the no-folder text when the
     * conversation has no matching folder.
     */
    val showFolderComment: (folder: Folder?, thisArg: ContactDetailActivity) -> Unit =
        { folder, thisArg ->
            if (folder == null) {
                thisArg.selectFolder?.setComment(thisArg.resources.getString(R.string.no_folder))
            } else {
                thisArg.selectFolder?.setComment(folder.name)
            }
        }

    /**
     * Finds the folder whose id equals conversation.folderId, or null when there is none or
     * folderId is null, and posts the comment update to the handler.
     */
    private val loadFolder: (thisArg: ContactDetailActivity, handler: Handler) -> Unit = { thisArg, handler ->
        val folders = DataSource.getFoldersAsList(thisArg)
        val folder =
            folders.firstOrNull { item ->
                thisArg.conversation?.folderId?.let { folderId ->
                    item.id == folderId
                } ?: false
            }
        thisArg.gDebug.debug("setUpFolder folder size = ${folders.size}")
        handler.post {
            // The UI update runs on the handler's looper, not on the thread that read the folders.
            showFolderComment(folder, thisArg)
        }
    }

    /**
     * Ends the EventBus registration made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 显示进入时插页式广告
     */
    private fun showEnterInterstitialAdIfNeeded() {
        // The entry event is reported before the check, so AdsManager hears of the placement
        // whether or not an ad is shown.
        AdsManager.getInstance().notifyAdEvent(AdType.Interstitial, "I_EnterConversationSetting")
        // An ad is shown only when ProRestoreChecker reports no active pro restore and
        // InterstitialAdHelper allows the placement. Otherwise the same placement is reported as
        // should_not_show.
        if (!ProRestoreChecker.getInstance(this@ContactDetailActivity).isProRestoreActive() && InterstitialAdHelper.canShowAd(this@ContactDetailActivity, "I_EnterConversationSetting")) {
            InterstitialAdHelper.showInterstitial(this,
                "I_EnterConversationSetting",
                object : InterstitialAdHelper.InterstitialShowCallback {
                    override fun onAdShowed() {
                        Analytics.getInstance().sendEvent("ACT_ShowInterstitial", null)
                    }

                    override fun onAdClosed(areAdsHitCapping: Boolean) {
                        Analytics.getInstance().sendEvent("ACT_InterstitialDone", null)
                    }
                })
        } else {
            AdsManager.getInstance().notifyAdEventWithExtra(AdType.Interstitial, "I_EnterConversationSetting", "should_not_show")
        }
    }

    /**
     * 显示退出时插页式广告
     */
    private fun showExitInterstitialAdIfNeeded() {
        // Both the back button and the top-bar arrow come here. The activity is finished either
        // after the exit ad closes or right away when no ad is shown.
        AdsManager.getInstance().notifyAdEvent(AdType.Interstitial, "I_ExitConversationSetting")
        if (!ProRestoreChecker.getInstance(this@ContactDetailActivity).isProRestoreActive() && InterstitialAdHelper.canShowAd(this@ContactDetailActivity, "I_ExitConversationSetting")) {
            InterstitialAdHelper.showInterstitial(this,
                "I_ExitConversationSetting",
                object : InterstitialAdHelper.InterstitialShowCallback {
                    override fun onAdShowed() {
                        Analytics.getInstance().sendEvent("ACT_ShowInterstitial", null)
                    }

                    override fun onAdClosed(areAdsHitCapping: Boolean) {
                        Analytics.getInstance().sendEvent("ACT_InterstitialDone", null)
                        // Finishing is guarded because the activity may already be finishing or
                        // destroyed by the time the ad closes.
                        if (!this@ContactDetailActivity.isFinishing && !this@ContactDetailActivity.isDestroyed) {
                            finish()
                        }
                    }
                })
        } else {
            // When no ad is shown, the skipped placement is reported and the activity is finished
            // right away, with the same guard.
            AdsManager.getInstance().notifyAdEventWithExtra(AdType.Interstitial, "I_ExitConversationSetting", "should_not_show")
            if (!this@ContactDetailActivity.isFinishing && !this@ContactDetailActivity.isDestroyed) {
                finish()
            }
        }
    }
}
