/*
 * Lets the user pick conversations and adds them in one batch, either to the private store or to
 * the blacklist, depending on which list fragment opened the screen. It reuses the inherited
 * list's recycler manager. Selection changes arrive through selectedConversation, which arms the
 * apply button. A tap then runs applySelectedConversations on a new thread, which writes each
 * checked conversation through DataSource and posts onSelectionFinished back to the main looper
 * 200 ms later. That step notifies the listener and calls dismiss, which removes the fragment
 * tagged "SelectConversationFragment" and reloads the list; a bottom banner is requested when the
 * view is built unless the user is pro or ads are off.
 */
package xyz.fenvaria.messenger.fragment

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.viewmodel.CreationExtras
import app.account.ProRestoreChecker
import app.core.AppGlobals
import com.velvotra.core.AdsManager
import com.velvotra.core.model.AdType
import com.blankj.utilcode.util.ThreadUtils
import analytics.Analytics
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Blacklist
import xyz.fenvaria.messenger.shared.data.model.Private
import xyz.fenvaria.messenger.shared.util.ActivityUtils
import xyz.fenvaria.messenger.shared.util.PrivateUtils
import xyz.fenvaria.messenger.shared.view.WhitableToolbar
import xyz.fenvaria.messenger.utils.ToastUtils

/**
 * fragment is the list that opened this screen. Its type picks the analytics events, the ad scene
 * and whether picks become Private rows or Blacklist rows; any opener other than
 * PrivateConversationListFragment takes the blacklist path.
 */
