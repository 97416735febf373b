/*
 * Sticker screen with two tabbed pages in a ViewPager2 linked to a TabLayout. onCreate turns on
 * edge-to-edge drawing and sets the binding root. initView then builds the pager and tabs, and
 * initData registers the launcher for the detail page. startStickerDetailPage opens
 * StickerDetailActivity through that launcher. When the detail page returns RESULT_OK,
 * onStickerDetailResult finishes this list as well.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import analytics.Analytics
import xyz.fenvaria.messenger.activity.BaseAppActivity
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.detail.StickerDetailActivity
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo
import xyz.fenvaria.messenger.shared.databinding.ActivityStickerListBinding

class StickerListActivity : BaseAppActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // The Analytics event fires only on entry through start, not when this activity is launched
            // any other way.
            Analytics.getInstance().logEvent("CLK_EnterStickerStore", null)
            context.startActivity(Intent(context, StickerListActivity::class.java))
        }

        /** Names a tab of the store pager by its position. */
        @JvmStatic
        fun configureTab(tabTitles: Array<String>, tab: TabLayout.Tab, position: Int) {
            // position indexes tabTitles directly; it stays in range only while the adapter's item
            // count matches the two titles.
            tab.text = tabTitles[position]
        }

        /** A RESULT_OK from the detail page closes this list too. */
        @JvmStatic
        fun onStickerDetailResult(activity: StickerListActivity, result: ActivityResult) {
            if (result.resultCode == Activity.RESULT_OK) {
                activity.finish()
            }
        }
    }

    /**
     * Lazy, so layoutInflater is first used inside onCreate when setContentView asks for the root.
     */
    private val mBinding by lazy { ActivityStickerListBinding.inflate(layoutInflater) }
    private var mStartStickerDetailLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT))
        setContentView(mBinding.root)

        initView()
        initData()
    }

    private fun initData() {
        // The ActivityResult API requires registration before the activity is STARTED; doing it
        // from onCreate meets that.
        mStartStickerDetailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onStickerDetailResult(this, result)
        }
    }

    private fun initView() {
        mBinding.ivStickerListBack.setOnClickListener {
            finish()
        }

        // 设置 ViewPager2 的适配器
        mBinding.run {
            // Order must match the adapter: position 0 is the store page, position 1 the user's
            // own stickers.
            val tabTitles = arrayOf(getString(R.string.title_all_stickers), getString(R.string.title_my_stickers))
            vpStickerListModule.adapter = StickerListModuleFragmentAdapter(this@StickerListActivity)
            // The pager's adapter is set before attach, as TabLayoutMediator requires.
            TabLayoutMediator(mBinding.tlStickerListModule, mBinding.vpStickerListModule) { tab, position ->
                configureTab(tabTitles, tab, position)
            }.attach()
        }
    }

    override val topBar: View get() = mBinding.llStickerListTopBar

    override fun onUpdateTopBarBgColor(color: Int) {
        super.onUpdateTopBarBgColor(color)

        windowInsetHelper.apply()

        // Back icon and title are forced white, whatever colour the base class applied.
        mBinding.ivStickerListBack.setColorFilter(Color.WHITE)
        mBinding.tvStickerListTitle.setTextColor(Color.WHITE)
    }

    fun startStickerDetailPage(baseUrl: String, info: StickerGroupInfo) {
        // Does nothing while the launcher is still null, that is, before initData has run.
        mStartStickerDetailLauncher?.launch(StickerDetailActivity.createStartIntent(this, baseUrl, info), null)
    }
}
