/*
 * Runs the blacklist screen. It shows counts of blocked conversations, messages in them, unread
 * blocked conversations and blacklisted phone numbers, and opens the fragments and dialogs that
 * add or browse blacklist entries. updateBlockNumber loads all counts on an IO coroutine and
 * writes them to the views on the main thread. It runs at start, after each add flow and whenever
 * a fragment is popped from the back stack. Every sub-screen goes into one container with a back
 * stack entry, so back pops that stack before the activity finishes. A bottom banner is requested
 * only for non-pro users with ads enabled, and finish calls AppGlobals.launchActivity unless the
 * screen was opened from settings.
 */
package xyz.fenvaria.messenger.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import analytics.Analytics
import com.velvotra.core.AdsManager
import com.velvotra.core.model.AdType
import app.core.AppGlobals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.account.ProRestoreChecker
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.dialog.InputNumberDialog
import xyz.fenvaria.messenger.dialog.PrivateSelectDialog
import xyz.fenvaria.messenger.fragment.BlacklistConversationFragment
import xyz.fenvaria.messenger.fragment.CustomBlockedFragment
import xyz.fenvaria.messenger.fragment.NewContactListFragment
import xyz.fenvaria.messenger.fragment.SelectConversationFragment
import xyz.fenvaria.messenger.model.PattenModel
import xyz.fenvaria.messenger.model.SelectType
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Blacklist
import xyz.fenvaria.messenger.shared.data.pojo.BaseTheme
import xyz.fenvaria.messenger.shared.util.BlacklistUtils
import xyz.fenvaria.messenger.utils.ToastUtils

/**
 * The back handler and modifyToolbar both read selectedModel, which is written from outside
 * through setSelectedModel.
 */
class BlockActivity : BaseAppActivity() {

    /**
     * Shows the blocked message total: first the stored preference value set in initView, then the
     * queried count from updateBlockNumber.
     */
    val mBlockNumber: AppCompatTextView by lazy {
        findViewById<AppCompatTextView>(R.id.tv_block_number)
    }

    /**
     * Filled through the number_conversation_blocked format string, with 0 until the first query
     * returns.
     */
    val mBlockConversationNumber: AppCompatTextView by lazy {
        findViewById<AppCompatTextView>(R.id.tv_block_conversation_number)
    }

    /**
     * Shown with the unread blocked conversation count, and set to GONE when that count is zero.
     */
    val mBlockUnreadNumber: AppCompatTextView by lazy {
        findViewById<AppCompatTextView>(R.id.tv_unread_number)
    }

    /**
     * Shows how many blacklist rows have a non-empty phone number, and is set to GONE when there
     * are none.
     */
    val mBlockContactNumber: AppCompatTextView by lazy {
        findViewById<AppCompatTextView>(R.id.tv_contact_number)
    }

    /**
     * Read from the KEY_IS_FROM_SETTING extra, defaulting to false; when true, finish launches
     * nothing afterwards.
     */
    private var isFromSetting: Boolean = false

    /**
     * Placeholder sitting in mBottomAdsContainer that onAdShowed removes once a banner is
     * displayed.
     */
    private val mBottomAdsPlaceHolder by lazy { findViewById<View>(R.id.bottom_banner_pro_place_view) }
    private val mBottomAdsContainer by lazy { findViewById<FrameLayout>(R.id.ads_bottom_card_container) }
    private val mBottomAdsRootContainer by lazy { findViewById<View>(R.id.view_ad_bottom_root_container) }

    private val vTopBar by lazy {
        findViewById<View>(R.id.ll_toolbar_container)
    }
    private val ivBack by lazy {
        findViewById<AppCompatImageView>(R.id.iv_blacklist_back)
    }
    private val tvTitle by lazy {
        findViewById<AppCompatTextView>(R.id.tv_blacklist_title)
    }

    /**
     * Stays null when loadBottomAds decides no banner should be requested.
     */
    private var mBannerAdPresenter: AdsManager.BannerAdPresenter? = null

    /**
     * True while the conversation list is in multi-select mode; it changes what back does and what
     * modifyToolbar passes to the fragment.
     */
    private var selectedModel = false
    /**
     * Each call to updateBlockNumber cancels this job before starting a new one, so only the
     * latest query writes to the views.
     */
    private var mQueryBlockJob: Job? = null


