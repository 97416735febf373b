/*
 * Shows a sticker panel with a horizontal category strip above a six-column sticker grid, and
 * keeps the two in step. The view model loads local sticker data. setupLocalData then fills both
 * adapters and selects the first category, with a loading overlay shown while it works. Tapping a
 * category scrolls the grid to that group. Scrolling the grid walks back to the nearest title row,
 * then selects and scrolls to its category. Grid taps either pass the sticker file to a parent
 * fragment that implements DigitalMediaPanelView.DigitalMediaCallback or open the detail or list
 * screens. EventBus events, received only while the view exists, reload the data or select a
 * category.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.category

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import analytics.Analytics

import xyz.fenvaria.messenger.feature.digitalmedia.panel.DigitalMediaPanelView
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.category.StickerPanelCategoryAdapter.CategoryAdapterItem
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.detail.StickerDetailActivity
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.StickerListActivity
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.event.UpdateLocalStickerInfoEvent
import xyz.fenvaria.messenger.shared.data.event.UseStickerInfoEvent
import xyz.fenvaria.messenger.shared.databinding.FragmentStickerPanelBinding
import xyz.fenvaria.messenger.shared.listener.OnItemClickListener
import xyz.fenvaria.messenger.shared.ui.adapter.ColorDividerItemDecoration
import xyz.fenvaria.messenger.shared.ui.adapter.IMultiItem
import xyz.fenvaria.messenger.shared.util.FileUtils

class StickerPanelFragment : Fragment() {

    companion object {
        fun newInstance(): StickerPanelFragment {
            return StickerPanelFragment()
        }
    }

    private val mViewModel by lazy {
        ViewModelProvider(this)[StickerPanelViewModel::class.java]
    }

    private var _binding: FragmentStickerPanelBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val mBinding get() = _binding!!

    private fun initCategoryList(binding: FragmentStickerPanelBinding) {
        val rv = binding.rvStickerPanelCategory
        val context = rv.context ?: return
        rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (rv.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        rv.addItemDecoration(
            ColorDividerItemDecoration(
                Color.TRANSPARENT,
                rv.resources.getDimensionPixelSize(R.dimen.dp_8),
                1,
                0
            )
        )
        // Starts empty. setupLocalData later supplies the base URL and the category items.
        rv.adapter = StickerPanelCategoryAdapter("", ArrayList(), object :
            OnItemClickListener<CategoryAdapterItem> {
            override fun onItemClick(item: CategoryAdapterItem, position: Int) {
                val adapter = binding.rvStickerPanelContent.adapter as StickerPanelContentAdapter
                // A result of -1 means the group has no row in the grid, so the tap does not
                // scroll.
                val targetPosition = adapter.findSpecifiedItemPosition(item.info.guid)
                if (targetPosition != -1) {
                    val layoutManager = binding.rvStickerPanelContent.layoutManager as GridLayoutManager
                    // Offset 0 puts the group's row at the top of the grid. The resulting scroll
                    // callback then selects the same category through
                    // updateSubCategoryIndexWithPurpose.
                    layoutManager.scrollToPositionWithOffset(targetPosition, 0)
                }
            }
        })
    }

    private fun initContentList(binding: FragmentStickerPanelBinding) {
        val rv = binding.rvStickerPanelContent
        val context = rv.context ?: return

        rv.layoutManager = GridLayoutManager(context, 6).also {
            it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Item types 0 and 3 take all 6 spans, so each fills a full row. Every other type
                // takes 1 span, so six stickers share a row.
                override fun getSpanSize(position: Int): Int {
                    val adapter = rv.adapter as StickerPanelContentAdapter
                    val item = adapter.getItem(position)
                    return if (item.itemType == 0
                        || 3 == item.itemType
                    ) {
                        6
                    } else {
                        1
                    }
                }
            }
        }
        (rv.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        rv.adapter = StickerPanelContentAdapter("", ArrayList(), object :
            StickerPanelContentAdapter.StickerPanelContentClickListener {
            override fun onClickApplySticker(item: StickerPanelContentAdapter.PictureAdapterItem, position: Int) {
                // The apply action happens only when the parent fragment implements the callback.
                // Otherwise the tap is ignored.
                val parent = parentFragment
                if (parent is DigitalMediaPanelView.DigitalMediaCallback) {
                    val imgPath = FileUtils.getSpecifiedGroupResourceFile(context,
                        "Sticker", item.groupGuid, item.info.path)
                    // The MIME type comes from the extension, ignoring case: "a.GIF" gives
                    // IMAGE_GIF, and anything else gives IMAGE_PNG.
                    parent.onApplyImage(Uri.fromFile(imgPath), if(item.info.path.endsWith(".gif", true))
                        MimeType.IMAGE_GIF else MimeType.IMAGE_PNG)
                }
            }

            override fun onClickAddSticker(baseUrl: String, groupGuid: String, position: Int) {
                // A null result opens nothing. Otherwise the pair's first and second values are
                // passed to the detail screen.
                mViewModel.getSpecifiedStickerGroupInfo(context, groupGuid)?.let {
                    StickerDetailActivity.start(context, it.first, it.second)
                }
            }

            override fun onClickBrowseMore() {
                StickerListActivity.start(context)
            }
        })

        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Runs on every scroll step, including programmatic scrolls started by category
                // taps, so the selected category follows the grid continuously.
                updateSubCategoryIndexWithPurpose()
            }
        })
    }

    private fun initView() {
        val binding = mBinding
        initContentList(binding)
        initCategoryList(binding)
        binding.flStickerPanelAdd.setOnClickListener {
            // If the fragment has no context, the click does nothing.
            StickerListActivity.start(context ?: return@setOnClickListener)
        }
    }

    private fun initData() {
        setupLocalData()
    }

    private fun setupLocalData() {
        val context = context ?: return
        // The overlay is hidden in the callback even when info is null. In that case both adapters
        // keep their previous content.
        showLoading(true)
        mViewModel.preHandleLocalData(context) {
            it?.let { info ->
                val binding = mBinding
                val stickerAdapter = binding.rvStickerPanelContent.adapter as StickerPanelContentAdapter
                stickerAdapter.baseUrl = info.baseUrl
                stickerAdapter.setNewData(mViewModel.getStickerItems(context, info))
                val adapter = binding.rvStickerPanelCategory.adapter as StickerPanelCategoryAdapter
                adapter.baseUrl = info.baseUrl
                val items = info.groups.map { StickerGroupInfo ->
                    CategoryAdapterItem(StickerGroupInfo)
                }
                adapter.setNewData(items)
                // Every reload selects the first category, whatever the grid's current scroll
                // position.
                adapter.updateSelectedItem(0)
            }
            showLoading(false)
        }
    }

    private fun showLoading(show: Boolean) {
        mBinding.flStickerPanelLoading.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun updateSubCategoryIndexWithPurpose() {
        val binding = mBinding
        val manager = binding.rvStickerPanelContent.layoutManager as? GridLayoutManager
        // Falls back to -1 when the layout manager is missing or no item is visible, and the
        // method returns early.
        val firstVisibleItemPosition = manager?.findFirstVisibleItemPosition() ?: -1

        if (firstVisibleItemPosition == -1) return

        val adapter = binding.rvStickerPanelContent.adapter as StickerPanelContentAdapter
        var firstVisibleItem: IMultiItem = adapter.getItem(firstVisibleItemPosition)
        // Example: first visible item is 8 and title rows are at 0 and 7. The walk checks 8, moves
        // to 7, and stops on that title.
        var index = firstVisibleItemPosition
        // Walk backward from the first visible item to the nearest title item
        while (firstVisibleItem.itemType != 0 && index - 1 in 0..<adapter.itemCount) {
            index -= 1
            firstVisibleItem = adapter.getItem(index)
        }
        // If the walk reached the start of the list without finding a title, the category selection
        // is left as it was.
        if (firstVisibleItem.itemType == 0) {
            val categoryAdapter = binding.rvStickerPanelCategory.adapter as StickerPanelCategoryAdapter
            val targetPosition = categoryAdapter.findSpecifiedItemPosition(
                (firstVisibleItem as StickerPanelContentAdapter.TitleAdapterItem).groupGuid
            )
            // If the title's group is not in the category list, the selection is left unchanged.
            if (targetPosition != -1) {
                // The strip is scrolled first so the newly selected category is on screen.
                binding.rvStickerPanelCategory.smoothScrollToPosition(targetPosition)
                categoryAdapter.updateSelectedItem(targetPosition)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registering here pairs with unregistering in onDestroyView, so handlers that use
        // mBinding run only while the binding exists.
        EventBus.getDefault().register(this)
        return FragmentStickerPanelBinding.inflate(inflater, container, false).also {
            _binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        _binding = null
    }

    /**
     * MAIN thread mode makes the adapter updates in setupLocalData run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateLocalStickerInfoEvent(event: UpdateLocalStickerInfoEvent) {
        setupLocalData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUseStickerInfoEvent(event: UseStickerInfoEvent) {
        Analytics.getInstance().trackEvent("CLK_UseSticker", null)
        val adapter = mBinding.rvStickerPanelCategory.adapter as StickerPanelCategoryAdapter
        // Selects by group guid and returns the index, or -1 when no category matches; in that
        // case the strip is not scrolled.
        val index = adapter.updateSelectedItem(event.groupGuid)
        if (index != -1) {
            mBinding.rvStickerPanelCategory.smoothScrollToPosition(index)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run before initData, because setupLocalData casts the adapters that
        // initView installs.
        initView()
        initData()
    }
}
