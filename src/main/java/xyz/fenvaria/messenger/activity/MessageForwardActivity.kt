/*
 * Lets the user pick a conversation or contact on a two-page ViewPager2 and forwards the message
 * whose data and MIME type came in the launching intent. A pick arrives through forwardClicked,
 * which opens ForwardSendDialog. The dialog's listener stores forwardConversation and calls
 * requestPermissionThenSend. That step either detours through the default-SMS or permission
 * requests, which resume in onActivityResult or onRequestPermissionsResult, or schedules
 * sendMessage after Settings.delayedSendingTimeout. sendMessage resolves the stored conversation,
 * records and sends the message, plays a sound and finishes. The tab headers are recolored both by
 * tab clicks and by page swipes.
 */
package xyz.fenvaria.messenger.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Telephony
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import activity.ThinkActivity

import androidx.viewpager2.widget.ViewPager2

import app.core.AppGlobals

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.ForwardAdapter
import xyz.fenvaria.messenger.api.implementation.Account
import xyz.fenvaria.messenger.dialog.ForwardSendDialog
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.util.ActivityUtils
import xyz.fenvaria.messenger.shared.util.AudioWrapper
import xyz.fenvaria.messenger.shared.util.DualSimUtils
import xyz.fenvaria.messenger.shared.util.PermissionsUtils
import xyz.fenvaria.messenger.shared.util.SendUtils
import xyz.fenvaria.messenger.shared.util.TimeUtils
import xyz.fenvaria.messenger.shared.util.listener.MessageForwardClickedListener
import xyz.fenvaria.messenger.utils.ToastUtils

@Suppress("DEPRECATION", "ANNOTATION_DEPRECATION")
class MessageForwardActivity : ThinkActivity(), MessageForwardClickedListener {
    /**
     * Null until parseIntent runs. For text it is the body; for any other type, sendForwardedMedia
     * parses it with Uri.parse.
     */
    private var forwardMessageData: String? = null
    private var forwardMessageType: String? = null
    private val vpForwardView by lazy { findViewById<ViewPager2>(R.id.vp_forward) }
    /**
     * Set by the dialog listener before sending, then replaced in sendMessage by the conversation
     * reloaded from DataSource.
     */
    var forwardConversation: Conversation? = null
    private val forwardAdapter = ForwardAdapter(this)
    private val tabForwardConversationContainer by lazy { findViewById<View>(R.id.tab_forward_conversation) }
    private val ivForwardConversationTabIcon by lazy { findViewById<ImageView>(R.id.iv_forward_conversation) }
    private val tvForwardConversationTabTitle by lazy { findViewById<TextView>(R.id.tv_forward_conversation) }
    private val tabForwardContactContainer by lazy { findViewById<View>(R.id.tab_forward_contact) }
    private val ivForwardContactTabIcon by lazy { findViewById<ImageView>(R.id.iv_forward_contact) }
    private val tvForwardContactTabTitle by lazy { findViewById<TextView>(R.id.tv_forward_contact) }

    /**
     * Keeps the tab headers matched to swipes: position 0 is the conversation page, and any other
     * position is the contact page.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (position == 0) {
                conversationSelected()
            } else {
                contactSelected()
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun contactSelected() {
        tvForwardConversationTabTitle.setTextColor(getColor(R.color.tab_unselect_color))
        tvForwardContactTabTitle.setTextColor(Settings.mainColorSet.color)
        ivForwardConversationTabIcon.setImageDrawable(getDrawable(R.drawable.ic_private_conversation_unable))
        ivForwardConversationTabIcon.imageTintList = ColorStateList.valueOf(getColor(R.color.tab_unselect_color))
        ivForwardContactTabIcon.setImageDrawable(getDrawable(R.drawable.ic_private_contact_able))
        ivForwardContactTabIcon.imageTintList = ColorStateList.valueOf(Settings.mainColorSet.color)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun conversationSelected() {
        tvForwardConversationTabTitle.setTextColor(Settings.mainColorSet.color)
        tvForwardContactTabTitle.setTextColor(getColor(R.color.tab_unselect_color))
        ivForwardConversationTabIcon.setImageDrawable(getDrawable(R.drawable.ic_private_conversation_able))
        ivForwardConversationTabIcon.imageTintList = ColorStateList.valueOf(Settings.mainColorSet.color)
        ivForwardContactTabIcon.setImageDrawable(getDrawable(R.drawable.ic_private_contact_unable))
        ivForwardContactTabIcon.imageTintList = ColorStateList.valueOf(getColor(R.color.tab_unselect_color))
    }

    /**
     * Runs in onCreate, before any dialog can be opened, so forwardClicked always sees the
     * intent's values.
     */
    private fun parseIntent() {
        forwardMessageData = this.intent.getStringExtra(EXTRA_MESSAGE_FORWARD_DATA)
        forwardMessageType = this.intent.getStringExtra(EXTRA_MESSAGE_FORWARD_TYPE)
    }

