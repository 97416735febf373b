/*
 * Shows incoming messages in a popup over other apps or the lock screen. The user can page through
 * them, reply inline, call the sender, open the conversation, view the contact, copy a one-time
 * code or delete a message. Notification intents reach parseIntent from onCreate or onNewIntent,
 * and it either puts a QuickMessage at the front of mMessageList or removes matching entries. The
 * pager, the counter and the action grid then read mMessageList at mCurrentPage. mCurrentQm and
 * its stored Message in msg hold the selection, refreshed by updateBtn and initRecyclerView. Most
 * actions end in finishWithAnimation, which releases the screen-unlock state that unlockScreen may
 * have set.
 */
package xyz.fenvaria.messenger.shared.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.KeyguardManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.velvotra.core.AdsManager
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.indicator.DrawableIndicator

import xyz.fenvaria.messenger.api.implementation.Account
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.adapter.QuickMessagePopupEditAdapter
import xyz.fenvaria.messenger.shared.adapter.QuickMessageViewHolder
import xyz.fenvaria.messenger.shared.adapter.QuickViewPagerAdapter
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.data.model.QuickMessage
import xyz.fenvaria.messenger.shared.data.pojo.PopupEditModel
import xyz.fenvaria.messenger.shared.framework.MessageSharedManager
import xyz.fenvaria.messenger.shared.receiver.ClearAllReceiver
import xyz.fenvaria.messenger.shared.receiver.notification_action.NotificationMarkReadReceiver
import xyz.fenvaria.messenger.shared.util.AudioWrapper
import xyz.fenvaria.messenger.shared.util.ContactUtils
import xyz.fenvaria.messenger.shared.util.DensityUtil
import xyz.fenvaria.messenger.shared.util.DualSimUtils
import xyz.fenvaria.messenger.shared.util.ManageWakeLock
import xyz.fenvaria.messenger.shared.util.OneTimePasswordParser
import xyz.fenvaria.messenger.shared.util.PermissionsUtils
import xyz.fenvaria.messenger.shared.util.SendUtils
import xyz.fenvaria.messenger.shared.util.TimeUtils

class QuickMessagePopupActivity : Activity(), QuickMessagePopupEditAdapter.OnPopupEditItemClickListener {
    private val closeButton by lazy { findViewById<View>(R.id.iv_close) }
    private val viewpager: BannerViewPager<QuickMessage, QuickMessageViewHolder> by lazy { findViewById<BannerViewPager<QuickMessage, QuickMessageViewHolder>>(R.id.viewpager) }
    private val indicatorView by lazy { findViewById<DrawableIndicator>(R.id.indicator) }
    private val messageCount: TextView by lazy { findViewById(R.id.tv_count) }
    private val editMessage by lazy { findViewById<EditText>(R.id.et_message) }
    private val send: ImageView by lazy { findViewById(R.id.send) }
    private val editBtn: TextView by lazy { findViewById(R.id.btn_edit) }
    private val secondBtn: TextView by lazy { findViewById(R.id.btn_second) }
    private val callBtn: TextView by lazy { findViewById(R.id.btn_call) }
    private val llIndicator: View by lazy { findViewById(R.id.ll_quick_message_popup_indicator) }
    private val vIndicatorPlaceholder: View by lazy { findViewById<View>(R.id.v_quick_message_popup_indicator_placeholder) }
    /**
     * parseIntent inserts newer messages at index 0, so older ones move to higher indices;
     * mCurrentPage indexes this list and stays -1 until a page is chosen.
     */
    private val mMessageList = ArrayList<QuickMessage>()
    private val mPagerAdapter: QuickViewPagerAdapter = QuickViewPagerAdapter()
    /**
     * Set from the intent extra in parseIntent and from the selected page; sendMessage and the
     * action refresh methods read it.
     */
    private var mCurrentQm: QuickMessage? = null
    private var mCurrentPage = -1
    /**
     * Stored message behind mCurrentQm, loaded by initRecyclerView and updateBtn; the copy actions
     * dereference it with !!, so one of those must have found it first.
     */
    private var msg: Message? = null

