/*
 * Hosts a message list fragment, either for an existing conversation (optionally opened at one
 * message) or for a new conversation whose recipients are typed into the contact entry. setupView
 * picks and adds the fragment from the intent extras. The back icon and system back both go
 * through finishPage, which may first ask whether to discard an unsent draft. Every exit then
 * passes through showExitInterstitialAdIfNeeded, which runs the closing action after an
 * interstitial closes or at once. Conversation menu items are routed through ConversationMenu to a
 * NavigationMessageListActionDelegate.
 */
package xyz.fenvaria.messenger.activity.compose

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.velvotra.core.model.AdType
import com.android.ex.chips.RecipientEditTextView

import app.account.ProRestoreChecker
import app.ads3.InterstitialAdHelper
import analytics.Analytics
import app.core.AppGlobals

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.BaseAppActivity
import xyz.fenvaria.messenger.activity.SettingsActivity
import xyz.fenvaria.messenger.activity.main.MainColorController
import xyz.fenvaria.messenger.activity.main.MainPermissionHelper
import xyz.fenvaria.messenger.fragment.message.MessageInstanceManager
import xyz.fenvaria.messenger.fragment.message.MessageListFragment
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.util.ActivityUtils
import xyz.fenvaria.messenger.shared.util.ColorUtils

class CreateConversationActivity : BaseAppActivity() {

    /**
     * These lazy views call findViewById on first access, so they must only be read after
     * setContentView has run in onCreate.
     */
    val contactEntry: RecipientEditTextView by lazy { findViewById(R.id.contact_entry) }
    val addContact: View by lazy { findViewById(R.id.ll_add_container) }
    val toolbar: View by lazy { findViewById(R.id.ll_message_container) }
    val titleView: TextView by lazy { findViewById(R.id.title) }
    val more: AppCompatImageView by lazy { findViewById(R.id.iv_more) }
    /**
     * Built at construction time with this activity; it performs the conversation actions chosen
     * in handleMenuItemClick.
     */
    private val messageActionDelegate = NavigationMessageListActionDelegate(this)
    val add: AppCompatImageView by lazy { findViewById(R.id.tv_add) }
    /**
     * Also receives every permission result in onRequestPermissionsResult, not only the requests
     * it made itself.
     */
    private val permissionHelper = MainPermissionHelper(this)

    private val ivBack: AppCompatImageView by lazy { findViewById(R.id.iv_back) }

    /**
     * True only when the intent carried no conversation id; finishPage uses it to decide whether
     * the discard dialog can appear at all.
     */
    var createNew = false
    /**
     * Stays null when a conversation id is given but DataSource finds no such conversation; the
     * fragment!! in setupView then throws inside its try block and nothing is added.
     */
    var fragment: MessageListFragment? = null

    /**
     * The add-contact container, not the view named toolbar, is reported as the top bar.
     */
    override val topBar: View?
        get() = addContact

    /**
     * Uses this activity's own delegate; the result is whatever the matched branch returns, or
     * false for an unknown item id.
     */
    fun handleMenuItemClick(item: MenuItem, conversation: Conversation): Boolean =
        ConversationMenu.handleMenuItemClick(this, messageActionDelegate, item, conversation)

