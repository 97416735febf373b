/*
 * Shows blocked conversations on top of the shared conversation-list base, with a horizontal strip
 * of blacklist-type tabs that filters the list, a flow for adding entries, a bottom banner ad and
 * its own empty-state view. onCreateView registers with EventBus, inflates the layout and runs
 * initView, which wires the views, loads the conversations and prepares the tab strip. Each
 * onResume rebuilds the tab strip on the IO dispatcher from the blocked conversations' blacklist
 * types and then sets a new adapter on the main thread. A tab click stores the chosen type in
 * currentBlacklistType, and updateTabData refills recyclerManager with that type's conversations,
 * or all blocked ones when it is null. Every add path ends by reloading the conversations and
 * calling updateTabData, so the list matches the current tab.
 */
package xyz.fenvaria.messenger.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import analytics.Analytics
import com.velvotra.core.AdsManager
import com.velvotra.core.model.AdType
import com.google.android.material.navigation.NavigationView
import app.core.AppGlobals
import app.account.ProRestoreChecker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.BlockActivity
import xyz.fenvaria.messenger.activity.ConversationBaseActivity
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.adapter.BlacklistTypeTabAdapter
import xyz.fenvaria.messenger.adapter.conversation.LeftAndRightItemDecoration
import xyz.fenvaria.messenger.adapter.view_holder.ConversationViewHolder
import xyz.fenvaria.messenger.dialog.InputNumberDialog
import xyz.fenvaria.messenger.dialog.PrivateSelectDialog
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment
import xyz.fenvaria.messenger.model.PattenModel
import xyz.fenvaria.messenger.model.SelectType
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.event.DeleteConversationEvent
import xyz.fenvaria.messenger.shared.data.model.Blacklist
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.pojo.BlacklistType
import xyz.fenvaria.messenger.shared.util.ActivityUtils
import xyz.fenvaria.messenger.shared.util.BlacklistUtils
import xyz.fenvaria.messenger.utils.ToastUtils

import java.util.ArrayList
import java.util.LinkedHashSet

/**
 * Relies on the inherited recyclerManager and adapter for list display and selection, and receives
 * tab clicks from BlacklistTypeTabAdapter.
 */