    private var mPowerManager: PowerManager? = null
    private var mKeyguardManager: KeyguardManager? = null
    /**
     * True after unlockScreen acquired a full wake lock; finishWithAnimation and onStop read it to
     * decide whether to call ClearAllReceiver.
     */
    private var mScreenUnlocked = false
    private var quickPopupEditAdapter: QuickMessagePopupEditAdapter? = null
    /**
     * Keyed by unSeenMessageId; parseIntent stores each shown message once and keeps the first
     * entry for a repeated id.
     */
    private val mReadMsgMap: HashMap<Long, QuickMessage> = HashMap()

    /**
     * Opens the main screen on the given conversation; NEW_TASK with CLEAR_TASK clears any
     * existing task before starting it, and open_private is added only for private conversations.
     */
    private fun addContentIntents(conversation: Conversation) {
        val intent = MessageSharedManager.createMainPageIntent()
        intent.putExtra("conversation_id", conversation.id)
        intent.putExtra("from_notification", true)
        if (conversation.`private`) {
            intent.putExtra("open_private", true)
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        AdsManager.getInstance().recordAdShowTime()
        startActivity(intent)
    }

    /**
     * The flag is cleared before finish() so the later onStop does not call clearAll(true) a
     * second time; here clearAll gets false instead.
     */
    private fun finishWithAnimation() {
        if (mScreenUnlocked) {
            ClearAllReceiver.removeCancel(applicationContext)
            ClearAllReceiver.clearAll(false)
            mScreenUnlocked = false
        }
        finish()
        overridePendingTransition(R.anim.animation_scale_enter, R.anim.animation_scale_exit)
    }

    /**
     * Builds a four-column action grid and starts it on the list without the copy action, then
     * switches to the full list only when the current message holds a one-time password. With no
     * mCurrentQm or no stored message it returns early and keeps the no-copy list. Each call
     * creates a new adapter.
     */
    private fun initRecyclerView() {
        val rvPopupView = findViewById<RecyclerView>(R.id.rv_popup_view)
        rvPopupView.layoutManager = GridLayoutManager(this, 4)
        quickPopupEditAdapter = QuickMessagePopupEditAdapter(this)
        rvPopupView.adapter = quickPopupEditAdapter
        quickPopupEditAdapter?.setData(PopupEditModel.popupEditModelListWithoutCopy)
        if (mCurrentQm == null) {
            return
        }
        msg = DataSource.getMessage(this, mCurrentQm!!.unSeenMessageId)
        if (msg == null) return
        // Both parsers are tried, first on the text alone and then with a Context; either one
        // finding a code enables the copy action.
        if (OneTimePasswordParser.getOtp(msg?.data.toString()) != null || OneTimePasswordParser.getOtp(this, msg?.data.toString()) != null) {
            quickPopupEditAdapter?.setData(PopupEditModel.popupEditModelList)
        } else {
            quickPopupEditAdapter?.setData(PopupEditModel.popupEditModelListWithoutCopy)
        }
    }

    /**
     * Handles two kinds of extras: a removal request, which drops entries by id, or a new
     * QuickMessage, which is put at the front of the list and selected. Example: list [A] showing
     * page 0 and a relaunch with B gives [B, A] with mCurrentPage 1, so A stays on screen; a first
     * launch with A gives [A] and page 0.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun parseIntent(
        extras: Bundle,
        onNewIntent: Boolean
    ) {
        if (extras.getBoolean(QR_REMOVE_MESSAGES_EXTRA, false)) {
            // -1 marks a missing id, and in that case nothing is removed.
            val threadId = extras.getLong(QR_THREAD_ID_EXTRA, -1L)
            if (threadId != -1L) {
                removeMatchingMessages(threadId)
            }
        } else {
            mCurrentQm = extras.getParcelable<QuickMessage>(SMS_NOTIFICATION_OBJECT_EXTRA)!!
            Log.d("NotificationService", "parseIntent: ${mCurrentQm == null} dataId: ${mCurrentQm!!.unSeenMessageId}")
            // A message whose id is already in the list ends the call with no change; this check
            // runs only when the list holds two or more entries.
            if (mMessageList.size > 1) {
                for (i in mMessageList.indices) {
                    if (mCurrentQm!!.unSeenMessageId == mMessageList[i].unSeenMessageId) {
                        return
                    }
                }
            }
            // Inserting at 0 shifts every earlier entry up by one, which is why the relaunch
            // branch below adds 1 to mCurrentPage.
            mMessageList.add(0, mCurrentQm!!)
            viewpager.b(mMessageList)
            mPagerAdapter.notifyDataSetChanged()
            if (extras.getBoolean(QR_SHOW_KEYBOARD_EXTRA, false)) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
            // On a relaunch the message shown earlier stays shown at its shifted index; on first
            // launch, or while no page has been chosen (-1), the last entry is shown.
            if (onNewIntent && mCurrentPage != -1) {
                // Trace: mCurrentPage 2 in [C, B, A] pointed at A; after D is inserted it becomes
                // 3, still A in [D, C, B, A].
                mCurrentPage += 1
                viewpager.currentItem = mCurrentPage
                mCurrentQm = mMessageList[mCurrentPage]
            } else {
                Log.d("NotificationService", "parseIntent: " + mMessageList.size)
                // The last index is the oldest entry, since new entries go to index 0.
                mCurrentPage = mMessageList.size - 1
                viewpager.currentItem = mCurrentPage
            }
            val currentQm = mMessageList[mCurrentPage]
            // The message now on screen is recorded once by id.
            if (!mReadMsgMap.containsKey(currentQm.unSeenMessageId)) {
                mReadMsgMap[currentQm.unSeenMessageId] = currentQm
            }
            updateMessageCounter()
        }
    }

    /**
     * Drops every entry whose unSeenMessageId equals threadId, then resets the pager to page 0
     * with the same setup as setupViews and refreshes the counter. If no entries remain, the popup
     * closes.
     */
    private fun removeMatchingMessages(threadId: Long) {
        val iterator = mMessageList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().unSeenMessageId == threadId) {
                iterator.remove()
            }
        }
        if (mMessageList.size > 0) {
            viewpager.currentItem = 0
            viewpager.apply {
                l = mPagerAdapter
                f(false)
                setIndicatorView(indicatorView)
                j(4, 1.0f)
                k(1)
                g(true)
                setOnPageClickListener { position ->
                    mCurrentPage = position
                    updateMessageCounter()
                }
                m = pageChangeCallback
                b(mMessageList)
            }
            updateMessageCounter()
        } else {
            finishWithAnimation()
        }
    }

    private fun requestPermissionThenSend() {
        // Only decides whether a send is scheduled; sendMessage reads and trims the field again
        // when it runs.
        val messageText = editMessage.text.toString().trim { it <= ' ' }
        // Order matters: a pending main-permission request wins and returns, then the
        // default-SMS-app prompt, and only when neither applies is a non-empty reply scheduled.
        if ((!Account.exists() || Account.primary) &&
                PermissionsUtils.checkRequestMainPermissions(this)) {
            PermissionsUtils.startMainPermissionRequest(this)
            return
        } else if (Account.primary && !PermissionsUtils.isDefaultSmsApp(this)) {
            PermissionsUtils.setDefaultSmsApp(this)
        } else if (messageText.isNotEmpty()) {
            // The send runs after Settings.delayedSendingTimeout; both callers call
            // finishWithAnimation right after this method returns, so sendMessage runs after the
            // popup has been told to finish.
            delayedSendingHandler.postDelayed({
                sendMessage()
            }, Settings.delayedSendingTimeout)
        }
    }

    /**
     * Created during construction, so it posts to the looper of the thread that builds the
     * activity.
     */
    private val delayedSendingHandler = Handler()
    /**
     * Finds the conversation from the current message's phone numbers and does nothing if there is
     * none. Otherwise it builds an outgoing message (type 2, read and seen, with a SIM number when
     * the conversation has a subscription). For non-empty text it stores the message before
     * handing the text to SendUtils. The ping plays whenever a conversation is found, even with
     * empty text.
     */
    private fun sendMessage() {
        val messageText = editMessage.text.toString().trim { it <= ' ' }
        val conversation = DataSource.getConversationByPhoneNumber(
            this,
            mCurrentQm!!.phoneNumbers
        )
        if (conversation != null) {
            val sendUtils = SendUtils(conversation.simSubscriptionId)
                .setForceNoSignature(false)
            val message = Message().apply {
                conversationId = conversation.id
                type = 2
                read = true
                seen = true
                from = null
                color = null
                simPhoneNumber = conversation.simSubscriptionId?.let {
                    DualSimUtils.getPhoneNumberFromSimSubscription(it)
                }
                // Without an account the device id is -1.
                sentDeviceId = if (Account.exists()) {
                    Account.deviceId!!.toLong()
                } else {
                    -1
                }
            }
            if (messageText.isNotEmpty()) {
                message.timestamp = TimeUtils.now
                message.data = messageText
                message.mimeType = MimeType.TEXT_PLAIN
                DataSource.insertMessage(this, message, message.conversationId)
                sendUtils.send(this, messageText, conversation.phoneNumbers!!)
            }
            val message_ping = AudioWrapper(this, R.raw.message_ping)
            message_ping.play()
        }
    }

    /**
     * Keeps mCurrentPage and mCurrentQm in step with swipes, then refreshes the counter and the
     * label of the second button for the new message.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            mCurrentPage = position
            mCurrentQm = mMessageList[position]
            updateMessageCounter()
            Log.d("QuickMessage", "onPageSelected: $position")
            updateBtn()
        }
    }

    /**
     * Sets up the 6dp indicator, attaches the adapter, indicator and page callback to the pager,
     * and wires the buttons. Call and edit act on mMessageList[mCurrentPage], so they expect a
     * page to be selected.
     */
    private fun setupViews() {
        indicatorView.setForegroundGravity(Gravity.CENTER)
        indicatorView.f(DensityUtil.toDp(this, 6))
        indicatorView.g(DensityUtil.toDp(this, 6), DensityUtil.toDp(this, 6),
            DensityUtil.toDp(this, 6), DensityUtil.toDp(this, 6))
        indicatorView.e(R.drawable.ic_unselect_indicator, R.drawable.ic_select_indicator)
        viewpager.apply {
            l = mPagerAdapter
            f(false)
            setIndicatorView(indicatorView)
            j(4, 1.0f)
            k(1)
            g(true)
            // A tap updates the page index and counter but leaves mCurrentQm unchanged; only
            // swipes through pageChangeCallback change it.
            setOnPageClickListener { position ->
                mCurrentPage = position
                updateMessageCounter()
            }
            m = pageChangeCallback
            b(mMessageList)
        }
        closeButton.setOnClickListener {
            finishWithAnimation()
        }
        callBtn.setOnClickListener {
            // Without CALL_PHONE permission the tap does nothing and the popup stays open; no
            // permission request is made.
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return@setOnClickListener
            }
            val number = mMessageList[mCurrentPage].phoneNumbers
            val intent = Intent(Intent.ACTION_CALL)
            intent.data = Uri.parse("tel:$number")
            startActivity(intent)
            finishWithAnimation()
        }
        // Sending and closing happen on one tap; the delayed send still goes out after the popup
        // is gone.
        send.setOnClickListener {
            requestPermissionThenSend()
            finishWithAnimation()
        }
        editMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            @SuppressLint("UseCompatLoadingForDrawables")
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The send icon and enabled state follow whether the field holds any text, so an
                // empty field cannot be sent from the button.
                if (s.isNullOrEmpty()) {
                    send.setImageDrawable(this@QuickMessagePopupActivity.getDrawable(R.drawable.ic_unable_send))
                } else {
                    send.setImageDrawable(this@QuickMessagePopupActivity.getDrawable(R.drawable.ic_able_send))
                }
                send.isEnabled = !(s.isNullOrEmpty())
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // Opens the full conversation for the current sender and closes the popup whether or not a
        // conversation was found.
        editBtn.setOnClickListener {
            val number = mMessageList[mCurrentPage].phoneNumbers
            val id = DataSource.findConversationId(this, number!!)
            val conversation = DataSource.getConversation(this, id!!)
            if (conversation != null) {
                addContentIntents(conversation)
            }
            finishWithAnimation()
        }
        secondBtn.setOnClickListener { copyOtpCode(it) }
    }

    /** Copies the message's one-time password, or opens the sender's contact when it has none. */
    fun copyOtpCode(view: View?) {
        // Same two-step lookup as initRecyclerView and updateBtn, so the label shown on the button
        // matches the action taken here.
        var otp = OneTimePasswordParser.getOtp(msg!!.data.toString())
        if (otp == null) {
            otp = OneTimePasswordParser.getOtp(this, msg!!.data.toString())
        }
        if (otp != null) {
            val clip = ClipData.newPlainText("opt code", otp)
            val clipboard = this@QuickMessagePopupActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            clipboard?.setPrimaryClip(clip)
            Toast.makeText(this, R.string.message_copied_to_clipboard, Toast.LENGTH_SHORT).show()
        } else {
            // When there is no code, the sender's contact is opened; if findContactId throws
            // NoSuchElementException, an insert-contact screen with the number filled in is used
            // instead.
            var intent: Intent? = null
            try {
                intent = Intent(Intent.ACTION_VIEW)
                val contactUri = ContactsContract.Contacts.CONTENT_URI
                val contactId = ContactUtils.findContactId(mMessageList[mCurrentPage].phoneNumbers, this)
                intent.data = Uri.withAppendedPath(contactUri, contactId.toString())
            } catch (e: NoSuchElementException) {
                e.printStackTrace()

                try {
                    intent = Intent(Intent.ACTION_INSERT)
                    intent.type = ContactsContract.Contacts.CONTENT_TYPE
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, mMessageList[mCurrentPage].phoneNumbers)
                } catch (ex: ActivityNotFoundException) {
                    intent = null
                }
            }

            // A failure to start the contact screen shows a toast instead of crashing; the popup
            // then closes in all cases.
            if (intent != null) {
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(this, R.string.no_apps_found, Toast.LENGTH_SHORT).show()
                }
            }
        }
        finishWithAnimation()
    }

    /**
     * Takes a full wake lock when the keyguard is showing or the screen is off, and marks the
     * state so ClearAllReceiver is called on finish or stop. A missing PowerManager counts as
     * screen off.
     */
    private fun unlockScreen() {
        val isScreenOn = if (mPowerManager != null) {
            mPowerManager!!.isScreenOn
        } else {
            false
        }
        if ((mKeyguardManager != null && mKeyguardManager!!.inKeyguardRestrictedInputMode()) || !isScreenOn) {
            ManageWakeLock.acquireFull(this)
            mScreenUnlocked = true
        }
    }

    /**
     * Switches the second button between copy-code and profile labels for the current message; it
     * leaves the label unchanged when there is no selection or no stored message.
     */
    private fun updateBtn() {
        if (mCurrentQm == null) return;
        msg = DataSource.getMessage(this, mCurrentQm!!.unSeenMessageId)
        if (msg == null) return
        var otp = OneTimePasswordParser.getOtp(msg?.data.toString())
        if (otp == null) {
            otp = OneTimePasswordParser.getOtp(this, msg?.data.toString())
        }
        if (otp != null) {
            Log.d("QuickMessage", "setupViewPager: otp found")
            secondBtn.text = getString(R.string.copy_otp)
        } else {
            secondBtn.text = getString(R.string.profile)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Touches outside the window do not dismiss the popup; only the explicit actions do.
        setFinishOnTouchOutside(false)
        Log.d("NotificationService", "onCreate: ")
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_quick_message_popup)
        mPowerManager = getSystemService(POWER_SERVICE) as PowerManager
        mKeyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager

        invalidateOptionsMenu()

        // The pager is configured before parseIntent fills mMessageList. initRecyclerView runs
        // while mCurrentQm is still null, so on creation the grid always starts on the no-copy
        // list.
        setupViews()
        initRecyclerView()

        val extras = intent.extras
        if (extras != null) {
            parseIntent(extras, false)
        }

        // Runs after parseIntent so the label reflects the message just received.
        updateBtn()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return this newest intent instead of the one the activity was
        // created with.
        setIntent(intent)

        val extras = intent.extras

        parseIntent(extras!!, true)

        if (Settings.supportQuickMessageForScreenLock) {
            unlockScreen()
        }

        // Both refreshes follow parseIntent; unlike onCreate, the grid is rebuilt here with
        // mCurrentQm set, so the copy action can appear.
        updateBtn()
        initRecyclerView()
    }

    /**
     * Handles taps in the action grid. MESSAGE, PROFILE and CALL mirror the buttons and close the
     * popup, with CALL doing nothing without permission. COPY copies the code from msg and leaves
     * the popup open.
     */
    override fun onPopupEditItemClick(popupEditModel: PopupEditModel) {
        when (popupEditModel) {
            PopupEditModel.MESSAGE -> {
                val number = mMessageList[mCurrentPage].phoneNumbers
                val id = DataSource.findConversationId(this, number!!)
                val conversation = DataSource.getConversation(this, id!!)
                if (conversation != null) {
                    addContentIntents(conversation)
                }
                finishWithAnimation()
            }
            PopupEditModel.PROFILE -> {
                var intent: Intent? = null
                try {
                    intent = Intent(Intent.ACTION_VIEW)
                    val contactUri = ContactsContract.Contacts.CONTENT_URI
                    val contactId = ContactUtils.findContactId(mMessageList[mCurrentPage].phoneNumbers, this)
                    intent.data = Uri.withAppendedPath(contactUri, contactId.toString())
                } catch (e: NoSuchElementException) {
                    e.printStackTrace()

                    try {
                        intent = Intent(Intent.ACTION_INSERT)
                        intent.type = ContactsContract.Contacts.CONTENT_TYPE
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, mMessageList[mCurrentPage].phoneNumbers)
                    } catch (ex: ActivityNotFoundException) {
                        intent = null
                    }
                }

                if (intent != null) {
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        Toast.makeText(this, R.string.no_apps_found, Toast.LENGTH_SHORT).show()
                    }
                }
                finishWithAnimation()
            }
            PopupEditModel.CALL -> {
                if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return
                }
                val number = mMessageList[mCurrentPage].phoneNumbers
                val intent = Intent(Intent.ACTION_CALL)
                intent.data = Uri.parse("tel:$number")
                startActivity(intent)
                finishWithAnimation()
            }
            PopupEditModel.COPY -> {
                var otp = OneTimePasswordParser.getOtp(msg!!.data.toString())
                if (otp == null) {
                    otp = OneTimePasswordParser.getOtp(this, msg!!.data.toString())
                }
                val clip = ClipData.newPlainText("opt code", otp)
                val clipboard = this@QuickMessagePopupActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                clipboard?.setPrimaryClip(clip)
                Toast.makeText(this, R.string.message_copied_to_clipboard, Toast.LENGTH_SHORT).show()
            }
            // Broadcasts a mark-read to NotificationMarkReadReceiver, with the conversation id
            // only when one is found, then deletes the message from storage. The popup stays open
            // and mMessageList keeps the entry.
            PopupEditModel.DELETE -> {
                val phoneNumbers = mMessageList[mCurrentPage].phoneNumbers
                val conversation = DataSource.getConversationByPhoneNumber(this, phoneNumbers)

                val intent = Intent(this, NotificationMarkReadReceiver::class.java)
                if (conversation != null) {
                    intent.putExtra("conversation_id", conversation.id)
                }
                intent.putExtra("com.android.mms.SMS_THREAD_ID", mMessageList[mCurrentPage].unSeenMessageId)
                sendBroadcast(intent)
                DataSource.deleteMessageAndUpdateConversationSnippet(
                    this, mMessageList[mCurrentPage].unSeenMessageId)
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        // Repeated on every resume, so coming back while locked or with the screen off takes the
        // wake lock again.
        if (Settings.supportQuickMessageForScreenLock) {
            unlockScreen()
        }
    }

    override fun onStart() {
        super.onStart()
        // gIsRunning is true only between onStart and onStop, letting other code see whether the
        // popup is visible.
        gIsRunning = true
        window.statusBarColor = getColor(R.color.transparent)
        window.navigationBarColor = getColor(R.color.transparent)
    }

    override fun onStop() {
        super.onStop()
        gIsRunning = false

        // Unlike finishWithAnimation, this passes true and leaves mScreenUnlocked set, so a later
        // finish can call ClearAllReceiver again.
        if (mScreenUnlocked) {
            ClearAllReceiver.removeCancel(applicationContext)
            ClearAllReceiver.clearAll(true)
        }
    }

    /**
     * With exactly one message the counter is hidden and a placeholder keeps the layout. Otherwise
     * it shows the 1-based page and the total, so mCurrentPage 1 in a five-entry list reads "(2" +
     * separator + "5)".
     */
    @SuppressLint("SetTextI18n")
    fun updateMessageCounter() {
        if (mMessageList.size == 1) {
            llIndicator.visibility = View.GONE
            vIndicatorPlaceholder.visibility = View.VISIBLE
            return
        }
        val separator = getString(R.string.message_counter_separator)
        llIndicator.visibility = View.VISIBLE
        vIndicatorPlaceholder.visibility = View.GONE
        messageCount.text = '('.toString() + (mCurrentPage + 1).toString() + "" + separator + "" + mMessageList.size + ')'
    }

    companion object {
        /**
         * Shared by all instances and set only by onStart and onStop.
         */
        var gIsRunning = false
        /**
         * Keys read by parseIntent from the notification intent extras.
         */
        const val QR_SHOW_KEYBOARD_EXTRA = "com.android.mms.QR_SHOW_KEYBOARD"
        const val QR_THREAD_ID_EXTRA = "QR_THREAD_ID_EXTRA"
        const val QR_REMOVE_MESSAGES_EXTRA = "com.android.mms.QR_REMOVE_MESSAGES"
        const val SMS_NOTIFICATION_OBJECT_EXTRA = "com.android.mms.NOTIFICATION_OBJECT"

        /** The send button (ads.debug.ClickDispatcher kind 27). */
        @JvmStatic
        fun sendAndFinish(activity: QuickMessagePopupActivity, view: View?) {
            // Same order as the send button listener: schedule the send, then close.
            activity.requestPermissionThenSend()
            activity.finishWithAnimation()
        }

        /** A tap on a message page (ads.debug.DispatchingCallback). */
        @JvmStatic
        fun onPositionSelected(activity: QuickMessagePopupActivity, position: Int) {
            // Same effect as a page click: the index and counter change, but mCurrentQm and the
            // second button label do not.
            activity.mCurrentPage = position
            activity.updateMessageCounter()
        }
    }
}
