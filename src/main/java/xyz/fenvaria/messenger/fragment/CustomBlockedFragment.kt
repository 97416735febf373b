/*
 * Hosts a two-tab screen for blocked keywords and contacts, with a banner ad at the bottom.
 * onCreateView inflates the layout and runs initView. initView wires a ViewPager2 to
 * BlockItemAdapter and connects the tab headers. Tab clicks and page swipes both go through
 * updateTabView, which keeps the pager page, tab colors and underlines in step. onViewCreated then
 * binds the toolbar and ad views and decides whether a banner is loaded. The starting tab is read
 * from companion state that newInstance sets before construction.
 */
package xyz.fenvaria.messenger.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewpager2.widget.ViewPager2

import com.velvotra.core.AdsManager
import com.velvotra.core.model.AdType

import app.account.ProRestoreChecker

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.BlockActivity
import xyz.fenvaria.messenger.adapter.BlockItemAdapter
import xyz.fenvaria.messenger.shared.data.Settings

class CustomBlockedFragment : BaseAppFragment() {
    private var viewPager: ViewPager2? = null
    /**
     * Set in onCreateView. Every lookup in initView and initClickListener goes through it, so
     * those lookups find nothing while it is null.
     */
    var rootView: View? = null
    private var vTopBar: View? = null
    private var ivBack: AppCompatImageView? = null
    private var tvTitle: AppCompatTextView? = null
    private var mBottomAdsContainer: FrameLayout? = null
    private var mBottomAdsPlaceHolder: View? = null
    private var mBannerAdPresenter: AdsManager.BannerAdPresenter? = null
    private var mBottomAdsRootContainer: View? = null
    private var tvBlockKeyword: TextView? = null
    private var tvBlockContact: TextView? = null
    private var blockKeywordBottomLine: View? = null
    private var blockContactBottomLine: View? = null
    private var blockItemAdapter: BlockItemAdapter? = null

    /**
     * Keywords maps to pager page 0 and Contacts to page 1, both in updateTabView and in
     * pageChangeCallback.
     */
    enum class BlockType { Contacts, Keywords }

    /**
     * Both tab containers call updateTabView, which also moves the pager, so a click and a swipe
     * end in the same state.
     */
    private fun initClickListener() {
        // 返回
        rootView?.findViewById<View>(R.id.iv_custom_block_back)?.setOnClickListener(::onBackClicked)

        // 关键词
        rootView?.findViewById<View?>(R.id.ll_block_keyword_container)?.setOnClickListener {
            updateTabView(BlockType.Keywords)
        }

        // 联系人
        rootView?.findViewById<View?>(R.id.ll_block_contact_container)?.setOnClickListener {
            updateTabView(BlockType.Contacts)
        }
    }

    /**
     * Removes this fragment from the parent manager with an ordinary commit. It then asks the host
     * to refresh its count, but only when the host is a BlockActivity.
     */
    fun onBackClicked(view: View?) {
        parentFragmentManager.beginTransaction().apply {
            remove(this@CustomBlockedFragment)
            commit()
        }
        (activity as? BlockActivity)?.updateBlockNumber()
    }

    /**
     * The pager must exist before updateTabView runs, because that call sets its current item. The
     * initial tab comes from the shared mBlockType.
     */
    private fun initView() {
        initViewPager()
        tvBlockKeyword = rootView?.findViewById(R.id.tv_block_keyword)
        tvBlockContact = rootView?.findViewById(R.id.tv_block_contact)

        blockKeywordBottomLine = rootView?.findViewById(R.id.view_block_keywords_bottom_line)
        blockContactBottomLine = rootView?.findViewById(R.id.view_block_contact_bottom_line)
        updateTabView(mBlockType)
        initClickListener()
    }

