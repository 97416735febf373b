/*
 * Builds an About settings screen from two lists of tappable rows: one shows the app version and
 * device model, the other links to the privacy policy and terms of service. onCreateView inflates
 * the layout into rootView and then calls setupView, which fills both lists by finding their
 * containers through rootView. Every row reports clicks to this fragment's onThinkItemClick, which
 * picks an action from the row's item id and sends an analytics event.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.welvelix.common.ui.torvetor.TorveTor
import com.welvelix.common.ui.torvetor.TorveTorItemViewToggle
import com.welvelix.ui.activity.AboutActivity

import torvetor.TextOperationItemView
import torvetor.ThinkItemList
import torvetor.ThinkItemView

import analytics.Analytics

import xyz.fenvaria.android.article.ArticleIntent
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.util.media.parsers.ArticleParser

/**
 * 关于页面，包含版本、设备信息、隐私政策和服务条款。
 */
class AboutSettingFragment :
    Fragment(),
    ThinkItemView.ThinkItemClickListener,
    TorveTorItemViewToggle.OnToggleButtonClickListener {

    /**
     * Resolved on first access and then kept, so later reads return the activity seen at that
     * moment, or null if the fragment had none then.
     */
    private val fragmentActivity by lazy { activity }
    var rootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rootView must be assigned before setupView runs, because both fill methods dereference
        // it with !! and would throw if it were null.
        rootView = inflater.inflate(R.layout.fragment_about_setting, container, false)
        setupView()
        return rootView
    }

    private fun setupView() {
        fillDataWithAbout()
        fillDataWithPlatform()
    }

    private fun fillDataWithAbout() {
        val items = ArrayList<ThinkItemView>()

        // 版本号
        val viewAppVersion = TextOperationItemView(activity, ITEM_ID_APP_VERSION, getString(R.string.app_version))
        viewAppVersion.setThinkItemClickListener(this)
        // getVersionName can return null, and in that case the row's comment is set to null.
        viewAppVersion.setComment(getVersionName())
        items.add(viewAppVersion)

        // 设备信息
        val viewDeviceInfo = TextOperationItemView(activity, ITEM_ID_DEVICE_INFO, getString(R.string.device_info))
        viewDeviceInfo.setThinkItemClickListener(this)
        viewDeviceInfo.setComment(deviceInfo)
        items.add(viewDeviceInfo)

        val thinkItemList = ThinkItemList(items)
        thinkItemList.enabled = true
        // Each list is bound to its own container, so the two groups render separately on the
        // screen.
        rootView!!.findViewById<TorveTor>(R.id.tl_about_app_info).setAdapter(thinkItemList)
    }

    private fun fillDataWithPlatform() {
        val items = ArrayList<ThinkItemView>()

        // 隐私政策
        val viewPrivatePolicy = TextOperationItemView(activity, ITEM_ID_PRIVATE_POLICY, getString(R.string.privacy_policy))
        viewPrivatePolicy.setThinkItemClickListener(this)
        viewPrivatePolicy.setComment(getString(R.string.privacy_policy_summary))
        items.add(viewPrivatePolicy)

        // 服务条款
        val viewWebService = TextOperationItemView(activity, ITEM_ID_WEB_SERVICE, getString(R.string.terms_of_service))
        viewWebService.setThinkItemClickListener(this)
        viewWebService.setComment(getString(R.string.terms_of_service_summary))
        items.add(viewWebService)

        val thinkItemList = ThinkItemList(items)
        thinkItemList.enabled = true
        rootView!!.findViewById<TorveTor>(R.id.tl_about_platform).setAdapter(thinkItemList)
    }

    private val deviceInfo: String
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // For example, manufacturer "Acme" and model "X1" give "Acme, X1".
            return "$manufacturer, $model"
        }

    /**
     * 打开网页
     */
    private fun openWebsite(url: String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri
        startActivity(intent)
    }

    override fun onThinkItemClick(thinkItemView: ThinkItemView?, position: Int, itemId: Int) {
        // ITEM_ID_DEVICE_INFO reaches the empty else branch, so tapping the device row does
        // nothing.
        when (itemId) {
            ITEM_ID_APP_VERSION -> {
                startActivity(Intent(fragmentActivity, AboutActivity::class.java))
                Analytics.getInstance().sendEvent("CLK_AppVersion", null)
            }
            ITEM_ID_PRIVATE_POLICY -> {
                openPrivatePolicy()
                Analytics.getInstance().sendEvent("CLK_PrivacyPolicy", null)
            }
            ITEM_ID_WEB_SERVICE -> {
                // 服务条款与隐私政策使用同一页面
                openPrivatePolicy()
                // A separate event name keeps the two rows apart in analytics, even though both
                // open the same page.
                Analytics.getInstance().sendEvent("CLK_TermsOfService", null)
            }
            else -> {}
        }
    }

    override fun beforeToggleButtonSwitched(view: View?, position: Int, itemId: Int, isChecked: Boolean): Boolean {
        return true
    }

    override fun afterToggleButtonSwitched(view: View?, position: Int, itemId: Int, isChecked: Boolean) {
    }

    /**
     * 打开隐私政策页面
     */
    private fun openPrivatePolicy() {
        val builder = ArticleIntent.Builder(context, ArticleParser.ARTICLE_API_KEY)
        val activity = activity
        // 深色主题为 2，否则为 1
        val theme = if (activity != null && Settings.isCurrentlyDarkTheme(activity)) 2 else 1
        // The text size is one above the user's medium font setting, and the theme falls back to 1
        // when the fragment has no activity.
        builder.setTheme(theme)
            .setTextSize(Settings.mediumFont + 1)
            .build()
            .launchUrl(context,
                Uri.parse("https://app.example/privacy_policy.html"))
    }

    /**
     * 获得App版本名称
     */
    fun getVersionName(): String? {
        return try {
            // The null checks return early, so no package lookup is tried without an activity.
            val activity = fragmentActivity ?: return null
            val packageManager = activity.packageManager ?: return null
            val packageInfo = packageManager.getPackageInfo(fragmentActivity!!.packageName, 0)
            packageInfo?.versionName
        } catch (ignored: Exception) {
            null
        }
    }

    companion object {
        /**
         * These ids must stay distinct, because onThinkItemClick picks its branch only by id, not
         * by position.
         */
        const val ITEM_ID_APP_VERSION = 1
        const val ITEM_ID_DEVICE_INFO = 2
        const val ITEM_ID_PRIVATE_POLICY = 3
        const val ITEM_ID_WEB_SERVICE = 4
    }
}