    /**
     * Checks are ordered and each returns early. First, a primary account must be the default SMS
     * app; the user's answer comes back through onActivityResult. Next, when there is no account
     * or it is primary, the main permissions are requested; the answer arrives in
     * onRequestPermissionsResult. Only when both pass is the send posted, and only if there is
     * data to forward.
     */
    private fun requestPermissionThenSend() {
        if (Account.primary && !PermissionsUtils.isDefaultSmsApp(this)) {
            PermissionsUtils.setDefaultSmsApp(this)
            return
        }
        if ((!Account.exists() || Account.primary) && PermissionsUtils.checkRequestMainPermissions(this)) {
            PermissionsUtils.startMainPermissionRequest(this)
            return
        }
        if (!forwardMessageData.isNullOrEmpty()) {
            Handler().postDelayed({
                sendMessage()
                // Shown after sendMessage returns, whether or not a branch inside it actually sent
                // anything.
                ToastUtils.makeToast(this, getString(R.string.forward_success))
            }, Settings.delayedSendingTimeout)
        }
    }

    /**
     * Does nothing unless a conversation was chosen. It looks up the conversation by its phone
     * numbers, creates it if missing, or unarchives it if found. It then reloads it, so the id and
     * SIM subscription come from the stored record.
     */
    private fun sendMessage() {
        if (forwardConversation != null) {
            var conversationId = DataSource.findConversationId(this, forwardConversation!!.phoneNumbers!!)
            if (conversationId == null) {
                conversationId = DataSource.createConversation(forwardConversation!!.phoneNumbers!!, this)
            } else {
                DataSource.unarchiveConversation(this, conversationId)
            }
            forwardConversation = DataSource.getConversation(this, conversationId)!!
            val sendUtils = SendUtils(forwardConversation!!.simSubscriptionId)
                .setForceNoSignature(false)
            val message = Message()
            message.conversationId = forwardConversation!!.id
            message.type = 2
            message.read = true
            message.seen = true
            message.from = null
            message.color = null
            // Stays null when the conversation has no SIM subscription id.
            message.simPhoneNumber = forwardConversation!!.simSubscriptionId?.let {
                DualSimUtils.getPhoneNumberFromSimSubscription(it)
            }
            // Uses -1 when there is no account.
            message.sentDeviceId = if (Account.exists()) Account.deviceId!!.toLong() else -1L

            // Text branch: the message is stored and then sent right away on the calling thread.
            if (!forwardMessageData.isNullOrEmpty() && !forwardMessageType.isNullOrEmpty() && forwardMessageType == MimeType.TEXT_PLAIN) {
                message.timestamp = TimeUtils.now
                message.data = forwardMessageData
                message.mimeType = forwardMessageType
                DataSource.insertMessage(
                    this,
                    message,
                    message.conversationId
                )
                sendUtils.send(this, forwardMessageData!!, forwardConversation!!.phoneNumbers!!)
            }

            // The exact opposite of the text branch, so at most one of the two runs. The media
            // message is stored first, and its returned id lets the background send later replace
            // the stored data with the Uri that SendUtils returns.
            if (!forwardMessageData.isNullOrEmpty() && !forwardMessageType.isNullOrEmpty() && forwardMessageType != MimeType.TEXT_PLAIN) {
                message.timestamp = TimeUtils.now
                message.data = forwardMessageData
                message.mimeType = forwardMessageType
                val messageId = DataSource.insertMessage(
                    this,
                    message,
                    message.conversationId,
                    true
                )
                Thread { sendForwardedMedia(messageId, sendUtils) }.start()
            }

            // Runs even when neither branch ran, because the data or type was empty. The activity
            // finishes while a media thread may still be sending.
            AudioWrapper(
                this,
                xyz.fenvaria.messenger.shared.R.raw.message_ping
            ).play()
            finish()
        }
    }