class BlacklistConversationFragment : ConversationListFragment(),
    BlacklistTypeTabAdapter.OnBlacklistTabClickListener {

    /**
     * Full-width add control, tinted with the main colour set in initView.
     */
    private var addBtn: View? = null

    /**
     * Replaced by a new instance each time updateTabRecyclerView finishes, so it stays null until
     * the first load after onResume completes.
     */
    var blacklistTypeTabAdapter: BlacklistTypeTabAdapter? = null
        private set

    var blockTabRecyclerView: RecyclerView? = null
        private set

    private var ivBack: AppCompatImageView? = null
    private var ivBlockAddButton: AppCompatImageView? = null
    private var ivSelectAllConversation: AppCompatImageView? = null

    /**
     * Only assigned when banner ads are allowed; it stays null otherwise.
     */
    private var mBannerAdPresenter: AdsManager.BannerAdPresenter? = null
    private var mBottomAdsContainer: FrameLayout? = null
    /**
     * Stays inside the ad container until an ad is shown, and is then removed.
     */
    private var mBottomAdsPlaceHolder: View? = null
    private var mBottomAdsRootContainer: View? = null

    /**
     * Latest empty-state check; it is cancelled before a new one starts, so an older result cannot
     * overwrite a newer one.
     */
    private var mLoadTabDataJob: Job? = null

    /**
     * Shown instead of the base empty view when blacklist entries exist but no blocked
     * conversation is listed.
     */
    var noButtonEmptyView: View? = null
        private set

    private var tvEmpty: TextView? = null
    private var tvTitle: AppCompatTextView? = null

    private var vSelectAllConversation: View? = null
    private var vTopBar: View? = null

    /**
     * Null stands for the "all" tab. Set by tab clicks, it filters updateTabData and is attached
     * to entries added by number.
     */
    var currentBlacklistType: BlacklistType? = null

    private fun initTabRecyclerView() {
        blockTabRecyclerView = rootView?.findViewById(R.id.rv_blacklist_type_view)
        blockTabRecyclerView?.run {
            // Adds 12dp, converted to pixels, of left and right spacing around each tab.
            addItemDecoration(LeftAndRightItemDecoration(com.blankj.utilcode.util.SizeUtils.dp2px(12f)))
            layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        }
    }

    /**
     * Back-button handling and view wiring; it must run after rootView is inflated, because
     * several lookups go through rootView.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun initView(view: View) {
        rootView?.findViewById<View>(R.id.iv_blacklist_back)?.setOnClickListener {
            if (activity is BlockActivity) {
                // In selection mode the back button only leaves the selection
                if ((activity as BlockActivity).getSelectedModel()) {
                    recyclerManager.onCancelSelectClick()
                } else {
                    parentFragmentManager.beginTransaction().remove(this).commit()
                    (activity as? BlockActivity)?.updateBlockNumber()
                }
            } else {
                // The host is not a BlockActivity here, so the safe cast yields null and
                // updateBlockNumber is skipped.
                parentFragmentManager.beginTransaction().remove(this).commit()
                (activity as? BlockActivity)?.updateBlockNumber()
            }
        }
        noButtonEmptyView = view.findViewById(R.id.rl_blacklist_empty_view)

        // Runs before the conversations load, so that the list views exist when data arrives.
        recyclerManager.setupViews()

        ivBlockAddButton = view.findViewById(R.id.iv_block_add)
        vSelectAllConversation = view.findViewById(R.id.ll_conversation_select_all_container)
        ivSelectAllConversation = view.findViewById(R.id.iv_conversation_select_all)
        // Routed through the companion, which toggles the icon and applies its new state to every
        // row.
        vSelectAllConversation?.setOnClickListener { onSelectAllClick(this, it) }
        ivBlockAddButton?.setOnClickListener {
            addBlacklist()
            Analytics.getInstance().logEvent("CLK_AddBlacklist", null)
        }
        addBtn = view.findViewById(R.id.ll_add_container)
        // The layout must contain ll_add_container; the non-null assertion throws otherwise.
        addBtn!!.setBackgroundColor(Settings.mainColorSet.color)
        addBtn!!.setOnClickListener {
            addBlacklist()
            Analytics.getInstance().logEvent("CLK_AddBlacklist", null)
        }

        tvEmpty = view.findViewById(R.id.tv_empty)

        mBottomAdsPlaceHolder = view.findViewById(R.id.bottom_banner_pro_place_view)
        mBottomAdsContainer = view.findViewById(R.id.ads_bottom_card_container)
        mBottomAdsRootContainer = view.findViewById(R.id.view_ad_bottom_root_container)

        // Hides the base class's own tab row, because this screen uses the blacklist-type strip
        // instead.
        recyclerManager.isTabNeedVisibility(false)
        mFunRecyclerView = rootView?.findViewById(R.id.rv_fun_list)
        recyclerContainer = rootView?.findViewById(R.id.recycler_container)

        // Runs after the three ad views above are found, because loadBottomAds and its callbacks
        // use them.
        loadBottomAds()
        recyclerManager.loadConversations()
        initFunRecyclerView()
        initTabRecyclerView()

        // Looked up after the list starts loading, so getTopBar returns null until initView
        // finishes.
        vTopBar = view.findViewById(R.id.ll_blacklist_toolbar)
        ivBack = view.findViewById(R.id.iv_blacklist_back)
        tvTitle = view.findViewById(R.id.tv_blacklist_title)
    }

    /**
     * Requests a non-collapsible banner with no extra parameters. Success shows the ad root and
     * drops the placeholder; failure is only reported as an ad event.
     */
    private fun loadAndShowBannerAdIfNeeded() {
        mBannerAdPresenter = AdsManager.getInstance().createBannerAdPresenter(
            activity,
            mBottomAdsContainer,
            "B_BlockMessage",
            object : AdsManager.BannerCallback {
                override fun getLocalExtraParameters(): Map<String, String>? {
                    return null
                }

                override fun isCollapsible(): Boolean {
                    return false
                }

                override fun onAdShowed() {
                    // Reveals the ad root, which may have been hidden, as soon as an ad is
                    // actually displayed.
                    mBottomAdsRootContainer!!.visibility = View.VISIBLE
                    mBottomAdsContainer?.removeView(mBottomAdsPlaceHolder)
                }

                override fun onAdFailedToShow() {
                    AdsManager.getInstance().notifyAdEventWithExtra(
                        AdType.Banner,
                        "B_BlockMessage",
                        "failed_to_show"
                    )
                }
            })
    }

    private fun loadBottomAds() {
        // Reported before the decision, so every call counts as one opportunity whether or not an
        // ad is then shown.
        AdsManager.getInstance().notifyAdEvent(AdType.Banner, "B_BlockMessage")

        // An empty listener still makes the placeholder clickable, so taps on it are consumed.
        mBottomAdsPlaceHolder?.setOnClickListener {
        }

        val isProRestoreActive = ProRestoreChecker
            .getInstance(AppGlobals.application).isProRestoreActive()

        val showAds = AppGlobals.mConfig.callback.isAdsEnabled()

        // Both conditions must hold. For example, an active pro restore hides the ad root and
        // reports "should_not_show" even when ads are enabled.
        if (!isProRestoreActive && showAds) {
            loadAndShowBannerAdIfNeeded()
        } else {
            mBottomAdsRootContainer!!.visibility = View.GONE
            AdsManager.getInstance().notifyAdEventWithExtra(
                AdType.Banner,
                "B_BlockMessage",
                "should_not_show"
            )
        }
    }

    /**
     * 刷新标签数据
     */
    internal fun updateTabData() {
        // Copied into a local so that the value is smart-cast and stays fixed while the coroutine
        // runs.
        val blacklistType = currentBlacklistType
        if (blacklistType != null) {
            // With no attached activity, nothing is loaded and the list keeps its current data.
            activity?.run {
                // Tied to the fragment's lifecycle scope, so the query stops if the fragment is
                // destroyed; the database work runs on the IO dispatcher.
                this@BlacklistConversationFragment.lifecycleScope.launch(Dispatchers.IO) {
                    // 1. 获取该黑名单类型下所有的号码记录
                    val blacklistListByType =
                        DataSource.getBlacklistListByType(this@run, blacklistType.ids)

                    // 2. 将号码转换为对应的 Conversation 对象
                    val conversations = mutableListOf<Conversation>()
                    // Numbers with no matching conversation are skipped, so the list can be
                    // shorter than the blacklist rows.
                    blacklistListByType.forEach { blacklister ->
                        // 根据号码查找会话
                        val phoneNumber = blacklister.phoneNumber!!
                        val conversation =
                            DataSource.getConversationByPhoneNumber(this@run, phoneNumber)
                        if (conversation != null) {
                            conversations.add(conversation)
                        }
                    }

                    // The adapter is changed only on the main thread.
                    withContext(Dispatchers.Main) {
                        // 使用 recyclerManager 的 setConversations 方法更新数据
                        recyclerManager.setConversations(conversations)
                    }
                }
            }
        } else {
            // 全部
            val inboxConversationsAsList = activity?.let {
                // Unlike the filtered branch, the "all" case queries on the calling thread. It
                // returns early when the activity is gone or the query gives null.
                DataSource.getBlockedConversationsAsList(it)?.toMutableList()
            }
            if (inboxConversationsAsList == null) {
                return
            }
            recyclerManager.setConversations(inboxConversationsAsList)
        }
    }

    /**
     * 更新标签
     */
    private fun updateTabRecyclerView() {
        // Tabs come only from types actually used by blocked conversations, so a type with no
        // blocked conversation gets no tab.
        activity?.run {
            this@BlacklistConversationFragment.lifecycleScope.launch(Dispatchers.IO) {
                val conversationList = DataSource.getBlockedConversationsAsList(this@run)
                // Keeps first-seen order and drops repeats; conversations whose numbers have types
                // A, B, A give the tabs [A, B].
                val blacklistTypes = LinkedHashSet<BlacklistType>()

                // 遍历所有屏蔽的会话，获取其号码对应的所有黑名单标签
                conversationList.forEach { conversation ->
                    val phoneNumber = conversation.phoneNumbers
                    if (phoneNumber != null) {
                        // A null type id means the number has no category, and no tab is made for
                        // it.
                        val blacklistTypeId =
                            DataSource.getBlacklistByNumber(this@run, phoneNumber).blacklistType
                        if (blacklistTypeId != null) {
                            // 根据 ID 获取黑名单类型对象
                            val blacklistType = BlacklistType.fromId(blacklistTypeId)
                            // 使用 BlacklistType 对象的 equals 和 hashCode 进行去重
                            if (blacklistType != null) {
                                blacklistTypes.add(blacklistType)
                            }
                        }
                    }
                }
                // Copied into an ArrayList because setData takes that type.
                val als: ArrayList<BlacklistType?>? = blacklistTypes.toCollection(ArrayList())
                withContext(Dispatchers.Main) {
                    // A fresh adapter with this fragment as its click listener replaces the
                    // previous one on every resume.
                    blacklistTypeTabAdapter = BlacklistTypeTabAdapter(this@BlacklistConversationFragment)
                    blockTabRecyclerView?.adapter = blacklistTypeTabAdapter
                    blacklistTypeTabAdapter?.setData(als)
                }
            }
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    fun addBlacklist() {
        val dialog = PrivateSelectDialog.newInstance(PrivateSelectDialog.ViewType.Blacklist)
        dialog.setListener { model -> onAddModelSelected(this, model) }
        dialog.showSafely(activity, "PrivateSelectDialog")

        Analytics.getInstance().logEvent("ACT_ShowAddBlacklist", null)
    }

    /** The kind picked in the add-to-blacklist choice dialog. */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun onAddModelPicked(model: PattenModel) {
        // Only these three kinds do anything; any other value is ignored.
        when (model) {
            PattenModel.Conversation -> {
                // Pick from existing conversations
                val selectFragment = SelectConversationFragment(this)
                selectFragment.setListener {
                    recyclerManager.loadConversations()
                    updateTabData()
                }
                activity!!.supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                    .add(R.id.container, selectFragment, "SelectConversationFragment")
                    .commit()
            }
            PattenModel.Contact -> {
                // Pick from contacts
                val contactFragment =
                    NewContactListFragment.newInstance(SelectType.Blacklist, currentBlacklistType)
                contactFragment.setListener {
                    recyclerManager.loadConversations()
                    updateTabData()
                }
                contactFragment.showSafely(activity, NewContactListFragment::class.simpleName)
            }
            PattenModel.Number -> {
                // Enter a phone number manually
                val inputDialog =
                    InputNumberDialog.getInstance(InputNumberDialog.InputType.Blacklist_Contact)
                // The entered number goes through the companion to onBlacklistNumberEntered.
                inputDialog.addListener { number -> addBlacklistByNumber(this, number) }
                inputDialog.showSafely(activity, InputNumberDialog::class.simpleName)
            }
            else -> {
            }
        }
    }

    /** A phone number entered for the blacklist. */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun onBlacklistNumberEntered(number: String?) {
        // The number must be non-null. A number already on the blacklist gives a toast and a
        // failure event, and nothing is stored.
        if (BlacklistUtils.isSameBlacklistPhoneNumber(activity!!, number!!)) {
            ToastUtils.makeToast(
                rootView!!.context,
                rootView!!.context.getString(R.string.ever_blacklist)
            )
            Analytics.getInstance().logEvent(
                "ACT_FailToAddPrivateContact",
                hashMapOf<String, Any>("reason" to "already_added")
            )
            return
        }
        val blacklist = Blacklist()
        // Entries added on the "all" tab keep the default type of a new Blacklist.
        if (currentBlacklistType != null) {
            blacklist.blacklistType = currentBlacklistType?.ids
        }
        blacklist.phoneNumber = number
        DataSource.insertBlacklist(activity!!, blacklist)
        Analytics.getInstance().logEvent(
            "ACT_SuccessAddPrivateContact",
            hashMapOf<String, Any>("source" to "phoneNumber")
        )

        // Block the existing conversation with this number, if any
        val conversationId = DataSource.findConversationId(context!!, number)
        if (conversationId != null) {
            val conversation = DataSource.getConversation(context!!, conversationId)!!
            conversation.blocked = true
            DataSource.updateConversationSettings(context!!, conversation)
            Analytics.getInstance().logEvent(
                "ACT_SuccessAddBlacklistConversation",
                hashMapOf<String, Any>("source" to "phoneNumber")
            )
        }
        // Reloads after the insert and any blocking, so the new entry appears under the current
        // tab.
        recyclerManager.loadConversations()
        updateTabData()
    }

    fun cancelMultipleStatus() = recyclerManager.onCancelSelectClick()

    /**
     * Returns empty extras, so view models made by the default factory receive none of this
     * fragment's arguments.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    /**
     * Falls back to "unknown" when the fragment was created without newInstance or without a
     * source.
     */
    fun getPageSource(): String {
        return arguments?.getString(EXTRA_SOURCE) ?: "unknown"
    }

    override fun getTopBar(): View? {
        return vTopBar
    }

    /**
     * When the base class does not handle the press, this restores the conversations menu item,
     * the app title and the conversation screen. The host must be a MessengerActivity on that
     * path, because the hard cast throws otherwise. It always reports the press as handled.
     */
    override fun onBackPressed(): Boolean {
        if (!super.onBackPressed()) {
            activity?.findViewById<NavigationView>(R.id.navigation_view)?.menu
                ?.findItem(R.id.drawer_conversation)?.isChecked = true
            activity?.setTitle(this@BlacklistConversationFragment.getString(R.string.app_title))
            (activity as MessengerActivity).displayConversations()
        }

        return true
    }

    override fun onBlacklistTabClick(currentBlacklistType: BlacklistType?, pos: Int) {
        this.currentBlacklistType = currentBlacklistType
        updateTabData()
        // The list content changes with the tab, so the select-all icon is reset.
        ivSelectAllConversation?.isSelected = false
    }

    override fun onConversationContracted(viewHolder: ConversationViewHolder) {
        super.onConversationContracted(viewHolder)
        activity?.findViewById<NavigationView>(R.id.navigation_view)?.menu
            ?.findItem(R.id.drawer_mute_contacts)?.isChecked = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this)

        rootView = inflater.inflate(R.layout.fragment_blacklist_conversation, container, false)

        rootView?.context?.run {
            // Sets the status bar to white for this screen.
            ActivityUtils.setStatusBarColor(activity, getColor(R.color.white))
        }
        initView(rootView!!)
        return rootView
    }

    /**
     * Delivered on the main thread; after a deletion, only the empty-view state is rechecked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteConversationEvent(event: DeleteConversationEvent?) {
        recyclerManager.checkEmptyViewDisplay()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        recyclerManager.canScroll(true)
        updateTabRecyclerView()
    }

    override fun onUpdateEmptyViewStatus() {
        super.onUpdateEmptyViewStatus()

        // Returns without checking when the fragment is detached. Otherwise the blacklist is
        // queried off the main thread.
        val context = context ?: return
        mLoadTabDataJob?.cancel()
        mLoadTabDataJob = lifecycleScope.launch(Dispatchers.IO) {
            val isNotEmptyBlacklist = DataSource.getBlacklistsAsList(context).isNotEmpty()
            // A missing adapter counts as empty: null != false is true.
            val isAdapterConversationsEmpty = adapter?.conversations?.isNullOrEmpty() != false

            withContext(Dispatchers.Main) {
                // Empty list with blacklist entries shows noButtonEmptyView, empty list with none
                // shows the base empty view, and a non-empty list hides both.
                if (isAdapterConversationsEmpty) {
                    if (isNotEmptyBlacklist) {
                        //有黑名单规则，且会话被屏蔽
                        noButtonEmptyView?.visibility = View.VISIBLE
                        recyclerManager.empty?.visibility = View.GONE
                    } else {
                        noButtonEmptyView?.visibility = View.GONE
                        recyclerManager.empty?.visibility = View.VISIBLE
                    }
                } else {
                    noButtonEmptyView?.visibility = View.GONE
                    recyclerManager.empty?.visibility = View.GONE
                }
            }
        }
    }

    override fun onUpdateTopBarBgColor(color: Int) {
        super.onUpdateTopBarBgColor(color)
        // Reapplies window insets after the base class recolours the top bar.
        windowInsetHelper?.apply()

        // The back icon, title and add icon are forced to white whatever top-bar colour is passed
        // in.
        ivBack?.setColorFilter(Color.WHITE)
        tvTitle?.setTextColor(Color.WHITE)
        ivBlockAddButton?.setColorFilter(Color.WHITE)
    }

    /**
     * Forwards the selected count to the host, or 0 when there is no adapter.
     */
    override fun selectedConversation(selected: Boolean) {
        super.selectedConversation(selected)
        val baseActivity = activity as? ConversationBaseActivity
        val selectedConversations = adapter?.selectedConversations
        baseActivity?.updateSelectAllConversationStatus(selectedConversations?.size ?: 0)
    }

    /**
     * The select-all control and the add button swap places; one is visible whenever the other is
     * hidden.
     */
    fun showSelectAllConversation(isShow: Boolean) {
        vSelectAllConversation?.isVisible = isShow
        ivBlockAddButton?.isGone = isShow
    }

    /**
     * Does nothing when the adapter or its multi-select helper is missing.
     */
    fun switchSelectAllConversations(select: Boolean) {
        recyclerManager.adapter?.multiHelper?.run {
            if (select) {
                selectAll()
            } else {
                deselectAll()
            }
        }
    }

    /**
     * Static entry points that dialog and click listeners call with the fragment passed in.
     */
    companion object {
        /** A kind picked in the add-to-blacklist choice dialog. */
        @JvmStatic
        fun onAddModelSelected(fragment: BlacklistConversationFragment, model: PattenModel) {
            fragment.onAddModelPicked(model)
        }

        /** A phone number entered for the blacklist. */
        @JvmStatic
        fun addBlacklistByNumber(fragment: BlacklistConversationFragment, number: String?) {
            fragment.onBlacklistNumberEntered(number)
        }

        /** "Select all": toggles the icon first, then applies its new state to every row. */
        @JvmStatic
        fun onSelectAllClick(fragment: BlacklistConversationFragment, view: View) {
            // Needs the icon to exist. For example, an unselected icon becomes selected and every
            // row is then selected.
            fragment.ivSelectAllConversation?.isSelected = !fragment.ivSelectAllConversation?.isSelected!!
            fragment.switchSelectAllConversations(fragment.ivSelectAllConversation?.isSelected!!)
        }

        private const val EXTRA_SOURCE = "source"
        /**
         * Stores the source under EXTRA_SOURCE, where getPageSource reads it back.
         */
        fun newInstance(source: String): BlacklistConversationFragment {
            return BlacklistConversationFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_SOURCE, source)
                }
            }
        }
    }
}