class SelectConversationFragment(
    val fragment: ConversationListFragment?
) : ConversationListFragment() {

    /** Used by the fragment manager when it recreates the screen; there is no list to add to then. */
    constructor() : this(null)

    /**
     * Fired on the main thread after the batch write, just before the screen dismisses itself.
     */
    fun interface SelectConversationDoneListener {
        fun onSelectConversationDone()
    }

    /**
     * Set through setListener; while it is null, the finish step only dismisses.
     */
    private var listener: SelectConversationDoneListener? = null

    /**
     * Outer banner area: made visible when a banner shows, set to GONE when no ad should be shown.
     */
    private var mBottomAdsRootContainer: View? = null
    private var mBottomAdsContainer: FrameLayout? = null
    /**
     * Sits inside mBottomAdsContainer until a banner shows and removes it; clicks on it are
     * swallowed by ignoreClick.
     */
    private var mBottomAdsPlaceHolder: View? = null
    /**
     * Holds the presenter returned by AdsManager when the banner is requested.
     */
    private var mBannerAdPresenter: AdsManager.BannerAdPresenter? = null

    private var vTopBar: WhitableToolbar? = null

    /**
     * ivDone and achieve are both looked up from R.id.iv_achieve, so they are the same view:
     * achieve gets the tint and the click handler, and ivDone gets the white filter.
     */
    private var ivDone: ImageView? = null
    private var achieve: ImageView? = null

    /**
     * Returns CreationExtras.Empty instead of the default extras built from the fragment's
     * arguments and saved state.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    /**
     * Gives the parent class this screen's toolbar to colour; it is null until initView runs.
     */
    override fun getTopBar(): View? {
        return vTopBar
    }

    /**
     * After the parent recolours the bar, the done icon is forced to white whatever colorPrimary
     * is.
     */
    override fun onUpdateTopBarBgColor(colorPrimary: Int) {
        super.onUpdateTopBarBgColor(colorPrimary)
        ivDone?.setColorFilter(Color.WHITE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rootView must be set before initView, which reads every view from it.
        rootView = inflater.inflate(R.layout.fragment_select_conversation, container, false)
        initView()

        if (fragment is PrivateConversationListFragment) {
            Analytics.getInstance().sendEvent("ACT_EnterSelectConversations_PrivateMessages", null)
        } else if (fragment is BlacklistConversationFragment) {
            Analytics.getInstance().sendEvent("ACT_EnterSelectConversations_Blacklist", null)
        }

        getRecyclerManager().isTabNeedVisibility(false)
        return rootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Recreated after a rotation or a process restore: a selection could reach no list, so the
        // screen closes.
        if (fragment == null) {
            dismiss()
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun initView() {
        // Starts loading the list before any view lookups.
        getRecyclerManager().loadConversations()

        vTopBar = rootView!!.findViewById(R.id.toolbar)
        vTopBar?.setBackgroundColor(Settings.mainColorSet.color)

        vTopBar?.setNavigationOnClickListener { view -> onExitClicked(view) }
        // This second call replaces the plain main colour set above with whatever
        // possiblyOverrideColorSelection returns for this activity.
        if (vTopBar != null) {
            vTopBar!!.setBackgroundColor(ActivityUtils.possiblyOverrideColorSelection(requireActivity(), Settings.mainColorSet.color))
        }

        achieve = rootView!!.findViewById<ImageView>(R.id.iv_achieve)
        // Starts with the achieve_color tint, the same tint selectedConversation uses for an
        // unusable selection.
        achieve!!.imageTintList = ColorStateList.valueOf(rootView!!.context.getColor(R.color.achieve_color))
        achieve!!.setOnClickListener { view -> onApplyClicked(view) }

        mBottomAdsPlaceHolder = rootView!!.findViewById(R.id.bottom_banner_pro_place_view)
        mBottomAdsContainer = rootView!!.findViewById(R.id.ads_bottom_card_container)
        mBottomAdsRootContainer = rootView!!.findViewById(R.id.view_ad_bottom_root_container)

        ivDone = rootView?.findViewById<ImageView>(R.id.iv_achieve)
        loadBottomAds()
    }

    /**
     * Stays false until the list reports a usable selection; onApplyClicked does nothing while it
     * is false.
     */
    private var selectUsable = false
    @SuppressLint("ResourceAsColor")
    override fun selectedConversation(usable: Boolean) {
        selectUsable = usable
        if (usable) {
            achieve!!.imageTintList =
                ColorStateList.valueOf(rootView!!.context.getColor(R.color.nativeAdTextColor))
        } else {
            achieve!!.imageTintList =
                ColorStateList.valueOf(rootView!!.context.getColor(R.color.achieve_color))
        }
    }

    /**
     * Dismisses before logging. Only a blacklist opener sends an exit event; the private branch
     * sends none.
     */
    private fun onExitClicked(view: View) {
        dismiss()

        if (fragment is PrivateConversationListFragment) {

        } else if (fragment is BlacklistConversationFragment) {
            Analytics.getInstance().sendEvent("CLK_ExitSelectConversations_Blacklist", null)
        }
    }

    /**
     * Each tap that passes the selectUsable guard starts its own thread, so the UI returns at once
     * while the writes run.
     */
    fun onApplyClicked(view: View) {
        if (!selectUsable) {
            return
        }

        if (fragment is PrivateConversationListFragment) {
            Analytics.getInstance().sendEvent("CLK_ApplySelectConversations_PrivateMessages", null)
        } else if (fragment is BlacklistConversationFragment) {
            Analytics.getInstance().sendEvent("CLK_ApplySelectConversations_Blacklist", null)
        }

        // modify the data in the database off the ui thread
        val t = Thread {
            applySelectedConversations()
        }
        t.start()
    }

    /**
     * Runs on a worker thread over the adapter's conversations and skips unchecked ones. The
     * private path splits phoneNumbers by comma, so "123,456" gives two numbers, each checked and
     * inserted on its own. The other path stores the whole string unsplit in one Blacklist row.
     */
    private fun applySelectedConversations() {
        val recyclerView =
            getRecyclerManager().adapter
        for (conversation in recyclerView!!.conversations) {
            if (!conversation.isChecked) {
                continue
            }

            if (fragment is PrivateConversationListFragment) {
                // Set before the numbers are checked, so the conversation is flagged private even
                // when every number was already private.
                conversation.setPrivate(true)
                // Splits on commas only, so any spaces around a number stay part of that entry.
                val numbers = conversation.phoneNumbers!!.split(",")
                for (i in numbers.indices) {
                    // A number that is already private is not inserted again. Its toast is sent to
                    // the UI thread because this loop runs off it.
                    if (PrivateUtils.isPrivateNumber(rootView!!.context, numbers[i])) {
                        ThreadUtils.runOnUiThread { showAlreadyPrivateToast() }
                        Analytics.getInstance().sendEvent("ACT_FailToAddPrivateContact", hashMapOf("reason" to "already_added"))
                    } else {
                        val pri = Private()
                        pri.setPhoneNumber(numbers[i])
                        DataSource.insertPrivate(activity!!, pri)
                        Analytics.getInstance().sendEvent("ACT_SuccessAddPrivateContact", hashMapOf("source" to "conversation_list"))
                    }
                }
            } else {
                // Stays null, and is stored as null, when the opener is not a blacklist list or
                // has no current type.
                var blacklistType: String? = null
                if (fragment is BlacklistConversationFragment) {
                    val f = fragment as BlacklistConversationFragment
                    if (f.currentBlacklistType != null) {
                        blacklistType = f.currentBlacklistType!!.ids
                    }
                }

                val blacklist = Blacklist()
                blacklist.setBlacklistType(blacklistType)
                blacklist.setPhoneNumber(conversation.phoneNumbers)
                DataSource.insertBlacklist(activity!!, blacklist)
                Analytics.getInstance().sendEvent("ACT_SuccessAddBlacklistContact", hashMapOf("source" to "conversation_list"))
                conversation.setBlocked(true)
            }

            // Writes back the private or blocked flag set above for this conversation.
            DataSource.updateConversationSettings(activity!!, conversation)
            if (fragment is PrivateConversationListFragment) {
                Analytics.getInstance().sendEvent("ACT_SuccessAddPrivateConversation", hashMapOf("source" to "conversation_list"))
            } else if (fragment is BlacklistConversationFragment) {
                Analytics.getInstance().sendEvent("ACT_SuccessAddBlacklistConversation", hashMapOf("source" to "conversation_list"))
            }
        }

        // Moves back to the main looper after 200 ms, so the listener and the fragment transaction
        // run there.
        Handler(Looper.getMainLooper()).postDelayed({
            onSelectionFinished()
        }, 200)
    }

    private fun showAlreadyPrivateToast() {
        ToastUtils.makeToast(
            rootView!!.context, rootView!!.context.getString(R.string.already_private_contact)
        )
    }

    private fun onSelectionFinished() {
        // Only a blacklist opener logs this page-level event, using its getPageSource().
        if (fragment is BlacklistConversationFragment && fragment != null) {
            Analytics.getInstance().sendEvent("ACT_SuccessAddBlacklist", hashMapOf("source" to fragment.getPageSource(), "type" to "conversation_list"))
        }
        listener?.onSelectConversationDone()
        dismiss()
    }

    private fun loadAndShowBannerAdIfNeeded() {
        // Scene follows the same rule as in loadBottomAds: a private opener gives the private
        // scene, anything else the block scene.
        var scene: String
        if (fragment is PrivateConversationListFragment) {
            scene = "B_PrivateSelectConversation"
        } else {
            scene = "B_BlockSelectConversation"
        }

        val callback = object : AdsManager.BannerCallback {
            override fun onAdShowed() {
                // On show, the outer area becomes visible and the placeholder leaves the container
                // so the banner takes its place.
                mBottomAdsRootContainer!!.visibility = View.VISIBLE
                if (mBottomAdsContainer != null) {
                    mBottomAdsContainer!!.removeView(mBottomAdsPlaceHolder)
                }
            }

            // A failure is only reported to AdsManager, and the placeholder stays in place.
            override fun onAdFailedToShow() {
                AdsManager.getInstance().notifyAdEventWithExtra(
                    AdType.Banner,
                    scene, "failed_to_show"
                )
            }

            override fun isCollapsible(): Boolean {
                return false
            }

            override fun getLocalExtraParameters(): MutableMap<String, Any>? {
                return null
            }
        }

        // The banner goes into mBottomAdsContainer, the container whose placeholder onAdShowed
        // removes.
        mBannerAdPresenter = AdsManager.getInstance().createBannerAdPresenter(
            activity,
            mBottomAdsContainer, scene, callback
        )
    }

    private fun loadBottomAds() {
        var scene: String
        if (fragment is PrivateConversationListFragment) {
            scene = "B_PrivateSelectConversation"
        } else {
            scene = "B_BlockSelectConversation"
        }
        // Logs the banner opportunity before deciding whether to show it, so both outcomes share
        // this event.
        AdsManager.getInstance().notifyAdEvent(AdType.Banner, scene)
        mBottomAdsPlaceHolder?.setOnClickListener(View.OnClickListener { view -> ignoreClick(view) })

        var isProUser = ProRestoreChecker.getInstance(AppGlobals.application)
            .isProRestoreActive

        var enableAds = AppGlobals.mConfig.callback.isAdsEnabled()
        // A banner is requested only for a non-pro user with ads enabled. Otherwise the area is
        // hidden and a should_not_show reason is logged.
        if (!isProUser && enableAds) {
            loadAndShowBannerAdIfNeeded()
        } else {
            mBottomAdsRootContainer!!.visibility = View.GONE
            AdsManager.getInstance().notifyAdEventWithExtra(
                AdType.Banner,
                scene, "should_not_show"
            )
        }
    }

    // swallows clicks on the ad placeholder
    private fun ignoreClick(v: View) {

    }

    /**
     * Finds the fragment by the tag "SelectConversationFragment" rather than using this, so the
     * remove happens only if the screen was added under that tag. The list reload runs either way.
     */
    fun dismiss() {
        val fm = requireFragmentManager()
        val fragment = fm.findFragmentByTag("SelectConversationFragment")
        if (fragment != null && fragment is SelectConversationFragment) {
            val trans = requireFragmentManager().beginTransaction()
            trans.remove(fragment)
            trans.commit()
        }
        getRecyclerManager().loadConversations()
    }

    /**
     * Replaces any earlier listener; it must be set before the selection finishes to be called.
     */
    fun setListener(listener: SelectConversationDoneListener) {
        this.listener = listener
    }
}
