/*
 * Base screen for conversation lists. onCreate sets the shared layout, reads whether the screen
 * was opened from settings and asks to become the default SMS app. setupView then installs the
 * toolbar, lets a subclass add its fragment, paints the toolbar, status bar and navigation bar in
 * the main color, and wires the select-all row. Subclasses supply behaviour by overriding
 * fillFragment, onClickSelectAllConversation and checkIsAllConversationsSelected, whose base
 * versions do nothing or return false. A bottom banner appears only after a subclass calls
 * loadBottomAds.
 */
package xyz.fenvaria.messenger.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.account.ProRestoreChecker
import app.core.AppGlobals
import com.velvotra.core.AdsManager
import com.velvotra.core.model.AdType
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.main.MainColorController
import xyz.fenvaria.messenger.activity.main.MainPermissionHelper
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.util.ActivityUtils
import xyz.fenvaria.messenger.shared.util.ColorUtils
import xyz.fenvaria.messenger.shared.view.WhitableToolbar

open class ConversationBaseActivity : BaseAppActivity() {
    private var mBannerAdPresenter: AdsManager.BannerAdPresenter? = null

    /**
     * The ad area keeps its laid-out visibility until a banner actually shows; only then is the
     * root made visible and the placeholder dropped.
     */
    private fun loadAndShowBannerAdIfNeeded(adScene: String) {
        mBannerAdPresenter =
            AdsManager.getInstance().createBannerAdPresenter(this, mBottomAdsContainer,
                adScene, object : AdsManager.BannerCallback {

                    override fun onAdShowed() {
                        // 直接显示即可
                        mBottomAdsRootContainer.visibility = View.VISIBLE
                        mBottomAdsContainer.removeView(mBottomAdsPlaceHolder)
                    }

                    // A failure is only reported as an event; the ad area's visibility is left as
                    // it was.
                    override fun onAdFailedToShow() {
                        AdsManager.getInstance()
                            .notifyAdEventWithExtra(AdType.Banner, adScene, "failed_to_show")
                    }

                    // No extra parameters are passed, and the banner is never collapsible.
                    override fun getLocalExtraParameters(): Map<String, Any>? {
                        return null
                    }

                    override fun isCollapsible(): Boolean {
                        return false
                    }

                })
    }

    val toolbar by lazy { findViewById<View>(R.id.toolbar) as WhitableToolbar }

    /**
     * It is created with the activity at construction, so the default-SMS request in onCreate and
     * the later permission results go through the same helper.
     */
    private val permissionHelper = MainPermissionHelper(this)

    val tab by lazy { findViewById<View>(R.id.tab) }
    /**
     * This is set from the intent in onCreate and is false when the extra is absent.
     */
    var isFromSetting: Boolean = false

    /**
     * These lazy lookups must first be read after setContentView, because lazy caches whatever the
     * first lookup returns.
     */
    val mBottomAdsPlaceHolder by lazy {  findViewById<View>(R.id.bottom_banner_pro_place_view) }
    val mBottomAdsContainer by lazy { findViewById<FrameLayout>(R.id.ads_bottom_card_container) }
    val mBottomAdsRootContainer by lazy { findViewById<View>(R.id.view_ad_bottom_root_container) }

    val vSelectAllConversation by lazy {
        findViewById<View>(R.id.ll_conversation_select_all_container)
    }
    private val ivSelectAllConversation: AppCompatImageView by lazy {
        findViewById(R.id.iv_conversation_select_all)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conversation_base)

        // 初始化 Toolbar
        toolbar?.let {
            setSupportActionBar(it)
        }

        isFromSetting = intent.getBooleanExtra(KEY_IS_FROM_SETTING, false)

        permissionHelper.requestDefaultSmsApp()

        // This runs after isFromSetting is read, so fillFragment overrides can already use it.
        setupView()
    }

    open fun initToolbar() {
        setSupportActionBar(toolbar)

        supportActionBar!!.apply {
            setHomeAsUpIndicator(R.drawable.ic_back)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun setupView() {
        initToolbar()
        // Subclasses add their content here, after the toolbar is the action bar and before the
        // colors are applied.
        fillFragment()

        // This keeps the up arrow enabled even if an override of initToolbar leaves it off.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // 初始化颜色相关
        val color = Settings.mainColorSet.color
        toolbar?.setBackgroundColor(color)
        ActivityUtils.setStatusBarColor(this, color, color)
        ColorUtils.checkBlackBackground(this)

        MainColorController(this).configureNavigationBarColor()
        // Each click flips the icon and passes the new state; an unselected icon becomes selected
        // and onClickSelectAllConversation(true) is called.
        vSelectAllConversation.setOnClickListener {
            ivSelectAllConversation.isSelected = !ivSelectAllConversation.isSelected
            onClickSelectAllConversation(ivSelectAllConversation.isSelected)
        }
    }

    open fun fillFragment() {

    }

    override val topBar: View?
        get() = toolbar

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The helper gets the result after the base class has handled it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper.handlePermissionResult(requestCode, permissions, grantResults)
    }

    public override fun onStart() {
        super.onStart()
        val color = Settings.mainColorSet.color
        // This is reapplied on every start, so returning to the screen picks up the current main
        // color.
        ActivityUtils.setStatusBarColor(this, color, color)
        ActivityUtils.setTaskDescription(this)
    }

    public override fun onUpdateTopBarBgColor(color: Int) {
        super.onUpdateTopBarBgColor(color)
        // Insets are reapplied before the toolbar takes the new color.
        windowInsetHelper.apply()
        toolbar?.setBackgroundColor(color)
    }

    fun loadBottomAds(adScene: String) {
        // The request event is logged on every call, before deciding whether an ad may show.
        AdsManager.getInstance().notifyAdEvent(AdType.Banner, adScene)

        // Clicks on the placeholder are consumed without any action
        mBottomAdsPlaceHolder.setOnClickListener {
        }

        val proRestoreActive =
            ProRestoreChecker.getInstance(AppGlobals.application).isProRestoreActive()
        val canShowAd = AppGlobals.mConfig.callback.isAdsEnabled()
        // For example, with a pro restore active and ads enabled, the ad area is hidden,
        // "should_not_show" is reported and no presenter is created.
        if (proRestoreActive || !canShowAd) {
            mBottomAdsRootContainer.visibility = View.GONE
            AdsManager.getInstance()
                .notifyAdEventWithExtra(AdType.Banner, adScene, "should_not_show")
            return
        }

        loadAndShowBannerAdIfNeeded(adScene)
    }

    open fun onClickSelectAllConversation(select: Boolean) {

    }

    open fun checkIsAllConversationsSelected(size: Int): Boolean {
        // With this base value, updateSelectAllConversationStatus always clears the icon unless a
        // subclass overrides the check.
        return false
    }

    fun updateSelectAllConversationStatus(size: Int) {
        // The size is passed unchanged to the subclass check, which decides whether everything is
        // selected.
        ivSelectAllConversation.isSelected = checkIsAllConversationsSelected(size)
    }

    fun showSelectAllConversation(show: Boolean) {
        vSelectAllConversation.visibility = if (show) View.VISIBLE else View.GONE
    }

    companion object {
        const val KEY_IS_FROM_SETTING = "is_from_setting"
    }

}
