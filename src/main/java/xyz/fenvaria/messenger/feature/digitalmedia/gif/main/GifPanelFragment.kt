/*
 * Shows GIF categories as swipeable pages, each paired with a horizontal strip of tabs, and passes
 * an image the user picks up to the parent fragment. Once the view exists, initView wires the
 * pager and tab strip, then initData asks the view model for the tags and fills both from the same
 * list, so page and tab indices match. Swiping a page highlights and scrolls to its tab, and
 * tapping a tab moves the pager.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.gif.main

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2

import analytics.Analytics

import xyz.fenvaria.messenger.feature.digitalmedia.gif.category.GifPanelCategoryAdapter
import xyz.fenvaria.messenger.feature.digitalmedia.panel.DigitalMediaPanelView.ApplyImageCallback
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.databinding.FragmentGifPanelBinding
import xyz.fenvaria.messenger.shared.listener.OnItemClickListener
import xyz.fenvaria.messenger.shared.ui.adapter.ColorDividerItemDecoration

/**
 * The fragment is responsible for loading gif classification customization tags and
 * displaying them to user.
 */
class GifPanelFragment : Fragment(), ApplyImageCallback {

    companion object {
        fun newInstance() = GifPanelFragment()
    }

    /**
     * Set only between onCreateView and onDestroyView; reading mBinding outside that window
     * throws.
     */
    private var _binding: FragmentGifPanelBinding? = null
    private val mBinding
        get() = _binding!!

    private val mViewModel by lazy {
        ViewModelProvider(this)[GifPanelViewModel::class.java]
    }

    /**
     * Hands the view model factory empty extras instead of the fragment's default ones.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    /**
     * Dropped silently when the parent fragment does not implement the callback.
     */
    override fun onApplyImage(uri: Uri, mimeType: String) {
        (parentFragment as? ApplyImageCallback)?.onApplyImage(uri, mimeType)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentGifPanelBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the tag request, which finishes later, detect that the view is
        // gone.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initData: the success path casts the tab strip's adapter without a safe
        // cast, so it throws if the adapter is not set yet.
        initView()
        initData()
    }

    private fun initData() {
        // No request is made when the fragment is detached and has no context.
        context?.let {
            mViewModel.requestGifTags(it, { data ->
                if (_binding == null) return@requestGifTags
                mBinding.vpGifPanelCategory.adapter = GifPanelCategoryFragmentAdapter(this, data.tags)
                // init rv_gif_panel_category
                val dataList = data.tags.map { tag ->
                    GifPanelCategoryAdapter.CategoryAdapterItem(tag)
                }
                (mBinding.rvGifPanelCategory.adapter as GifPanelCategoryAdapter).setNewData(dataList)
            }, {
                // On failure only a toast appears; the pager keeps no adapter, so nothing is
                // shown.
                Toast.makeText(it, R.string.network_error, Toast.LENGTH_SHORT).show()
            })
        }
    }

    private fun initView() = mBinding.run {
        // Keeps the tab strip in step with the pager: selecting page 3 highlights tab 3 and
        // scrolls it into view.
        vpGifPanelCategory.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                Analytics.getInstance().sendEvent("CLK_ChangeGifCategory", null)
                (rvGifPanelCategory.adapter as? GifPanelCategoryAdapter)?.updateSelectedItem(position)
                rvGifPanelCategory.smoothScrollToPosition(position)
            }
        })

        // rv_gif_panel_category
        rvGifPanelCategory.apply {
            // Inside apply this is the RecyclerView's own context.
            context?.let {
                layoutManager = LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)

                // Disable the change animation played on notifyItemChanged
                val animator = itemAnimator
                if (animator is SimpleItemAnimator) {
                    animator.supportsChangeAnimations = false
                }

                addItemDecoration(ColorDividerItemDecoration(
                    0,
                    resources.getDimensionPixelSize(R.dimen.dp_8),
                    1,
                    0
                ))

                // Starts empty until initData fills it. A tab tap only sets the pager page, and
                // the page callback above then does the highlighting and scrolling.
                adapter = GifPanelCategoryAdapter(mutableListOf(), object : OnItemClickListener<GifPanelCategoryAdapter.CategoryAdapterItem> {
                    override fun onItemClick(item: GifPanelCategoryAdapter.CategoryAdapterItem, position: Int) {
                        Analytics.getInstance().sendEvent("CLK_ChangeGifCategory", null)
                        vpGifPanelCategory.currentItem = position
                    }
                })
            }
        }
    }
}
