/*
 * Hosts one blacklist conversation fragment under a black toolbar titled with the mute-contacts
 * string, with the tab strip and bottom ad container hidden. On creation it logs an entry event,
 * may show an entry interstitial, and sends the system back button to the same exit handler as the
 * toolbar home button. The selectedModel flag is shared state. While it is true, back and home
 * leave selection mode instead of closing, the toolbar shows a close icon and the select-all
 * control, and the add menu is not inflated. Select-all clicks and the all-selected check are
 * passed on to the fragment.
 */
package xyz.fenvaria.messenger.activity

import app.account.ProRestoreChecker
import app.ads3.InterstitialAdHelper
import analytics.Analytics
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.addCallback
import com.velvotra.core.AdsManager
import com.velvotra.core.model.AdType
import app.core.AppGlobals
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.fragment.BlacklistConversationFragment

class BlacklistActivity : ConversationBaseActivity() {
    /**
     * Resolved once on first use (the restored fragment if present, else a new one), so fillFragment
     * and every later call below work on this same instance.
     */
    val fragment : BlacklistConversationFragment by lazy {
        supportFragmentManager.findFragmentByTag(BlacklistConversationFragment::class.simpleName) as? BlacklistConversationFragment
                ?: BlacklistConversationFragment.newInstance("old_page")
    }
    /**
     * True while the list is in multi-select mode. modifyToolbar, handleExitAction and
     * onCreateOptionsMenu all read it, and handleExitAction resets it to false.
     */
    var selectedModel = false

    override fun fillFragment() {
        tab.visibility = View.GONE
        // Adds the fragment only when none with its tag is attached. After recreation, the
        // restored instance found by the lazy lookup is therefore not added twice.
        if (supportFragmentManager.findFragmentByTag(fragment::class.simpleName) == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.conversation_list_container, fragment, fragment::class.simpleName)
                    .commit()
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        toolbar!!.title = getString(R.string.menu_mute_contacts)
    }

    /**
     * Rebuilds the toolbar for the current selectedModel value, so the flag must be changed before
     * this is called. invalidateOptionsMenu makes onCreateOptionsMenu run again, so the add item
     * appears or disappears with the mode.
     */
    fun modifyToolbar(){
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if(actionBar != null){
            run {
                if(selectedModel){
                    actionBar.setHomeAsUpIndicator(R.drawable.ic_close)
                    showSelectAllConversation(true)
                }else{
                    actionBar.setHomeAsUpIndicator(R.drawable.ic_back)
                    toolbar!!.title = getString(R.string.menu_mute_contacts)
                    showSelectAllConversation(false)
                }
                toolbar!!.setBackgroundColor(Color.BLACK)
                invalidateOptionsMenu()
                actionBar.setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.getInstance().sendEvent("ACT_EnterBlacklist", null)
        mBottomAdsRootContainer.visibility = View.GONE
        showEnterInterstitialAdIfNeeded()
        // System back goes through handleExitAction, so in selection mode it only leaves selection
        // instead of finishing.
        onBackPressedDispatcher.addCallback {
            handleExitAction()
        }
    }

    override fun finish() {
        super.finish()
        // Unless the activity was opened from settings, closing it also asks
        // AppGlobals.launchActivity to start an activity with FLAG_ACTIVITY_SINGLE_TOP added.
        if(!isFromSetting){
            AppGlobals.launchActivity(this){ intent ->
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        }
    }

    private fun showEnterInterstitialAdIfNeeded() {
        // The event is reported before the eligibility check, so every entry is counted. Entries
        // that skip the ad are reported again with the should_not_show extra.
        AdsManager.getInstance().notifyAdEvent(AdType.Interstitial, "I_EnterBlack")
        // The ad is shown only when the pro-restore state is inactive and the helper allows this
        // placement.
        if (!ProRestoreChecker.getInstance(this).isProRestoreActive && InterstitialAdHelper.canShowAd(this, "I_EnterBlack")) {
            InterstitialAdHelper.showInterstitial(this, "I_EnterBlack", object: InterstitialAdHelper.InterstitialShowCallback {
                override fun onAdShowed() {
                    Analytics.getInstance().sendEvent("ACT_ShowInterstitial", null)
                }

                override fun onAdClosed(completed: Boolean) {
                    Analytics.getInstance().sendEvent("ACT_InterstitialDone", null)
                }
            })
        } else {
            AdsManager.getInstance().notifyAdEventWithExtra(AdType.Interstitial, "I_EnterBlack", "should_not_show")
        }
    }

    private fun handleExitAction() {
        // The flag is cleared before modifyToolbar so the toolbar returns to the back icon and
        // title. Then the adapter and the swipe menus leave selection mode.
        if(selectedModel){
            selectedModel = false
            modifyToolbar()
            fragment.recyclerManager.adapter!!.setSelectModel(false)
            fragment.recyclerView.setSwipeItemMenuEnabled(true)
        }else{
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        // In selection mode nothing is inflated here, so the toolbar shows no add item.
        if(!selectedModel){
            menuInflater.inflate(R.menu.private_add, menu)
            val icon = menu.findItem(R.id.menu_add_private_conversation).icon
            if(icon != null){
                icon.setTintList(ColorStateList.valueOf(toolbar!!.textColor))
            }
            menu.findItem(R.id.menu_private_setting).isVisible = false
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home ->{
                handleExitAction()
                Analytics.getInstance().sendEvent("CLK_ExitBlacklist", null)
            }
            R.id.menu_add_private_conversation->{
                fragment.addBlacklist()
                Analytics.getInstance().sendEvent("CLK_AddBlacklist_Head", null)
            }
        }
        // Returns false for every item, including the two handled above.
        return false
    }

    override fun onClickSelectAllConversation(isAllConversation: Boolean) {
        super.onClickSelectAllConversation(isAllConversation)
        fragment.switchSelectAllConversations(isAllConversation)
    }

    override fun checkIsAllConversationsSelected(selectCount: Int): Boolean {
        // Elvis binds tighter than ==, so a missing adapter or list compares -1 with selectCount,
        // which is false for any count of zero or more. For example, 5 conversations with
        // selectCount 5 gives true.
        return fragment.adapter?.conversations?.size ?: -1 == selectCount
    }
}
