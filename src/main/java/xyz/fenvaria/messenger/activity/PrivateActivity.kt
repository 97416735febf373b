/*
 * Runs the private messages screen, which switches one container between a conversation list
 * fragment and a contact list fragment through two tabs. fillFragment adds the conversation list,
 * or reuses a restored one. Each tab click recolours the tabs, sets isContact, and hides one
 * fragment while showing the other; isContact then routes the toolbar add button to the visible
 * list. selectedModel marks a selection mode that is switched on from outside; while it is on,
 * finish and the home button leave that mode instead of closing, and modifyToolbar swaps the up
 * icon, hides the tabs and drops the menu. Each resume and start refreshes the password banner,
 * the secure-window flag and the interstitial check.
 */
package xyz.fenvaria.messenger.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.AppCompatImageView

import com.velvotra.core.model.AdType

import app.ads3.InterstitialAdHelper
import app.account.ProRestoreChecker
import app.common2.AppPrefs
import dialog.RequestPrivateSetPasswordDialog

import app.core.AppGlobals

import analytics.Analytics

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.fragment.PrivateContactListFragment
import xyz.fenvaria.messenger.fragment.PrivateConversationListFragment
import xyz.fenvaria.messenger.shared.data.Settings

class PrivateActivity : ConversationBaseActivity(), View.OnClickListener {

    /**
     * Replaced by the restored instance in fillFragment after a recreation, so hide, show and
     * recyclerManager calls reach the fragment the manager actually holds.
     */
    private var conversationListFragment: PrivateConversationListFragment = PrivateConversationListFragment()
    /**
     * Added to the fragment manager only on the first contact tab click; before that it is a
     * detached instance.
     */
    private var contactListFragment: PrivateContactListFragment = PrivateContactListFragment()

    /**
     * Looked up on first access, so these views must not be read before the content view is set.
     */
    private val conversationText by lazy { findViewById<TextView>(R.id.tv_conversation) }
    private val contactText by lazy { findViewById<TextView>(R.id.tv_contact) }
    private val conversationIcon by lazy { findViewById<AppCompatImageView>(R.id.iv_conversation) }
    private val contactIcon by lazy { findViewById<AppCompatImageView>(R.id.iv_contact) }
    private val setPasswordCard by lazy { findViewById<View>(R.id.fl_set_password_container) }

    /**
     * True while the contact tab is shown; decides which fragment handles the add menu item.
     */
    private var isContact = false
    /**
     * Selection mode flag, cleared by finish, the home button and both tab switches.
     */
    private var selectedModel = false

    /**
     * Only stores the flag; the caller must call modifyToolbar for the toolbar and menu to follow.
     */
    fun setSelectedModel(model: Boolean) {
        selectedModel = model
    }

    companion object {
        const val OPEN_CONTACT = "open_contact"
        /**
         * When isOpenContact is true, fillFragment clicks the contact tab once the conversation
         * list is in place.
         */
        fun startActivity(mActivity: Activity, isOpenContact: Boolean) {
            mActivity.startActivity(Intent(mActivity, PrivateActivity::class.java).apply {
                putExtra(OPEN_CONTACT, isOpenContact)
            })
        }
    }