    /** The same handling serves the conversation opened on the main page, with that page's delegate. */
    object ConversationMenu {
    fun handleMenuItemClick(activity: BaseAppActivity, messageActionDelegate: NavigationMessageListActionDelegate,
                            item: MenuItem, conversation: Conversation): Boolean {
        // Most actions have both a menu id and a drawer id that lead to the same delegate call;
        // the remaining ids exist only as menu items.
        return when (item.itemId) {
            R.id.menu_view_contact, R.id.drawer_view_contact ->
                messageActionDelegate.viewContact(conversation)
            R.id.menu_view_media, R.id.drawer_view_media ->
                messageActionDelegate.viewMedia(conversation)
            R.id.menu_delete_conversation, R.id.drawer_delete_conversation ->
                messageActionDelegate.deleteConversation(conversation)
            R.id.menu_archive_conversation, R.id.drawer_archive_conversation ->
                messageActionDelegate.archiveConversation(conversation)
            R.id.menu_conversation_information, R.id.drawer_conversation_information ->
                messageActionDelegate.conversationInformation(conversation)
            R.id.menu_conversation_blacklist, R.id.drawer_conversation_blacklist ->
                messageActionDelegate.conversationBlacklist(conversation)
            R.id.menu_conversation_blacklist_all, R.id.drawer_conversation_blacklist_all ->
                messageActionDelegate.conversationBlacklistAll(conversation)
            R.id.menu_conversation_schedule, R.id.drawer_conversation_schedule ->
                messageActionDelegate.conversationSchedule()
            R.id.menu_contact_settings, R.id.drawer_contact_settings ->
                messageActionDelegate.contactSettings(conversation)
            R.id.menu_call_with_duo ->
                messageActionDelegate.callWithDuo(conversation)
            R.id.menu_show_bubble ->
                messageActionDelegate.showBubble(conversation)
            R.id.menu_set_private ->
                messageActionDelegate.setPrivate(conversation)
            R.id.menu_add_home_screen ->
                messageActionDelegate.addHomeScreen(conversation)
            R.id.menu_search_conversation ->
                messageActionDelegate.displaySearch(conversation)
            R.id.menu_number_location ->
                messageActionDelegate.showNumberLocation(conversation)
            // Without CALL_PHONE the call is not placed: permission is requested with code 104 and
            // false is returned, so the user must pick the item again after granting.
            R.id.menu_call -> {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    messageActionDelegate.callContact(conversation)
                } else {
                    activity.requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), 104)
                    false
                }
            }
            // Opens theme settings scoped to this conversation's id and always reports the item as
            // handled.
            R.id.menu_set_conversation_background -> {
                SettingsActivity.startThemeSettings(activity, conversation.id)
                true
            }
            else -> {
                false
            }
        }
    }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede setupView, because the lazy views and the rl_container target of the
        // fragment transaction only exist once the layout is set.
        setContentView(R.layout.activity_create_conversation)
        Analytics.getInstance().sendEvent("ACT_EnterCreateNewConversation", null)
        MainColorController(this).configureNavigationBarColor()
        ActivityUtils.setStatusBarColor(
            this,
            Settings.mainColorSet.colorDark,
            Settings.mainColorSet.color
        )
        ActivityUtils.setTaskDescription(this)
        ColorUtils.checkBlackBackground(this)
        permissionHelper.requestDefaultSmsApp()
        setupView()

        val onBackPressedDispatcher = onBackPressedDispatcher

        // An enabled callback replaces the default back behaviour, so system back never finishes
        // directly and always goes through finishPage.
        onBackPressedDispatcher.addCallback {
            finishPage()
        }
    }



    @SuppressLint("CommitTransaction")
    private fun setupView() {
        findViewById<View>(R.id.iv_back).setOnClickListener {
            finishPage()
        }


        // -1 marks a missing extra. For example, startWithMessage(activity, 42, 7) gives
        // conversationId 42 and messageId 7, so the fragment opens at message 7;
        // startWithConversation sets no MESSAGE_ID, so messageId is -1.
        val conversationId = intent.getLongExtra(CONVERSATION_ID, -1)
        val messageId = intent.getLongExtra(MESSAGE_ID, -1)
        if (conversationId != -1L) {
            createNew = false
            val conversation = DataSource.getConversation(this, conversationId)
            if (messageId == -1L) {
                if (conversation != null) {
                    fragment = MessageInstanceManager.getInstance(conversation)
                }
            } else {
                if (conversation != null) {
                    fragment = MessageInstanceManager.getInstance(conversation, messageId)
                }
            }
        } else {
            // A new conversation uses a placeholder Conversation with id -1 and empty strings,
            // plus any contact info passed by startWithConversation.
            createNew = true
            fragment = MessageInstanceManager.getInstance(
                Conversation(-1L, "", ""),
                passedInContactInfo = intent?.getParcelableExtra(
                    MessageInstanceManager.ARG_CONTACT
                )
            )
        }

        // Any failure, including a null fragment, is only printed; the activity then stays open
        // with an empty container.
        try {
            supportFragmentManager.beginTransaction()
                .add(R.id.rl_container, fragment!!)
                .commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun finishPage() {
        Analytics.getInstance().sendEvent("CLK_ExitCreateNewConversation", null)
        if (createNew) {
            if (fragment != null) {
                val recipients = contactEntry.recipients
                // The dialog appears only for a new conversation with no recipients chosen and
                // some message text typed; in every other case the page exits straight away.
                if (recipients.isEmpty() &&
                    fragment!!.sendManager.messageEntry.text.isNotEmpty()
                ) {
                    Analytics.getInstance().sendEvent("CLK_ShowDiscardDialog", null)
                    val builder = AlertDialog.Builder(this)
                    builder.setMessage(getString(R.string.discarded_message))
                        .setPositiveButton(R.string.give_up, ConfirmDiscardListener(this))
                        .setNegativeButton(android.R.string.cancel, CancelDiscardListener())
                    builder.show()
                    // Returning here leaves the exit to ConfirmDiscardListener; Cancel only logs,
                    // and the dialog closes.
                    return
                }
            }
        }
        // The closing action tears down the fragment's view, finishes the activity and, when no
        // conversation id was passed, calls AppGlobals.launchActivity with a single-top flag.
        showExitInterstitialAdIfNeeded(object : () -> Unit {
            override fun invoke() {
                if (fragment != null) {
                    fragment!!.onDestroyView()
                }

                finish()

                if (intent.getLongExtra(CONVERSATION_ID, -1L) == -1L) {
                    AppGlobals.launchActivity(this@CreateConversationActivity, FinishIntentFlagger)
                }
            }
        })
    }

    private fun showExitInterstitialAdIfNeeded(completeAction: () -> Unit) {
        // The event is reported before deciding, so it is sent on every exit whether or not an ad
        // is shown.
        val adsManager = com.velvotra.core.AdsManager.getInstance()
        adsManager.notifyAdEvent(AdType.Interstitial, "I_ExitCreateConversation")
        val proRestoreActive =
            ProRestoreChecker.getInstance(this@CreateConversationActivity).isProRestoreActive
        // An active pro restore skips the ad entirely; otherwise InterstitialAdHelper decides for
        // this placement.
        if (!proRestoreActive &&
            InterstitialAdHelper.canShowAd(
                this@CreateConversationActivity,
                "I_ExitCreateConversation"
            )
        ) {
            InterstitialAdHelper.showInterstitial(
                this@CreateConversationActivity,
                "I_ExitCreateConversation",
                object : InterstitialAdHelper.InterstitialShowCallback {
                    // In the ad branch this is the only place completeAction runs, and it runs
                    // whatever the value of isRealClose.
                    override fun onAdClosed(isRealClose: Boolean) {
                        Analytics.getInstance().sendEvent("ACT_InterstitialDone", null)
                        completeAction.invoke()
                    }

                    override fun onAdShowed() {
                        Analytics.getInstance().sendEvent("ACT_ShowInterstitial", null)
                    }
                }
            )
        } else {
            // When no ad is shown, the event is reported again with "should_not_show" and the
            // action runs at once.
            com.velvotra.core.AdsManager.getInstance()
                .notifyAdEventWithExtra(AdType.Interstitial, "I_ExitCreateConversation", "should_not_show")
            completeAction.invoke()
        }
    }

    /**
     * Adds FLAG_ACTIVITY_SINGLE_TOP to the intent that AppGlobals.launchActivity is given.
     */
    private object FinishIntentFlagger : (Intent) -> Intent {
        override fun invoke(intent: Intent): Intent {
            return intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the fragment's attachListener only while a fragment exists and
        // is not detached; otherwise they are dropped.
        if (fragment != null && !fragment!!.isDetached) {
            fragment!!.attachListener.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This includes the code 104 call request made from ConversationMenu when this activity is
        // the one passed in.
        permissionHelper.handlePermissionResult(requestCode, permissions, grantResults)
    }

    /**
     * After the base class recolours the top bar, window insets are reapplied and the back icon,
     * add icon and contact entry text and hint are tinted white.
     */
    override fun onUpdateTopBarBgColor(color: Int) {
        super.onUpdateTopBarBgColor(color)
        windowInsetHelper.apply()
        ivBack.setColorFilter(Color.WHITE)
        contactEntry.setHintTextColor(Color.WHITE)
        contactEntry.setTextColor(Color.WHITE)
        add.setColorFilter(Color.WHITE)
    }

    private inner class CancelDiscardListener : DialogInterface.OnClickListener {

        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            Analytics.getInstance().sendEvent("CLK_CancelDiscardConversation", null)
        }
    }

    /**
     * Performs the same exit as finishPage's closing action, but finishes before destroying the
     * fragment view and logs the confirmation last.
     */
    private class ConfirmDiscardAction(private val activity: CreateConversationActivity) :
        () -> Unit {

        override fun invoke() {
            activity.finish()
            // Read after finish(); the intent is still available, so the -1 check works as in
            // finishPage.
            val id = activity.intent.getLongExtra(CONVERSATION_ID, -1L)
            if (activity.fragment != null) {
                activity.fragment!!.onDestroyView()
            }
            if (id == -1L) {
                AppGlobals.launchActivity(activity, ConfirmIntentFlagger)
            }
            Analytics.getInstance().sendEvent("CLK_ConfirmDiscardConversation", null)
        }

        private object ConfirmIntentFlagger : (Intent) -> Intent {
            override fun invoke(intent: Intent): Intent {
                return intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        }
    }

    /**
     * Public positive-button listener for the discard dialog; confirming still passes through the
     * interstitial check before the draft is dropped.
     */
    class ConfirmDiscardListener(
        private val activity: CreateConversationActivity,
    ) : DialogInterface.OnClickListener {

        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            activity.showExitInterstitialAdIfNeeded(ConfirmDiscardAction(activity))
        }

    }

    companion object {
        /**
         * Intent extra keys; a missing value of either is read as -1 in setupView.
         */
        const val CONVERSATION_ID = "conversation_id"
        const val MESSAGE_ID = "message"

        /**
         * A conversationId of -1 opens a new conversation with contactInfo passed on to the
         * fragment; for any other id, setupView ignores contactInfo.
         */
        fun startWithConversation(
            activity: Activity,
            conversationId: Long,
            contactInfo: MessageInstanceManager.ConversationContactInfo? = null,
        ) {
            val intent = Intent(activity, CreateConversationActivity::class.java)
            intent.putExtra(CONVERSATION_ID, conversationId)
            intent.putExtra(MessageInstanceManager.ARG_CONTACT, contactInfo)
            activity.startActivity(intent)
        }

        /**
         * Opens an existing conversation at the given message; if the conversation is not found,
         * no fragment is shown.
         */
        fun startWithMessage(activity: Activity, conversationId: Long, messageId: Long) {
            val intent = Intent(activity, CreateConversationActivity::class.java)
            intent.putExtra(CONVERSATION_ID, conversationId)
            intent.putExtra(MESSAGE_ID, messageId)
            activity.startActivity(intent)
        }
    }
}