    private fun initViewPager() {
        viewPager = rootView?.findViewById(R.id.vp_block)
        // With no attached activity the adapter stays null, and so does the pager's adapter.
        blockItemAdapter = activity?.let { BlockItemAdapter(it) }
        viewPager?.adapter = blockItemAdapter

        viewPager?.registerOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * This property initializer runs at construction, so it is already non-null when initViewPager
     * registers it.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Swiping to page 1 falls to the else branch and selects Contacts. Any position other
            // than 0 is treated the same way.
            if (position == 0) {
                updateTabView(BlockType.Keywords)
            } else {
                updateTabView(BlockType.Contacts)
            }
        }
    }

    /**
     * The returned presenter is kept in mBannerAdPresenter. The callbacks report failures under
     * the same "B_BlockEdit" key used in loadBottomAds.
     */
    private fun loadAndShowBannerAdIfNeeded() {
        val adManager = AdsManager.getInstance()
        mBannerAdPresenter = adManager.createBannerAdPresenter(
            activity,
            mBottomAdsContainer, "B_BlockEdit",
            object : AdsManager.BannerCallback {
                override fun onAdFailedToShow() {
                    adManager.notifyAdEventWithExtra(AdType.Banner, "B_BlockEdit", "failed_to_show")
                }

                override fun onAdShowed() {
                    // The ad area stays as laid out until an ad is actually shown. At that point
                    // the placeholder is taken out of the container.
                    mBottomAdsRootContainer?.visibility = View.VISIBLE
                    mBottomAdsContainer?.removeView(mBottomAdsPlaceHolder)
                }

                override fun getLocalExtraParameters(): Map<String, Any>? {
                    return null
                }

                override fun isCollapsible(): Boolean {
                    return false
                }
            }
        )
    }

    /**
     * A banner event is reported before the entitlement check, so it is logged whether or not an
     * ad follows.
     */
    private fun loadBottomAds() {
        val adManager = AdsManager.getInstance()
        adManager.notifyAdEvent(AdType.Banner, "B_BlockEdit")
        val proEntitlementChecker = ProRestoreChecker.getInstance(rootView?.context)
        // An active pro restore hides the whole ad area and records "should_not_show" instead of
        // loading a banner.
        val shouldShowAd = !proEntitlementChecker.isProRestoreActive
        if (shouldShowAd) {
            loadAndShowBannerAdIfNeeded()
        } else {
            mBottomAdsRootContainer?.visibility = View.GONE
            adManager.notifyAdEventWithExtra(AdType.Banner, "B_BlockEdit", "should_not_show")
        }
    }

    /**
     * The chosen tab gets bold text, the main color and its underline. The other tab gets the
     * placeholder color and loses its underline.
     */
    private fun updateTabView(type: BlockType) {
        if (type == BlockType.Keywords) {
            viewPager?.currentItem = 0
            tvBlockKeyword?.setTypeface(null, Typeface.BOLD)
            tvBlockKeyword?.setTextColor(Settings.mainColorSet.color)
            // The inactive color needs a Context, so it is skipped while rootView is null.
            rootView?.context?.let { tvBlockContact?.setTextColor(it.getColor(R.color.placeholder_icon)) }
            blockKeywordBottomLine?.visibility = View.VISIBLE
            blockContactBottomLine?.visibility = View.GONE
        } else {
            viewPager?.currentItem = 1
            tvBlockContact?.setTypeface(null, Typeface.BOLD)
            tvBlockContact?.setTextColor(Settings.mainColorSet.color)
            rootView?.context?.let { tvBlockKeyword?.setTextColor(it.getColor(R.color.placeholder_icon)) }
            blockContactBottomLine?.visibility = View.VISIBLE
            blockKeywordBottomLine?.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // initView runs here, before onViewCreated. Tabs and pager are therefore ready before any
        // ad view is bound.
        rootView = inflater.inflate(R.layout.fragment_custom_blocked, container, false)
        initView()
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vTopBar = view.findViewById(R.id.ll_custom_block_toolbar)
        ivBack = view.findViewById(R.id.iv_custom_block_back)
        tvTitle = view.findViewById(R.id.tv_custom_block_title)
        mBottomAdsPlaceHolder = view.findViewById(R.id.bottom_banner_pro_place_view)
        mBottomAdsContainer = view.findViewById(R.id.ads_bottom_card_container)
        mBottomAdsRootContainer =
            view.findViewById(R.id.view_ad_bottom_root_container)

        // The ad views must be bound first, because the banner callbacks and the pro branch touch
        // them.
        loadBottomAds()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onUpdateTopBarBgColor(topBarBgColor: Int) {
        super.onUpdateTopBarBgColor(topBarBgColor)
        // Insets are reapplied after the base color change. The back icon and title are then
        // forced to white, whatever color was passed.
        windowInsetHelper?.apply()

        ivBack?.setColorFilter(Color.WHITE)
        tvTitle?.setTextColor(Color.WHITE)
    }

    /**
     * Stays null until onViewCreated binds the toolbar.
     */
    override fun getTopBar(): View? {
        return vTopBar
    }

    /**
     * View models from the default factory get no creation extras from this fragment.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    companion object {
        /** The keywords tab (ads.debug.ClickDispatcher kind 22). */
        @JvmStatic
        fun onKeywordTabClicked(fragment: CustomBlockedFragment, view: View?) {
            // Has the same effect as tapping the keyword container.
            fragment.updateTabView(BlockType.Keywords)
        }

        /**
         * Companion state is shared by every instance, so the last newInstance call decides the
         * starting tab for any fragment created afterwards.
         */
        private var mBlockType = BlockType.Keywords

        fun newInstance(blockType: BlockType): CustomBlockedFragment {
            // This is stored before construction so that initView of the new fragment reads it.
            mBlockType = blockType
            return CustomBlockedFragment()
        }
    }
}