    /**
     * The banner click sends its own event and then opens passcode setup, or the lock screen if a
     * passcode already exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.getInstance().sendEvent("ACT_EnterPrivateMessages", null)
        loadBottomAds("B_PrivateMessage")
        setPasswordCard.setOnClickListener {
            Analytics.getInstance().sendEvent("CLK_SetPrivateBanner", null)
            showPasscodeSetup()
        }
        com.velvotra.core.AdsManager.getInstance().notifyAdEvent(AdType.Interstitial, "I_EnterPrivate")
    }

    override fun fillFragment() {
        findViewById<View>(R.id.tab_conversation).setOnClickListener(this)
        findViewById<View>(R.id.tab_contact).setOnClickListener(this)
        // After a recreation the fragment manager has restored the fragments added before; those
        // are used instead of adding a second conversation list.
        (supportFragmentManager.findFragmentByTag(PrivateContactListFragment::class.simpleName) as? PrivateContactListFragment)?.let {
            contactListFragment = it
        }
        val restoredConversation = supportFragmentManager.findFragmentByTag(PrivateConversationListFragment::class.simpleName)
        if (restoredConversation == null) {
            var transaction = supportFragmentManager.beginTransaction()
            transaction.add(
                R.id.conversation_list_container,
                conversationListFragment,
                PrivateConversationListFragment::class.simpleName
            )
            transaction.commit()
        } else {
            conversationListFragment = restoredConversation as PrivateConversationListFragment
        }
        // performClick goes through onClick, so tab colours, isContact and the fragment swap all
        // happen as for a real tap.
        if (intent.getBooleanExtra(OPEN_CONTACT, false)) {
            findViewById<View>(R.id.tab_contact).performClick()
        }
    }

    /**
     * In selection mode this only leaves selection mode and keeps the activity open; otherwise it
     * finishes and, unless opened from settings, asks AppGlobals.launchActivity to start its
     * target with FLAG_ACTIVITY_SINGLE_TOP added.
     */
    override fun finish() {
        if (selectedModel) {
            selectedModel = false
            modifyToolbar()
            // Clears selection in the adapter as well; the adapter must already exist here or the
            // non-null assertion throws.
            conversationListFragment.recyclerManager.adapter!!.selectModel = false
        } else {
            super.finish()
            if(!isFromSetting){
                AppGlobals.launchActivity(this) { intent ->
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
            }
            Analytics.getInstance().sendEvent("CLK_ExitPrivateMessages", null)
        }
    }

    /**
     * The first call adds the contact list and hides the conversations in one transaction; later
     * calls only toggle visibility and call initData to refresh the already added list.
     */
    private fun addContactFragment() {
        selectedModel = false
        modifyToolbar()
        if (supportFragmentManager.findFragmentByTag(PrivateContactListFragment::class.simpleName) == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(
                R.id.conversation_list_container,
                contactListFragment,
                PrivateContactListFragment::class.simpleName
            )
            transaction.hide(conversationListFragment)
            transaction.commit()
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.hide(conversationListFragment)
            transaction.show(contactListFragment)
            transaction.commit()
            contactListFragment.initData()
        }
    }

    /**
     * Always reloads conversations on return, so changes made while the contact tab was shown
     * appear.
     */
    private fun addConversationFragment() {
        selectedModel = false
        modifyToolbar()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.hide(contactListFragment)
        transaction.show(conversationListFragment)
        transaction.commit()
        conversationListFragment.recyclerManager.loadConversations()
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar!!.title = Settings.privateTitleName
    }

    /**
     * Selection mode shows a close icon and hides the tabs; otherwise the back icon, settings
     * title and tabs return. invalidateOptionsMenu makes onCreateOptionsMenu run again, and it
     * inflates nothing while selection mode is on.
     */
    fun modifyToolbar() {
        setSupportActionBar(toolbar)
        val actionBar: ActionBar? = supportActionBar
        actionBar?.let {
            if (selectedModel) {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_close)
                tab.visibility = View.GONE
            } else {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_back)
                toolbar!!.title = Settings.privateTitleName
                tab.visibility = View.VISIBLE
            }
            invalidateOptionsMenu()
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * The active tab gets the main colour and the enabled drawable, and the other gets
     * tab_unselect_color and the disabled one; contactSelected mirrors this.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun conversationSelected() {
        conversationText.setTextColor(Settings.mainColorSet.color)
        contactText.setTextColor(getColor(R.color.tab_unselect_color))
        conversationIcon.setImageDrawable(getDrawable(R.drawable.ic_private_conversation_able))
        conversationIcon.imageTintList = ColorStateList.valueOf(Settings.mainColorSet.color)
        contactIcon.setImageDrawable(getDrawable(R.drawable.ic_private_contact_unable))
        contactIcon.imageTintList = ColorStateList.valueOf(getColor(R.color.tab_unselect_color))
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun contactSelected() {
        conversationText.setTextColor(getColor(R.color.tab_unselect_color))
        contactText.setTextColor(Settings.mainColorSet.color)
        conversationIcon.setImageDrawable(getDrawable(R.drawable.ic_private_conversation_unable))
        conversationIcon.imageTintList = ColorStateList.valueOf(getColor(R.color.tab_unselect_color))
        contactIcon.setImageDrawable(getDrawable(R.drawable.ic_private_contact_able))
        contactIcon.imageTintList = ColorStateList.valueOf(Settings.mainColorSet.color)
    }

    /**
     * Menu icons are tinted with the toolbar text colour so they match the title.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        if (!selectedModel) {
            inflater.inflate(R.menu.private_add, menu)
            menu.findItem(R.id.menu_add_private_conversation).icon
                ?.setTintList(ColorStateList.valueOf(toolbar!!.textColor))
            menu.findItem(R.id.menu_private_setting).icon
                ?.setTintList(ColorStateList.valueOf(toolbar!!.textColor))
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returns false for every item, including those handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (selectedModel) {
                    selectedModel = false
                    modifyToolbar()
                    conversationListFragment.recyclerManager.adapter!!.selectModel = false
                } else {
                    finish()
                }

            }
            // With isContact false the conversation list gets the request, otherwise the contact
            // list.
            R.id.menu_add_private_conversation -> {
                if (!isContact) {
                    conversationListFragment.addPrivate()
                } else {
                    contactListFragment.addPrivate()
                }
                Analytics.getInstance().sendEvent("CLK_AddPrivateContacts_Head", null)
            }
            R.id.menu_private_setting-> {
                SettingsActivity.startPrivatesSettings(this)
                Analytics.getInstance().sendEvent("CLK_SettingsPrivateMessages", null)
            }
        }
        return false
    }

    /**
     * Only the two tab views are registered with this listener in fillFragment; any other id does
     * nothing.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.tab_conversation) {
            isContact = false
            conversationSelected()
            addConversationFragment()
            Analytics.getInstance().sendEvent("CLK_ShowPrivateConversations", null)
        } else if (view.id == R.id.tab_contact) {
            isContact = true
            contactSelected()
            addContactFragment()
            Analytics.getInstance().sendEvent("CLK_ShowPrivateContacts", null)
        }
    }

    /**
     * Banner visibility is recomputed on every resume, so a passcode set in another screen hides
     * the banner on return.
     */
    override fun onResume() {
        super.onResume()
        setPasswordCard.visibility =
            if (Settings.privateConversationsPasscode.isNullOrBlank()) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Block screenshots unless they were explicitly enabled
        val config: SharedPreferences? = getSharedPreferences("app_config", Context.MODE_PRIVATE)
        // A missing preference or a missing config counts as screenshots disabled. The flag is
        // only ever added here; the private list clears it when it is destroyed.
        if (config == null || !config.getBoolean("enable_screenshot", false)) {
            // Passing FLAG_SECURE as both value and mask sets that bit alone and leaves the other
            // window flags as they were.
            getWindow()?.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            );
        }
    }

    /**
     * With no stored passcode it opens PasscodeLockActivity in Setup mode; otherwise it goes
     * through PasscodeLockActivity.show.
     */
    private fun showPasscodeSetup() {
        val passcodeSetupAction: () -> Unit = {
            val intent = Intent(this, PasscodeLockActivity::class.java)
            intent.putExtra("type", PasscodeLockActivity.LockActionType.Setup)
            startActivity(intent)
        }
        if (Settings.privateConversationsPasscode.isNullOrBlank()) {
            passcodeSetupAction()
        } else {
            PasscodeLockActivity.show(this, 185)
        }
    }

    /**
     * When the helper refuses or a pro restore is active, no ad is shown and the same placement is
     * reported with "should_not_show"; otherwise the callback only sends the shown and closed
     * events.
     */
    private fun shownInterstitialAdIfNeeded() {
        if (!InterstitialAdHelper.canShowAd(this, "I_EnterPrivate")
            || ProRestoreChecker.getInstance(this).isProRestoreActive) {
            com.velvotra.core.AdsManager.getInstance().notifyAdEventWithExtra(
                AdType.Interstitial, "I_EnterPrivate", "should_not_show"
            )
            return
        }
        val callBack: InterstitialAdHelper.InterstitialShowCallback = object : InterstitialAdHelper.InterstitialShowCallback {
            override fun onAdShowed() {
                Analytics.getInstance().sendEvent("ACT_ShowInterstitial", null)
            }

            override fun onAdClosed(z: Boolean) {
                Analytics.getInstance().sendEvent("ACT_InterstitialDone", null)
            }
        }
        InterstitialAdHelper.showInterstitial(this, "I_EnterPrivate", callBack)
    }

    /**
     * Runs on every start, so coming back from another activity checks the interstitial again.
     */
    override fun onStart() {
        super.onStart()
        shownInterstitialAdIfNeeded()
    }

    /**
     * Shows the dialog at most once per user: it returns at once when the stored flag is set, and
     * the flag is written when the dialog is shown, whether or not the user taps it.
     */
    fun showSetPasswordDialog() {
        if (AppPrefs.isUserHasClickSetPrivatePassword(this)) return
        if (Settings.privateConversationsPasscode.isNullOrBlank()) {
            val requestPrivateSetPasswordDialog = RequestPrivateSetPasswordDialog()
            requestPrivateSetPasswordDialog.setOnRequestSetPasswordListener(object :
                RequestPrivateSetPasswordDialog.Listener {
                override fun onRequestSetPassword() {
                    showPasscodeSetup()
                }
            })
            // The dialog is shown and the flag stored after a 500 ms delay rather than at once.
            Handler().postDelayed({
                requestPrivateSetPasswordDialog.showSafely(
                    this,
                    RequestPrivateSetPasswordDialog::class.simpleName
                )
                AppPrefs.setUserHasClickSetPrivatePassword(this, true)
            }, 500L)
        }
    }
}
