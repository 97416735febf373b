/*
 * Hosts the sticker detail screen as one StickerDetailFragment inside a container layout. Callers
 * choose a group either by its guid or by a full StickerGroupInfo, and that choice travels as
 * intent extras. initView reads the extras back to build the fragment. onCreate sets the content
 * view before initView because the fragment is added to fcv_container inside that layout.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import xyz.fenvaria.messenger.activity.BaseAppActivity
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo
import xyz.fenvaria.messenger.shared.databinding.ActivityContainerBinding

class StickerDetailActivity : BaseAppActivity() {
    /**
     * These keys are shared by the intent builders below and by initView, so both sides must use
     * the same names.
     */
    companion object {
        private const val EXTRA_BASE_URL = "base_url"
        private const val EXTRA_STICKER_GROUP_GUID = "sticker_group_guid"
        private const val EXTRA_STICKER_GROUP_INFO = "sticker_group_info"

        /**
         * Builds the intent for the full-info case without starting it, and the info overload of
         * start reuses it.
         */
        fun createStartIntent(
            context: Context,
            baseUrl: String,
            info: StickerGroupInfo
        ) : Intent {
            return Intent(context, StickerDetailActivity::class.java)
                .putExtra(EXTRA_BASE_URL, baseUrl)
                .putExtra(EXTRA_STICKER_GROUP_INFO, info)
        }

        @JvmStatic
        fun start(context: Context,
                  baseUrl: String,
                  groupGuid: String) {
            val starter = Intent(context, StickerDetailActivity::class.java)
                .putExtra(EXTRA_BASE_URL, baseUrl)
                .putExtra(EXTRA_STICKER_GROUP_GUID, groupGuid)
            context.startActivity(starter)
        }

        @JvmStatic
        fun start(
            context: Context,
            baseUrl: String,
            info: StickerGroupInfo
        ) {
            context.startActivity(createStartIntent(context, baseUrl, info))
        }
    }

    /**
     * The binding is inflated on first access, which happens in onCreate through setContentView.
     */
    private val mBinding : ActivityContainerBinding by lazy {
        ActivityContainerBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        setContentView(mBinding.root)
        initView()
        initData()
    }

    private fun initView() {
        // After recreation the fragment manager restores the fragment already in the container, so
        // adding another one would stack a duplicate.
        if (supportFragmentManager.findFragmentById(R.id.fcv_container) != null) return
        val baseUrl = intent?.getStringExtra(EXTRA_BASE_URL) ?: ""
        val group = intent?.getParcelableExtra<StickerGroupInfo>(EXTRA_STICKER_GROUP_INFO)

        // The info extra takes precedence. With neither extra, the fragment gets an empty guid,
        // just as a missing base URL becomes an empty string.
        val fragment = if (group == null) {
            val groupGuid = intent?.getStringExtra(EXTRA_STICKER_GROUP_GUID) ?: ""
            StickerDetailFragment.newInstance(baseUrl, groupGuid)
        } else {
            StickerDetailFragment.newInstance(baseUrl, group)
        }
        supportFragmentManager
            .beginTransaction()
            .add(R.id.fcv_container, fragment, null)
            .commit()
    }

    private fun initData() {

    }
}