    /**
     * Both tab clicks and the page callback update the headers, so headers and page stay in step
     * however the page changes.
     */
    private fun setupView() {
        vpForwardView.adapter = forwardAdapter
        tabForwardConversationContainer.setOnClickListener { onConversationTabClicked(it) }
        tabForwardContactContainer.setOnClickListener { onContactTabClicked(it) }
        vpForwardView.registerOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * Called when a conversation is picked on a page; the dialog receives the message data and
     * type so it can show what will be sent.
     */
    override fun forwardClicked(conversation: Conversation) {
        val forwardSend = ForwardSendDialog.newInstance(conversation, forwardMessageData, forwardMessageType)
        forwardSend.forwardSendDialogClickListener = forwardSendDialogClickListener
        forwardSend.showSafely(this@MessageForwardActivity, "ForwardSendDialog")
    }

    private val forwardSendDialogClickListener = object : ForwardSendDialog.ForwardSendDialogClickListener {
        override fun onForwardSendDialogClick(conversation: Conversation) {
            forwardConversation = conversation
            requestPermissionThenSend()
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2) {
            val smsPackage: String? = Telephony.Sms.getDefaultSmsPackage(this)
            if (smsPackage == null || smsPackage.isBlank() || PermissionsUtils.isDefaultSmsApp(
                    this
                )
            ) {
                Handler().postDelayed(::sendAfterActivityResult,
                    Settings.delayedSendingTimeout
                )
            } else {
                ToastUtils.makeToast(
                    this,
                    getString(R.string.forward_failed)
                )
            }
        }
    }

    override fun onClose() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_forward)
        parseIntent()
        if (!AppGlobals.mConfig.callback.isApplyTopBarWithPrimaryColor() || !Settings.needShowNavigationColor) {
            ActivityUtils.setStatusBarColor(this, getColor(R.color.white))
        }
        setupView()
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            val isGranted = PermissionsUtils.processPermissionRequest(
                this, requestCode, permissions, grantResults
            )
            if (isGranted) {
                Handler().postDelayed(::sendAfterPermissionResult,
                    Settings.delayedSendingTimeout
                )
            } else {
                ToastUtils.makeToast(
                    this,
                    getString(R.string.forward_failed)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on its own thread. The media is sent with empty text. If phoneNumbers is null nothing
     * is sent, and the stored data is updated only when send returns a non-null Uri.
     */
    private fun sendForwardedMedia(messageId: Long, sendUtils: SendUtils) {
        val uri: Uri? = forwardConversation!!.phoneNumbers?.let { phoneNumber ->
            sendUtils.send(this, "", phoneNumber, Uri.parse(forwardMessageData), forwardMessageType)
        }
        if (uri != null) {
            DataSource.updateMessageData(this, messageId, uri.toString())
        }
    }
    /**
     * Intent extra keys read by parseIntent; callers put the message data and its MIME type under
     * them.
     */
    companion object {
        const val EXTRA_MESSAGE_FORWARD_DATA = "extra_message_forward_data"
        const val EXTRA_MESSAGE_FORWARD_TYPE = "extra_message_forward_type"
    }

    /**
     * Recolors at once; when the page really changes, the page callback repeats the same update.
     */
    fun onContactTabClicked(view: View) {
        contactSelected()
        vpForwardView.setCurrentItem(1, true)
    }

    /**
     * Resumes the send after the permissions were granted; it matches sendAfterActivityResult.
     */
    private fun sendAfterPermissionResult() {
        sendMessage()
        ToastUtils.makeToast(this, getString(R.string.forward_success))
    }

    private fun onConversationTabClicked(view: View) {
        conversationSelected()
        vpForwardView.setCurrentItem(0, true)
    }

    /**
     * Resumes the send after the default-SMS request succeeded.
     */
    fun sendAfterActivityResult() {
        sendMessage()
        ToastUtils.makeToast(this, getString(R.string.forward_success))
    }
}