    /**
     * Static entry points that forward to private instance methods, so code holding only a
     * BlockActivity reference can reach them.
     */
    companion object {
        /** A blacklist kind picked in the add-to-blacklist choice dialog. */
        @JvmStatic
        fun onBlacklistModelSelected(activity: BlockActivity, model: PattenModel) {
            activity.addBlacklistForModel(activity, model)
        }


        /**
         * Intent extra name for isFromSetting; start never puts it, so screens opened through
         * start count as not from settings.
         */
        const val KEY_IS_FROM_SETTING = "is_from_setting"

        /** One step of the counting animation (ads.debug.TaskRunner's default kind). */
        @JvmStatic
        fun animateTextViewTick(activity: BlockActivity, textView: TextView) {
            activity.animateTextView(textView)
        }

        /** A number typed into the add-number dialog (app.ads.EventRouter kind 14). */
        @JvmStatic
        fun onAddBlockedNumber(activity: BlockActivity, phoneNumber: String) {
            activity.addBlacklistByNumber(activity, phoneNumber)
        }

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, BlockActivity::class.java)
            context.startActivity(intent)
        }
    }

    override val topBar: View?
        get() = vTopBar

    /**
     * Edge-to-edge is enabled before setContentView. The back callback is registered with this
     * activity as its lifecycle owner, so it is removed when the activity is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateStatusBarColor()
        setContentView(R.layout.activity_blacklist)

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // In multi-select mode, back only leaves the selection when the conversation
                // fragment is found under its tag; otherwise it falls through to the same
                // pop-or-finish as the normal path.
                if (selectedModel) {
                    val fragment =
                        supportFragmentManager.findFragmentByTag("BlacklistConversationFragment")
                    if (fragment is BlacklistConversationFragment) {
                        fragment.cancelMultipleStatus()
                    } else {
                        // Counts may have changed inside the popped fragment, so they are reloaded
                        // on return to the summary.
                        if (supportFragmentManager.backStackEntryCount > 0) {
                            supportFragmentManager.popBackStack()
                            updateBlockNumber()
                        } else {
                            finish()
                        }
                    }

                } else {
                    if (supportFragmentManager.backStackEntryCount > 0) {
                        supportFragmentManager.popBackStack()
                        updateBlockNumber()
                    } else {
                        finish()
                    }

                }
            }
        })
        // Runs after setContentView because the lazy view properties call findViewById on first
        // use.
        initView()
    }

    // Transparent status bar that follows the system dark mode
    private fun updateStatusBarColor() {
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT))
    }

    override fun onResume() {
        super.onResume()
        // The header art is chosen on each resume, so a change in system night mode or
        // Settings.baseTheme takes effect. Night mode on with ALWAYS_LIGHT still gives the light
        // image.
        val ivIcon = findViewById<ImageView>(R.id.iv_blacklist_icon)
        val isSystemDarkMode = (resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        if (isSystemDarkMode && Settings.baseTheme != BaseTheme.ALWAYS_LIGHT) {
            ivIcon.setImageResource(R.drawable.img_blacklist_top_bg)
        } else {
            ivIcon.setImageResource(R.drawable.img_blacklist_top_bg_light)
        }
    }

    /**
     * The back icon and title are forced to white after the base class recolours the bar, and
     * insets are applied again afterwards.
     */
    override fun onUpdateTopBarBgColor(topTabBgColor: Int) {
        super.onUpdateTopBarBgColor(topTabBgColor)
        windowInsetHelper.apply()
        ivBack.setColorFilter(Color.WHITE)
        tvTitle.setTextColor(Color.WHITE)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    fun addBlacklist() {
        // The choice made in the dialog goes to addBlacklistForModel, which opens the matching add
        // flow.
        val dialog = PrivateSelectDialog.newInstance(PrivateSelectDialog.ViewType.Blacklist)
        dialog.setListener { model -> addBlacklistForModel(this, model) }
        dialog.showSafely(this@BlockActivity, "PrivateSelectDialog")
        Analytics.getInstance().sendEvent("ACT_ShowAddBlacklist", null)
    }

    private fun initView() {
        isFromSetting = intent.getBooleanExtra(KEY_IS_FROM_SETTING, false)
        initBlacklistSetting()
        // The conversation count starts at 0 and the message count at the value stored under
        // pref_block_message_count, or 0 if missing, until updateBlockNumber replaces both.
        mBlockConversationNumber.text = getString(
            R.string.number_conversation_blocked,
            0
        )
        mBlockNumber.text = "0"
        val pref = PreferenceManager.getDefaultSharedPreferences(this)
        val resetCount = pref.getInt(getString(R.string.pref_block_message_count), 0)
        mBlockNumber.text = resetCount.toString()

        updateBlockNumber()
        initClickListener()
        loadBottomAds()
    }


    fun getSelectedModel(): Boolean {
        return selectedModel
    }

    fun setSelectedModel(model: Boolean) {
        selectedModel = model
    }

    /**
     * Main-looper handler shared by the animateTextView loop; clearing its callbacks when counts
     * arrive ends that loop.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Starts true so animateTextView keeps ticking until the first query result or failure sets it
     * false; nothing here sets it back to true.
     */
    var isFetching = true

    /**
     * Runs four DataSource queries off the main thread, then switches to Main to write the views.
     */
    fun updateBlockNumber() {
        mQueryBlockJob?.cancel()
        mQueryBlockJob = lifecycleScope.launch(Dispatchers.IO) {
            try {
                if (!isFinishing) {
                    val blockConversation =
                        DataSource.getBlacklistConversationCount(this@BlockActivity)
                    // Only rows with a non-null, non-empty phoneNumber are counted: five rows with
                    // two empty numbers give 3.
                    val privateNumber = arrayListOf<Blacklist>().apply {
                        addAll(DataSource.getBlacklistsAsList(this@BlockActivity).filter {
                            !it.phoneNumber.isNullOrEmpty()
                        })
                    }
                    val privateNumberCount = privateNumber.size

                    val blockMessageCount =
                        DataSource.getMessageTotalCountInBlockConversation(this@BlockActivity)

                    val unreadBlockCount =
                        DataSource.getBlockedAndUnreadConversationCount(this@BlockActivity)

                    withContext(Dispatchers.Main) {
                        // Checked again because the activity may start finishing while the queries
                        // run.
                        if (!isFinishing) {
                            mBlockConversationNumber.text =
                                getString(R.string.number_conversation_blocked, blockConversation)
                            isFetching = false
                            handler.apply {
                                removeCallbacksAndMessages(null)
                            }
                            // This overwrites the preference value shown since initView with the
                            // live total.
                            mBlockNumber.text = "$blockMessageCount"
                            if (unreadBlockCount == 0) {
                                mBlockUnreadNumber.visibility = View.GONE
                            } else {
                                mBlockUnreadNumber.visibility = View.VISIBLE
                                mBlockUnreadNumber.text = "$unreadBlockCount"
                            }

                            if (privateNumberCount == 0) {
                                mBlockContactNumber.visibility = View.GONE
                            } else {
                                mBlockContactNumber.visibility = View.VISIBLE
                                mBlockContactNumber.text = "$privateNumberCount"
                            }
                        }
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    if (!isFinishing) {
                        isFetching = false
                        handler.apply {
                            removeCallbacksAndMessages(null)
                        }
                    }
                }
            }
        }
    }

    /**
     * While fetching, writes a random value from 0 to 100 and reposts itself every 50 ms on the
     * shared handler. The loop ends once isFetching is false, the activity is finishing, or the
     * handler's callbacks are cleared.
     */
    private fun animateTextView(textView: TextView) {
        if (isFetching && !isFinishing) {
            textView.text = "${kotlin.random.Random.nextInt(101)}"
            handler.postDelayed({
                animateTextView(textView)
            }, 50)
        }
    }

    /**
     * The notification switch starts from Settings.blockedNotification. Each toggle logs an event,
     * writes the new value under pref_blacklist_notification_content, and then calls
     * Settings.forceUpdate after the write.
     */
    private fun initBlacklistSetting() {
        val blacklistNotificationSetting =
            findViewById<SwitchCompat>(R.id.sc_blacklist_notification_setting)
        blacklistNotificationSetting.isChecked = Settings.blockedNotification
        blacklistNotificationSetting.setOnCheckedChangeListener { _, isChecked ->
            Analytics.getInstance().sendEvent(
                "ACT_ChangeBlockNotificationStatus",
                hashMapOf("status" to if (isChecked) "on" else "off")
            )
            val key = getString(R.string.pref_blacklist_notification_content)
            Settings.setValue(this@BlockActivity, key, isChecked)
            Settings.forceUpdate(this@BlockActivity)
        }
        val blacklistAcceptContact =
            findViewById<SwitchCompat>(R.id.sc_blacklist_accept_contacts)
        blacklistAcceptContact.setOnCheckedChangeListener { _, _ ->
        }
    }

    /**
     * Each sub-screen replaces the contents of fcv_block_container and is added to the back stack,
     * so the back handler pops it and refreshes the counts.
     */
    private fun initClickListener() {
        findViewById<View>(R.id.iv_blacklist_back).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.ll_add_container).setOnClickListener {
            Analytics.getInstance().sendEvent("CLK_AddBlacklist", null)
            addBlacklist()
        }
        // The conversation fragment is tagged BlacklistConversationFragment, the tag that the back
        // handler and modifyToolbar look up; the two entry points pass different source strings.
        findViewById<View>(R.id.ll_message_block_container).setOnClickListener {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fcv_block_container,
                    BlacklistConversationFragment.newInstance("blacklist_mag_list"),
                    "BlacklistConversationFragment"
                )
                .addToBackStack(null)
                .commit()
        }
        // The keyword and contact entries share CustomBlockedFragment and differ only in
        // BlockType.
        findViewById<View>(R.id.rl_keyword_container).setOnClickListener {
            Analytics.getInstance().sendEvent("CLK_SpamKeyword", null)
            val fragment =
                CustomBlockedFragment.newInstance(CustomBlockedFragment.BlockType.Keywords)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fcv_block_container, fragment, "CustomBlockedFragment")
                .addToBackStack(null)
                .commit()
        }
        findViewById<View>(R.id.iv_blacklist_icon).setOnClickListener {
            Analytics.getInstance().sendEvent("CLK_BlacklistShield", null)
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fcv_block_container,
                    BlacklistConversationFragment.newInstance("blacklist_main_page"),
                    "BlacklistConversationFragment"
                )
                .addToBackStack(null)
                .commit()
        }
        findViewById<View>(R.id.rl_contact_container).setOnClickListener {
            Analytics.getInstance().sendEvent("CLK_BlacklistNumber", null)
            val fragment =
                CustomBlockedFragment.newInstance(CustomBlockedFragment.BlockType.Contacts)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fcv_block_container, fragment, "CustomBlockedFragment")
                .addToBackStack(null)
                .commit()
        }
    }

    private fun loadBottomAds() {
        // The banner event is reported before the eligibility check, so it is sent whether or not
        // a banner is requested.
        AdsManager.getInstance().notifyAdEvent(AdType.Banner, "B_BlacklistBottom")
        // Swallow clicks on the placeholder shown until the banner loads
        mBottomAdsPlaceHolder.setOnClickListener { }

        // A banner is requested only when pro restore is inactive and ads are enabled. Otherwise
        // the whole ad area is hidden and the event is tagged should_not_show.
        val isProUser = ProRestoreChecker.getInstance(AppGlobals.application).isProRestoreActive
        val isShowAds = AppGlobals.mConfig.callback.isAdsEnabled()
        if (!isProUser && isShowAds) {
            loadAndShowBannerAdIfNeeded()
        } else {
            mBottomAdsRootContainer.visibility = View.GONE
            AdsManager.getInstance().notifyAdEventWithExtra(AdType.Banner, "B_BlacklistBottom", "should_not_show")
        }
    }

    private fun loadAndShowBannerAdIfNeeded() {
        // The ad area becomes visible only in onAdShowed. On failure the event is only reported
        // and visibility is left as it was. The banner is non-collapsible and sends no extra
        // parameters.
        mBannerAdPresenter = AdsManager.getInstance().createBannerAdPresenter(
            this,
            mBottomAdsContainer,
            "B_BlacklistBottom",
            object : AdsManager.BannerCallback {
                override fun onAdShowed() {
                    mBottomAdsRootContainer.visibility = View.VISIBLE
                    mBottomAdsContainer.removeView(mBottomAdsPlaceHolder)
                }

                override fun onAdFailedToShow() {
                    AdsManager.getInstance().notifyAdEventWithExtra(AdType.Banner, "B_BlacklistBottom", "failed_to_show")
                }

                override fun isCollapsible(): Boolean {
                    return false
                }

                override fun getLocalExtraParameters(): Map<String?, Any?>? {
                    return null
                }
            })
    }

    /**
     * Routes the dialog choice to one of three add flows, each of which ends by refreshing the
     * counts.
     */
    private fun addBlacklistForModel(activity: BlockActivity, model: PattenModel?) {
        when (model) {
            PattenModel.Conversation -> {
                val fragment =
                    BlacklistConversationFragment.newInstance("blacklist_main_page")
                // The picker wraps a new conversation fragment and is added over the container
                // without a back stack entry, so it is not counted in backStackEntryCount.
                val selectDialog = SelectConversationFragment(fragment)
                // The picker writes the blacklist rows itself and reports when it is done; only the
                // counts are refreshed here.
                selectDialog.setListener { activity.updateBlockNumber() }
                activity.supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.slide_out_left
                    )
                    .add(
                        R.id.fcv_block_container,
                        selectDialog,
                        "SelectConversationFragment"
                    )
                    .commit()
            }

            // The contact list refreshes the counts through its listener once it reports back.
            PattenModel.Contact -> {
                val newContactSelectFragment = NewContactListFragment.newInstance(
                    SelectType.Blacklist
                )
                newContactSelectFragment.setListener {
                    activity.updateBlockNumber()
                }
                newContactSelectFragment.showSafely(activity, NewContactListFragment::class.simpleName)
            }

            // A typed number goes through the same duplicate check and insert as
            // onAddBlockedNumber.
            PattenModel.Number -> {
                val inputNumberDialog =
                    InputNumberDialog.getInstance(InputNumberDialog.InputType.Blacklist_Contact)
                inputNumberDialog.addListener { phoneNumber ->
                    addBlacklistByNumber(activity, phoneNumber!!)
                }
                inputNumberDialog.showSafely(activity, InputNumberDialog::class.simpleName)
            }
            else -> {

            }
        }
    }

    /**
     * Runs the DataSource calls on the calling thread. A number the BlacklistUtils check reports
     * as already blacklisted only shows a toast and logs a failure, with nothing inserted.
     * Otherwise a row holding only the phone number is inserted, and any existing conversation for
     * that number is marked blocked and saved.
     */
    private fun addBlacklistByNumber(activity: BlockActivity, phoneNumber: String) {
        if(BlacklistUtils.isSameBlacklistPhoneNumber(activity, phoneNumber)){
            ToastUtils.makeToast(activity, activity.getString(R.string.ever_blacklist))
            Analytics.getInstance().sendEvent("ACT_FailToAddPrivateContact", hashMapOf("reason" to "already_added"))
            return
        }
        val entity = Blacklist().apply {
            this.phoneNumber = phoneNumber
        }
        DataSource.insertBlacklist(activity, entity)
        Analytics.getInstance()
            .sendEvent("ACT_SuccessAddPrivateContact", hashMapOf("source" to "phoneNumber"))
        val id =
            DataSource.findConversationId(activity, phoneNumber)
        if (id != null) {
            val findConversation =
                DataSource.getConversation(activity, id)!!.apply {
                    isBlocked = true
                }

            DataSource.updateConversationSettings(
                activity,
                findConversation
            )
            Analytics.getInstance()
                .sendEvent("ACT_SuccessAddBlacklistConversation", hashMapOf("source" to "phoneNumber"))
        }
        // Handler() binds to the current thread's looper; the counts are reloaded 500 ms later.
        Handler().postDelayed({
            activity.updateBlockNumber()
        }, 500)
    }

    /**
     * Passes the selection flag to the conversation fragment when it is present under its tag, and
     * does nothing otherwise.
     */
    fun modifyToolbar() {
        (supportFragmentManager.findFragmentByTag("BlacklistConversationFragment") as? BlacklistConversationFragment)?.showSelectAllConversation(
            selectedModel
        )
    }

    /**
     * The back button, the back handler and the toolbar arrow all end here. After the normal
     * finish, AppGlobals.launchActivity is called with FLAG_ACTIVITY_SINGLE_TOP unless the screen
     * came from settings.
     */
    override fun finish() {
        super.finish()
        if (!isFromSetting) {
            AppGlobals.launchActivity(this) { intent ->
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        }
    }
}
